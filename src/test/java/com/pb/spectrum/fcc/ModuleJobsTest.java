/*
 * Boots the whole module once for the class through HostMain on a free local port, with the list
 * job base path aimed at a temporary directory. Each test then sends JSON requests to the REST
 * resources with java.net.http and reads the outcome from the response or from the security
 * manager bean taken from the host's context. All tests share that one host, so registrations,
 * list types and portfolios made by one test stay visible to the others; the test that unregisters
 * a type puts it back in a finally block.
 */
package com.pb.spectrum.fcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.security.ProductControlledEntity;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.exception.FCCAccessDeniedException;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.job.util.ServiceManagerUtil;
import com.pb.spectrum.fcc.model.screening.ScreeningInput;
import com.pb.spectrum.fcc.portfolio.service.PortfolioService;
import com.pb.spectrum.fcc.screening.service.ScreeningService;
import com.pb.spectrum.platform.server.HostMain;
import com.pb.spectrum.platform.server.StandInSecurityManager;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through HTTP (and JMX), against the module started by the host stand-in.
 */
class ModuleJobsTest {

    /**
     * System property key for the job base path. FCCPropertyUtil lets a system property win over
     * fcc.properties, so setting it here redirects lookups of that key.
     */
    private static final String BASE_PATH = "fcc.spectrum.list.job.base.path";

    @TempDir
    static Path jobs;

    /**
     * One host for the whole class, started in start() and stopped in stop().
     */
    private static HostMain host;
    private static String base;
    /**
     * The context's productSecurityManager bean, used to read and change registrations directly
     * rather than through HTTP.
     */
    private static StandInSecurityManager security;

    @BeforeAll
    static void start() throws Exception {
        // Set before the host starts, so the key already points at the temporary directory when
        // the module first looks it up.
        System.setProperty(BASE_PATH, jobs.toString());
        int port;
        // Binding port 0 lets the system pick a free port. Try-with-resources closes the socket
        // again so the host can bind that port next.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        host = HostMain.start(port);
        base = "http://127.0.0.1:" + port + "/rest";
        security = host.getContext().getBean("productSecurityManager", StandInSecurityManager.class);
    }

    @AfterAll
    static void stop() {
        // System properties are JVM-wide, so clearing this one after stopping keeps it out of
        // other test classes run in the same JVM.
        host.stop();
        System.clearProperty(BASE_PATH);
    }

    /**
     * Every request carries a JSON content type, and a null json sends no body, as for GETs and
     * bodiless PUTs. A fresh HttpClient is built each time; send returns normally for any status
     * code, so tests check statusCode() themselves.
     */
    private static HttpResponse<String> call(String method, String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json");
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Asks for the permission on entity id '*' of the type, the same id AlertsServiceImplTest
     * stubs for FCC.UncleansedMatches.
     */
    private static boolean has(String type, ProductSecurityPermission permission) {
        return security.hasPermission("*", type, permission);
    }

    /**
     * Ids of all entities of the type, sorted and comma-joined. Ids Manual, X and Default give
     * 'Default,Manual,X', so contains('Default,Manual') needs both present with nothing sorting
     * between them.
     */
    private static String entities(String type) {
        return security.getEntities(type).stream().map(ProductControlledEntity::getId).sorted().collect(Collectors.joining(","));
    }

    @Test
    void startRegistersEntityTypesBaseRoleAndPortfolios() {
        // Registrations present right after start: FCC.Screening grants EXECUTE but not READ,
        // FCC.Alert grants DELETE, and FCC.UncleansedMatches grants READ.
        assertTrue(has("FCC.Screening", ProductSecurityPermission.EXECUTE));
        assertFalse(has("FCC.Screening", ProductSecurityPermission.READ));
        assertTrue(has("FCC.Alert", ProductSecurityPermission.DELETE));
        assertTrue(has("FCC.UncleansedMatches", ProductSecurityPermission.READ));
        // FCC.List is not registered by the registry: its READ comes from the base role XML
        assertTrue(has("FCC.List", ProductSecurityPermission.READ));
        // The base role gives FCC.List READ only, so CREATE must stay absent.
        assertFalse(has("FCC.List", ProductSecurityPermission.CREATE));
        // Both the Default and the Manual portfolio exist as controlled entities from the start.
        assertTrue(entities("FCC.Portfolio").contains("Default,Manual"));
    }

    @Test
    void licenceAnswersNoFeatures() throws Exception {
        // With no feature licensed, the feature list is an empty JSON array and a single feature
        // check answers false.
        assertEquals("[]", call("GET", "/license/features", null).body());
        assertEquals("false", call("GET", "/license/check/SPS", null).body());
    }

    @Test
    void registerIsRefusedByItsLicenceCheck() throws Exception {
        // The register endpoint is refused by its licence check with 500, so no list type such as
        // 'FCC.List Country' gains READ.
        assertEquals(500, call("GET", "/entityManger/register", null).statusCode());
        assertFalse(has("FCC.List Country", ProductSecurityPermission.READ));
    }

    @Test
    void jmxRefreshLoadsBaseRoleThenLicenceRefusesTheRest() throws Exception {
        // Removing FCC.List first shows that the refresh itself registers it again.
        security.unregisterControlledEntityType("FCC.List");
        // The MBean operation takes no arguments, so both the parameter array and the signature
        // array are null.
        ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName("com.pb.spectrum.fcc.security.ws:manager=ScreenerSecuredEntityManager"), "refreshSecuredEntities", null, null);
        assertTrue(has("FCC.List", ProductSecurityPermission.READ));
        // The refresh stops at the licence check for the remaining types, so 'FCC.List Country'
        // stays unregistered.
        assertFalse(has("FCC.List Country", ProductSecurityPermission.READ));
    }

