/*
 * Tests the alert REST resource against a mocked alerts service and security manager, checking
 * HTTP status codes and which service methods are called. setUp wires fresh mocks into the
 * resource before each test and fixes the logged-in user. A status string is routed to one of
 * three service methods, and any other status answers 200 with no calls. A null document is
 * rejected with 400. addDocument overwrites the client's creator, date and alert id before
 * attaching the document.
 */
package com.pb.spectrum.fcc.alerts.ws;

import static com.pb.spectrum.fcc.model.alerts.AlertStatusReason.FALSE_POSITIVE;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.fcc.alerts.service.AlertsService;
import com.pb.spectrum.fcc.lists.service.WhiteListService;
import com.pb.spectrum.fcc.model.alerts.AlertStatus;
import com.pb.spectrum.fcc.model.alerts.Document;
import com.pb.spectrum.fcc.model.alerts.DocumentView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import javax.ws.rs.WebApplicationException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class AlertManagerServiceTest {
    private final AlertsService alerts = mock(AlertsService.class);
    private final ProductSecurityManager sm = mock(ProductSecurityManager.class);
    private final AlertManagerService res = new AlertManagerService();

    @BeforeEach
    void setUp() {
        res.setService(alerts);
        res.setProductSecurityManager(sm);
        res.setWhitelistService(mock(WhiteListService.class));
        // addDocument is expected to write this username into createdBy, replacing the "mallory"
        // sent by the client.
        when(sm.getCurrentLoggedInUsername()).thenReturn("jdoe");
    }

    @ParameterizedTest
    @CsvSource({"CREATED,1,0,0", "Discounted,0,1,0", "send_to_case_management,0,0,1"})
    void eachActionStatusReachesItsOwnMethod(String status, int create, int discount, int send) {
        assertEquals(200, res.updateAlertStatus("A1", status, "FP").getStatus());
        verify(alerts, times(create)).createAlert("A1", AlertStatus.CREATED, FALSE_POSITIVE);
        verify(alerts, times(discount)).discountAlert("A1", AlertStatus.DISCOUNT, FALSE_POSITIVE);
        verify(alerts, times(send)).sendToCaseManagementAlert("A1", AlertStatus.SEND_TO_CASE_MANAGEMENT, FALSE_POSITIVE);
        // Fails if the resource makes any extra call on the service beyond the one verified above.
        verifyNoMoreInteractions(alerts);
    }

    @Test
    void otherStatusAnswersOkAndCallsNothing() {
        assertEquals(200, res.updateAlertStatus("A1", "NEW", "FP").getStatus());
        // "NEW" is not one of the action statuses, so the request succeeds without touching the
        // service.
        verifyNoInteractions(alerts);
    }

    @Test
    void missingDocumentIsBadRequest() {
        WebApplicationException e = assertThrows(WebApplicationException.class, () -> res.addDocument("A1", null));
        assertEquals(400, e.getResponse().getStatus());
        // The request must be rejected before the service is reached.
        verifyNoInteractions(alerts);
    }

    @Test
    void serverSetsCreatorDateAndPathAlertId() {
        List<DocumentView> docs = List.of(new DocumentView());
        // Echoes back the document it receives, so the test can watch the same object the resource
        // mutates.
        when(alerts.attachDocument(any(), any())).thenAnswer(i -> i.getArgument(1));
        when(alerts.fetchDocumentsForAlert("A1")).thenReturn(docs);
        Document doc = new Document();
        doc.setAlertId("B2");
        doc.setCreatedBy("mallory");
        doc.setCreatedOn("01/01/2000 1:00 AM");
        // The date is formatted to the minute. If the clock crosses a minute boundary during the
        // call, before and after differ, so createdOn may equal either.
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy h:mm a");
        String before = fmt.format(new Date());
        // The response entity is the list from fetchDocumentsForAlert, not the attached document.
        assertSame(docs, res.addDocument("A1", doc).getEntity());
        String after = fmt.format(new Date());
        assertEquals("jdoe", doc.getCreatedBy());
        assertTrue(doc.getCreatedOn().equals(before) || doc.getCreatedOn().equals(after), doc.getCreatedOn());
        // The alert id from the path, "A1", replaces the "B2" that came in the body.
        assertEquals("A1", doc.getAlertId());
        verify(alerts).attachDocument("A1", doc);
    }
}
