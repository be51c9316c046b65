/*
 * Tests the list service's permission checks, dataflow calls and file uploads. Permissions are
 * answered by a mocked security manager, reached both directly and through an FCCSecurityRegistry.
 * Dataflows are answered by a mocked product service manager, whose flows answer() stubs with
 * rows. Controlled-entity creation and renaming are verified with timeouts, so they may complete
 * after the call returns. Uploads are written under a poll directory read from a system property.
 * setUp points that property at a fresh temporary directory, and tearDown clears it.
 */
package com.pb.spectrum.fcc.lists.service;

import static com.pb.spectrum.api.security.ProductSecurityPermission.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.fcc.exception.FCCAccessDeniedException;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.common.ListInput;
import com.pb.spectrum.fcc.model.common.MapData;
import com.pb.spectrum.fcc.model.lists.ListEntity;
import com.pb.spectrum.fcc.security.FCCSecurityRegistry;
import com.pb.spectrum.fcc.util.FCCPropertyUtil;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.*;
import org.mockito.ArgumentCaptor;

class ListServiceImplTest {
    private static final String POLL = "fcc.spectrum.list.job.poll.dir";
    /**
     * Unstubbed calls return an empty response, so flows a test does not stub yield no rows.
     */
    private final ProductServiceManager psm = mock(ProductServiceManager.class, i -> new ProductServiceResponse(List.of()));
    private final ProductSecurityManager sm = mock(ProductSecurityManager.class);
    private final ListServiceImpl svc = new ListServiceImpl();
    /**
     * JUnit creates a new empty directory for each test and deletes it afterwards.
     */
    @TempDir
    Path poll;

    @BeforeEach
    void setUp() {
        FCCSecurityRegistry registry = new FCCSecurityRegistry();
        registry.setSecurityManager(sm);
        svc.setPsm(psm);
        svc.setSecurityManager(sm);
        svc.setSecurityRegistry(registry);
        // Points the upload poll directory at this test's temporary directory, so file-count
        // checks start from zero.
        System.setProperty(POLL, poll.toString());
    }

    @AfterEach
    void tearDown() {
        // Clears the property so it does not carry over to other tests running in the same JVM.
        System.clearProperty(POLL);
    }

    @SafeVarargs
    private void answer(String flow, Map<String, Object>... rows) throws Exception {
        List<DataMap> out = Arrays.stream(rows).map(DataMapUtil::create).collect(Collectors.toList());
        when(psm.invokeService(eq(flow), anyList())).thenReturn(new ProductServiceResponse(out));
    }

    private DataMap input(String flow) throws Exception {
        ArgumentCaptor<List<DataMap>> c = ArgumentCaptor.forClass(List.class);
        verify(psm).invokeService(eq(flow), c.capture());
        return c.getValue().get(0);
    }

    /**
     * Builds a list row holding one ListType entity, "Sanctions", plus one Country entity per
     * country. For example, list("Mixed", "FR", "US") has three entities and the ListID "L-Mixed".
     */
    private static Map<String, Object> list(String name, String... countries) {
        List<Map<String, String>> entities = new ArrayList<>(List.of(Map.of("EntityType", "ListType", "EntityID", "Sanctions")));
        for (String c : countries) {
            entities.add(Map.of("EntityType", "Country", "EntityID", c, "CountryName", c));
        }
        return Map.of("ListName", name, "ListID", "L-" + name, "EntityList", entities);
    }

    private static ListInput listInput() {
        ListInput in = new ListInput();
        in.setListName("Mine");
        in.setListType("Sanctions");
        return in;
    }

    @Test
    void createListWithoutCreateIsRefused() {
        // hasPermission is unstubbed and so returns false. The check uses resource "FCC." plus the
        // list type and CREATE, and refusal happens before any flow is invoked.
        assertThrows(FCCScreeningException.class, () -> svc.createList(listInput()));
        verify(sm).hasPermission("*", "FCC.Sanctions", CREATE);
        verifyNoInteractions(psm);
    }

    @Test
    void createListWithCreateUpsertsAndRegisters() throws Exception {
        when(sm.hasPermission("*", "FCC.Sanctions", CREATE)).thenReturn(true);
        svc.createList(listInput());
        assertEquals("Mine", input("UpsertList").get("listName"));
        // The timeout waits up to two seconds, so the registration may happen on another thread
        // after createList returns.
        verify(sm, timeout(2000)).createControlledEntity("FCC.Sanctions", "Mine");
    }

    private void editTo(String newName) throws Exception {
        // Grants every permission, so the edit path is not blocked.
        when(sm.hasPermission(any(), any(), any())).thenReturn(true);
        answer("GetViewListDataID", list("Old", "US"));
        // The edit first reads the current list by its id "L-Old", whose stored name is "Old", and
        // then upserts the new name.
        svc.editList(new MapData<>(new HashMap<>(Map.of("ListName", newName, "ListType", "Sanctions", "List", "L-Old", "ListVersion", "3"))));
        assertEquals("L-Old", input("GetViewListDataID").get("listID"));
        assertEquals(newName, input("UpsertList").get("ListName"));
    }

