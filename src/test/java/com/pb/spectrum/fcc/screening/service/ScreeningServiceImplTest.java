/*
 * Tests screenParty. Whether partyID is blank picks both the synchronous screening flow and the
 * negative-media job that follows it. The one threshold is passed as both the cleansed and the
 * uncleansed option. The method returns the flow's ALERT_ID, or a generated id when that is
 * missing, and it still returns when the job fails to start. setUp makes every three-argument flow
 * call answer one row with ALERT_ID "A1".
 */
package com.pb.spectrum.fcc.screening.service;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.job.ProductJobExecutor;
import com.pb.spectrum.api.product.job.ProductJobExecutorException;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.fcc.model.screening.ScreeningInput;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.NullSource;
import org.junit.jupiter.params.provider.ValueSource;

class ScreeningServiceImplTest {
    private final ProductServiceManager psm = mock(ProductServiceManager.class);
    private final ProductJobExecutor jobs = mock(ProductJobExecutor.class);
    private final ScreeningServiceImpl svc = new ScreeningServiceImpl();
    private final ScreeningInput in = new ScreeningInput();

    @BeforeEach
    void setUp() throws Exception {
        svc.setPsm(psm);
        svc.setJobExec(jobs);
        in.setPartyName("Acme");
        in.setThreshold("80");
        flowAnswers(List.of(DataMapUtil.create(Map.of("ALERT_ID", "A1"))));
    }

    private void flowAnswers(List<DataMap> rows) throws Exception {
        // anyString lets any flow name match, so each test verifies afterwards which flow was
        // actually called.
        when(psm.invokeService(anyString(), anyList(), anyMap())).thenReturn(new ProductServiceResponse(rows));
    }

    @Test
    void partyIdSelectsPartyIdFlowsWithBothThresholds() throws Exception {
        in.setPartyID("P1");
        assertEquals("A1", svc.screenParty(in));
        verify(psm).invokeService(eq("Manual_Screening_With_PartyID"), anyList(),
                eq(Map.of("cleansed_threshold", "80", "uncleansed_threshold", "80")));
        // The job receives the flow's alert id and the party id, and null for its last two
        // arguments.
        verify(jobs).startJob("Manual_Screening_With_PartyID_With_NegMedia_Only_job",
                Map.of("o_alertID", "A1", "partyID", "P1"), null, null);
    }

    @ParameterizedTest
    @NullSource
    @ValueSource(strings = {"", "  "})
    void blankPartyIdSelectsNameFlows(String partyId) throws Exception {
        in.setPartyID(partyId);
        assertEquals("A1", svc.screenParty(in));
        verify(psm).invokeService(eq("Manual_Screen_Without_PID_without_NegMed"), anyList(), anyMap());
        verify(jobs).startJob("Manual_Screen_RealTime_Without_PID_with_NegMedia_Only_Job",
                Map.of("o_alertID", "A1", "o_partyName", "Acme"), null, null);
    }

    @Test
    void missingAlertIdFallsBackToManualAlertId() throws Exception {
        flowAnswers(List.of(DataMapUtil.create(Map.of("OTHER", "x"))));
        // The fallback id is the current time in milliseconds followed by "_MANUAL_ALERT"; for
        // example, 1700000000000 gives "1700000000000_MANUAL_ALERT". Bounding that number between
        // before and after proves it was taken during the call.
        long before = System.currentTimeMillis();
        String id = svc.screenParty(in);
        long after = System.currentTimeMillis();
        assertTrue(id.endsWith("_MANUAL_ALERT"), id);
        long millis = Long.parseLong(id.substring(0, id.indexOf('_')));
        assertTrue(millis >= before && millis <= after, id);
        // The generated id is also written back into the input and passed to the job as o_alertID.
        assertEquals(id, in.getAlertID());
        verify(jobs).startJob(anyString(), eq(Map.of("o_alertID", id, "o_partyName", "Acme")), isNull(), isNull());
    }

    @Test
    void failingNegativeMediaJobIsOnlyLogged() throws Exception {
        when(jobs.startJob(any(), any(), any(), any())).thenThrow(new ProductJobExecutorException("down"));
        // The job's exception is swallowed, and the flow's alert id is still returned.
        assertEquals("A1", svc.screenParty(in));
    }
}