    @Test
    void listTypesAreAddedRegisteredAndDeleted() throws Exception {
        // Operation 'A' adds a type; with no id given, the id is taken from the label.
        String added = call("POST", "/config/list/type", "[{\"label\":\"Sanctions\",\"operation\":\"A\"}]").body();
        assertEquals("[{\"id\":\"Sanctions\",\"label\":\"Sanctions\"}]", added);
        // The new type is registered with the 'FCC.' prefix on its id, here FCC.Sanctions, and
        // grants ADMIN.
        assertTrue(has("FCC.Sanctions", ProductSecurityPermission.ADMIN));
        // The GET answer equals what the POST returned, so the POST replies with the full stored
        // list.
        assertEquals(added, call("GET", "/config/list/type", null).body());

        // an unregister that fails is only printed; the next change still applies
        String changed = "[{\"label\":\"Unknown\",\"operation\":\"D\"},{\"id\":\"Sanctions\",\"label\":\"Sanctions 2\",\"operation\":\"U\"}]";
        // Within one batch, the failed delete of Unknown does not stop the 'U' entry, which keeps
        // id Sanctions and takes the new label.
        assertEquals("[{\"id\":\"Sanctions\",\"label\":\"Sanctions 2\"}]", call("POST", "/config/list/type", changed).body());

        // A 'D' with only a label takes its id from that label, so label Sanctions finds the entry
        // with id Sanctions even though its label is now Sanctions 2. The list is left empty and
        // FCC.Sanctions is unregistered.
        assertEquals("[]", call("POST", "/config/list/type", "[{\"label\":\"Sanctions\",\"operation\":\"D\"}]").body());
        assertFalse(has("FCC.Sanctions", ProductSecurityPermission.READ));
    }

    @Test
    void listVendorsAreStored() throws Exception {
        // Vendors follow the list-type shape: an 'A' entry without an id gets its label as id,
        // spaces kept.
        call("POST", "/config/list/vendor", "[{\"label\":\"Acme Data\",\"operation\":\"A\"}]");
        assertEquals("[{\"id\":\"Acme Data\",\"label\":\"Acme Data\"}]", call("GET", "/config/list/vendor", null).body());
    }

    @Test
    void portfoliosAreAddedOnceViewedAndEdited() throws Exception {
        // Adding answers 204 with no body.
        assertEquals(204, call("POST", "/portfolio/add", "{\"name\":\"Retail Clients\",\"effectiveStatus\":\"A\"}").statusCode());
        // Ids come from FCCUtils.buildPortfolioId. 'RETAIL clients' and 'Retail Clients' both lose
        // their space and upper-case to RETAILCLIENTS, so the second add clashes and fails with
        // 500.
        assertEquals(500, call("POST", "/portfolio/add", "{\"name\":\"RETAIL clients\"}").statusCode());
        // The list is expected to start with the new portfolio, its id built and its name kept as
        // typed.
        assertTrue(call("GET", "/portfolio/list", null).body().matches("\\[\\{\"id\":\"RETAILCLIENTS\",\"name\":\"Retail Clients\".*"));

        // An edit names the portfolio by its built id and replaces its status and mapped lists.
        String edit = "{\"id\":\"RETAILCLIENTS\",\"name\":\"Retail Clients\",\"effectiveStatus\":\"I\",\"mappedLists\":[\"OFAC_SDN\"]}";
        assertEquals(204, call("PUT", "/portfolio/edit", edit).statusCode());
        String viewed = call("GET", "/portfolio/RETAILCLIENTS", null).body();
        // The body is passed as the failure message, so a mismatch shows what was returned.
        assertTrue(viewed.contains("\"effectiveStatus\":\"I\",\"mappedLists\":[\"OFAC_SDN\"]"), viewed);

        // The portfolio's controlled entity, named by its display name rather than its id, may
        // appear after the request returns. So this polls up to 50 times at 100 ms, about five
        // seconds, before the final check.
        for (int i = 0; i < 50 && !entities("FCC.Portfolio").contains("Retail Clients"); i++) {
            Thread.sleep(100);
        }
        assertTrue(entities("FCC.Portfolio").contains("Retail Clients"));
    }