    @Test
    void editListKeepingTheNameRenamesNothing() throws Exception {
        editTo("Old");
        // Waits 300 ms before asserting, so an asynchronous rename would still be caught.
        verify(sm, after(300).never()).renameControlledEntity(any(), any(), any());
    }

    @Test
    void editListWithNewNameRenamesTheEntity() throws Exception {
        editTo("New");
        // The rename is expected to follow a login as admin.
        verify(sm, timeout(2000)).login("admin", "admin");
        verify(sm, timeout(2000)).renameControlledEntity("FCC.Sanctions", "Old", "New");
    }

    @Test
    void getListsKeepsListsReadableWithAReadableCountry() throws Exception {
        // There are four lists. Closed fails the list-level read check. Foreign's only country,
        // FR, is unreadable. Mixed is kept because one of its countries, US, is readable. The
        // result keeps flow order, giving Open then Mixed.
        answer("GetViewListDataID", list("Open", "US"), list("Closed", "US"), list("Foreign", "FR"), list("Mixed", "FR", "US"));
        // The first argument of the list-level read check is the list name.
        when(sm.hasPermission(anyString(), eq("FCC.Sanctions"), eq(READ))).thenAnswer(i -> !"Closed".equals(i.getArgument(0)));
        // Country reads are checked on resource "FCC.List Country", with the country id as the
        // first argument.
        when(sm.hasPermission("US", "FCC.List Country", READ)).thenReturn(true);
        assertEquals(List.of("Open", "Mixed"), svc.getLists().stream().map(ListEntity::getName).collect(Collectors.toList()));
    }

    @Test
    void getListRefusesWithoutAReadableCountryAndReportsAnUnknownId() throws Exception {
        when(sm.hasPermission(anyString(), eq("FCC.Sanctions"), eq(READ))).thenReturn(true);
        answer("GetViewListDataID", list("Foreign", "FR"));
        // The list itself is readable, but it has no readable country, so access is denied.
        assertThrows(FCCAccessDeniedException.class, () -> svc.getList("L-Foreign", "1"));
        // Restubs the flow with no rows, so the id "L-X" is unknown and getList throws with the
        // message asserted below.
        answer("GetViewListDataID");
        assertEquals("No list found for list id : L-X", assertThrows(FCCScreeningException.class, () -> svc.getList("L-X", "1")).getMessage());
    }

    @ParameterizedTest
    @CsvSource({"CountriesList,ListCountriesURL", "TypesList,ListTypesURL", "StatusList,ListStatusURL", "SourceSystem,SourceSystemURL"})
    void entityNamesMapToConfiguredFlows(String entity, String key) throws Exception {
        // Flow names are read from configuration, so the test follows whatever the properties map
        // each key to.
        String flow = FCCPropertyUtil.getProperty(key);
        answer(flow, Map.of("id", "1"));
        // The rows come back serialized as a JSON array.
        assertEquals("[{\"id\":\"1\"}]", svc.getListEntities(entity));
    }

    @Test
    void unsupportedEntityNameThrows() {
        // An unsupported entity name throws before any flow is invoked.
        assertThrows(FCCScreeningException.class, () -> svc.getListEntities("Vendors"));
        verifyNoInteractions(psm);
    }

    /**
     * A missing Vendor field, "NULL" and "null" all count as no vendor. The upload then answers
     * 500 and leaves the poll directory empty.
     */
    @ParameterizedTest
    @NullSource
    @ValueSource(strings = {"NULL", "null"})
    void uploadWithoutVendorFailsAndWritesNothing(String vendor) throws Exception {
        Map<String, Object> row = new HashMap<>(Map.of("ListType", "Sanctions"));
        if (vendor != null) {
            row.put("Vendor", vendor);
        }
        answer("GetListTypeVendor", row);
        assertEquals(500, svc.uploadList("L1", new byte[] {1}).getStatus());
        try (var files = Files.list(poll)) {
            assertEquals(0, files.count());
        }
    }

    @Test
    void uploadWritesListInCsvUnderPollDir() throws Exception {
        answer("GetListTypeVendor", Map.of("ListType", "Sanctions", "Vendor", "DJ"));
        byte[] content = "a,b\n".getBytes();
        assertEquals(200, svc.uploadList("L1", content).getStatus());
        assertEquals("L1", input("GetListTypeVendor").get("ListID"));
        // The file lands at poll/<ListType>/<Vendor>/<ListID>/import/List_in.csv, with the
        // uploaded bytes unchanged.
        assertArrayEquals(content, Files.readAllBytes(poll.resolve("Sanctions/DJ/L1/import/List_in.csv")));
    }
}