    @Test
    void listsAreExportedAndDownloaded() throws Exception {
        // This local JsonNode hides the static temp-directory field of the same name inside this
        // method. Exporting two list versions gives one job per entry, in request order.
        JsonNode jobs = new ObjectMapper().readTree(call("POST", "/list/job/export",
                "[{\"listId\":\"OFAC_SDN\",\"listVersionId\":\"1\"},{\"listId\":\"INTERNAL_WATCH\",\"listVersionId\":\"2\"}]").body());
        assertEquals(2, jobs.size());
        // Only the first job's status is checked; the second job's id is used to fetch its file.
        assertEquals("SUBMITTED", jobs.get(0).get("jobStatus").asText());
        String jobId = jobs.get(1).get("jobId").asText();

        HttpResponse<String> csv = call("GET", "/list/job/download/INTERNAL_WATCH/2/" + jobId, null);
        // The CSV comes back exactly: a header row, then one row per entry, each ending in a
        // newline.
        assertEquals("UID,Name,Country,Type\n2001,John Smith,GB,Individual\n2002,Acme Imports,US,Entity\n", csv.body());
        // The file is offered as an attachment named after the job id.
        assertEquals("attachment; filename=\"" + jobId + ".csv\"", csv.headers().firstValue("Content-Disposition").get());

        // A version segment carrying encoded '..' steps toward another list's folder, and an
        // export for list id '..', both end in 500.
        assertEquals(500, call("GET", "/list/job/download/OFAC_SDN/" + "..%2F..%2FINTERNAL_WATCH%2F2/" + jobId, null).statusCode());
        assertEquals(500, call("POST", "/list/job/export", "[{\"listId\":\"..\",\"listVersionId\":\"1\"}]").statusCode());
    }

    @Test
    void serviceManagerUtilStartsPollsAndCancelsJobs() {
        // The same name hiding as above; here jobs is the context's ServiceManagerUtil bean.
        ServiceManagerUtil jobs = host.getContext().getBean(ServiceManagerUtil.class);
        // A job started with only a name and null arguments counts as submit-completed at once.
        // After a cancel it no longer does, and an id never issued throws FCCScreeningException.
        String jobId = jobs.executeJob("ImportList", null, null, null);
        assertTrue(jobs.isJobSubmitCompleted(jobId));
        jobs.cancelSubmitJob(jobId, "no longer needed");
        assertFalse(jobs.isJobSubmitCompleted(jobId));
        assertThrows(FCCScreeningException.class, () -> jobs.isJobSubmitCompleted("unknown"));
    }

    @Test
    void licensedResourcesAreRefusedAtTheGate() throws Exception {
        // With no feature licensed, each of these licensed resources answers 500.
        assertEquals(500, call("POST", "/screening/party", "{\"partyName\":\"Ivan Petrov\"}").statusCode());
        assertEquals(500, call("GET", "/alert/list/all", null).statusCode());
        assertEquals(500, call("PUT", "/alert/A1/status/DISCOUNT/FP", null).statusCode());
        assertEquals(500, call("GET", "/whitelist", null).statusCode());
        assertEquals(500, call("GET", "/list", null).statusCode());
        assertEquals(500, call("GET", "/internal-list/L1/entry/U1", null).statusCode());
        // The document upload without a body is expected to end in 400, a different status from
        // the licence refusals above.
        assertEquals(400, call("POST", "/alert/document/A1", null).statusCode());

        // Calling the bean directly shows the refusal as FCCAccessDeniedException, the type
        // LicensedSecuredInterceptor throws. An empty ScreeningInput is enough because the
        // expected refusal comes before any use of it.
        ScreeningService screening = host.getContext().getBean("screeningService", ScreeningService.class);
        assertThrows(FCCAccessDeniedException.class, () -> screening.screenParty(new ScreeningInput()));
    }

    @Test
    void securedMethodIsRefusedWithoutItsPermission() throws Exception {
        // With FCC.Portfolio unregistered, the permission check fails, so fetchAll is refused both
        // directly and over HTTP.
        PortfolioService portfolios = host.getContext().getBean("portfolioService", PortfolioService.class);
        // The entities are read before unregistering so the finally block can recreate them.
        List<ProductControlledEntity> entities = security.getEntities("FCC.Portfolio");
        security.unregisterControlledEntityType("FCC.Portfolio");
        try {
            assertThrows(FCCAccessDeniedException.class, portfolios::fetchAll);
            assertEquals(500, call("GET", "/portfolio/list", null).statusCode());
        } finally {
            // Restores the type with every permission value and recreates each saved entity, so
            // later tests on this shared host still find Default and Manual.
            security.registerControlledEntityType("FCC.Portfolio", ProductSecurityPermission.values());
            entities.forEach(entity -> security.createControlledEntity(entity.getType(), entity.getId()));
        }
    }
}
