/*
 * Unit tests for AlertsServiceImpl with the flow runner and the security manager mocked, and a
 * real FCCSecurityRegistry reading portfolios from a mocked ACL manager. Each test drives one
 * service method. It then either captures the DataMap the named flow received, or feeds rows back
 * through answer() and checks what the service builds from them. Several tests show how READ on
 * FCC.Portfolio and on FCC.UncleansedMatches narrows the result.
 */
package com.pb.spectrum.fcc.alerts.service;

import static com.pb.spectrum.api.security.ProductSecurityPermission.READ;
import static com.pb.spectrum.api.security.ProductSecurityPermission.WRITE;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.service.ProductServiceException;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductControlledEntity;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.alerts.AlertStatus;
import com.pb.spectrum.fcc.model.alerts.AlertStatusReason;
import com.pb.spectrum.fcc.model.alerts.AlertView;
import com.pb.spectrum.fcc.security.FCCSecurityRegistry;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.mockito.ArgumentCaptor;

class AlertsServiceImplTest {
    private final ProductServiceManager psm = mock(ProductServiceManager.class);
    private final ProductSecurityManager sm = mock(ProductSecurityManager.class);
    private final AlertsServiceImpl svc = new AlertsServiceImpl();
    /**
     * A real registry rather than a mock, so portfolio filtering is computed by its own code from
     * the ACL and security mocks.
     */
    private final FCCSecurityRegistry registry = new FCCSecurityRegistry();

    @BeforeEach
    void setUp() throws Exception {
        ProductAclManager acl = mock(ProductAclManager.class);
        // Three portfolios exist, and the next stub denies READ only on Hidden, so the readable
        // ones are Default and Party Group 1.
        when(acl.getEntities("FCC.Portfolio")).thenReturn(List.of(new ProductControlledEntity("FCC.Portfolio", "Default"),
                new ProductControlledEntity("FCC.Portfolio", "Hidden"), new ProductControlledEntity("FCC.Portfolio", "Party Group 1")));
        when(sm.hasPermission(anyString(), eq("FCC.Portfolio"), eq(READ))).thenAnswer(i -> !"Hidden".equals(i.getArgument(0)));
        registry.setSecurityManager(sm);
        registry.setAclManager(acl);
        svc.setPsm(psm);
        svc.setSecurityManager(sm);
        svc.setSecurityRegistry(registry);
        // With no rows, every flow returns an empty response, so tests that only check the input
        // need no stubbing of their own.
        answer();
    }

    @SafeVarargs
    private void answer(Map<String, Object>... rows) throws Exception {
        // Each row map becomes a DataMap. A later call replaces the earlier stub, so any flow name
        // and any input list gets these rows.
        List<DataMap> out = Arrays.stream(rows).map(DataMapUtil::create).collect(Collectors.toList());
        when(psm.invokeService(anyString(), anyList())).thenReturn(new ProductServiceResponse(out));
    }

    @SuppressWarnings("unchecked")
    private DataMap input(String flow) throws Exception {
        ArgumentCaptor<List<DataMap>> c = ArgumentCaptor.forClass(List.class);
        // verify defaults to exactly one call, so this also fails if the flow ran twice. Only the
        // first DataMap of the captured list is returned.
        verify(psm).invokeService(eq(flow), c.capture());
        return c.getValue().get(0);
    }

    @Test
    void fetchAllWithoutPartyBuildsFilterAndLeavesPartyIdOut() throws Exception {
        // The arguments are generated-by, statuses, reasons and party id. InputParams joins four
        // parts with '-', each list item followed by '!': 'A!B!' + '-' + '' + '-' + 'X!' + '-' +
        // '' gives 'A!B!--X!-'. The portfolio value is each readable portfolio's built id,
        // space-joined: Default and Party Group 1 give 'DEFAULT PARTYGROUP1', with Hidden left
        // out. Comparing the whole map also proves that no PartyID key is sent.
        svc.fetchAll(List.of("X"), List.of("A", "B"), null, null);
        assertEquals(Map.of("InputParams", "A!B!--X!-", "AlertStatusQuery", "A!B!", "GeneratedByQuery", "X!",
                "AlertStatusReasonQuery", "", "portfolio", "DEFAULT PARTYGROUP1"), input("AlertFlow_V4"));
    }

    @Test
    void mappedPortfoliosFollowTheAskedPermission() {
        // Only Default gets WRITE, and unstubbed mock calls answer false. So asking for WRITE
        // yields DEFAULT alone, even though Party Group 1 is readable.
        when(sm.hasPermission("Default", "FCC.Portfolio", WRITE)).thenReturn(true);
        assertEquals(List.of("DEFAULT"), registry.getMappedPortfolio(WRITE));
    }

    @Test
    void fetchAllWithPartyAddsPartyId() throws Exception {
        // The same layout with a party: '' + '-' + 'FP!' + '-' + '' + '-' + 'P9' gives '-FP!--P9',
        // and the id is also sent on its own as PartyID.
        svc.fetchAll(List.of(), null, List.of("FP"), "P9");
        DataMap in = input("AlertFlow_V4");
        assertEquals("-FP!--P9", in.get("InputParams"));
        assertEquals("P9", in.get("PartyID"));
    }

    @ParameterizedTest
    @CsvSource({"true,'a0,a1,a2'", "false,a2"})
    void uncleansedReadDecidesWhichAlertsAreKept(boolean uncleansed, String expected) throws Exception {
        // Without READ on FCC.UncleansedMatches, a0 with score 0 and a1 with no score are dropped
        // and only a2 with 75 stays; with it, all three are returned. Ids are sorted because the
        // order is not under test.
        when(sm.hasPermission("*", "FCC.UncleansedMatches", READ)).thenReturn(uncleansed);
        answer(Map.of("alertId", "a0", "cleansedListMatchScore", "0"), Map.of("alertId", "a1"),
                Map.of("alertId", "a2", "cleansedListMatchScore", "75"));
        List<String> ids = svc.fetchAll(null, null, null, null).stream().map(AlertView::getAlertId).sorted()
                .collect(Collectors.toList());
        assertEquals(List.of(expected.split(",")), ids);
    }

    @ParameterizedTest
    @CsvSource({"true,2", "false,1"})
    void uncleansedReadDecidesWhichMatchesAreParsed(boolean uncleansed, int matches) throws Exception {
        when(sm.hasPermission("*", "FCC.UncleansedMatches", READ)).thenReturn(uncleansed);
        // One match carries an ORIGINAL and a CLEANSED detail. With the permission both become
        // matches; without it only one does.
        Map<String, Object> match = Map.of("type", "Match", "ListEntryId", "0_E1", "Details", List.of(
                Map.of("type", "MatchType", "CleanseType", "ORIGINAL", "MatchTypeScore", "90", "Score", List.of()),
                Map.of("type", "MatchType", "CleanseType", "CLEANSED", "MatchTypeScore", "80", "Score", List.of())));
        answer(Map.of("alertID", "A1", "Hit", List.of(Map.of("id", "H1", "Child", List.of(match)))));
        assertEquals(matches, svc.fetchAlertById("A1").getHits().get(0).getMatches().size());
        // The alert id reaches GetAlertDetails_V2 under the key alertID.
        assertEquals("A1", input("GetAlertDetails_V2").get("alertID"));
    }

    @Test
    void statusChangeSendsNameAndReasonCode() throws Exception {
        // The flow gets the status's display name and the reason's short code, here 'Sent to Case
        // Management' and 'TM', and the call reports true.
        assertTrue(svc.sendToCaseManagementAlert("A1", AlertStatus.SEND_TO_CASE_MANAGEMENT, AlertStatusReason.TRUE_MATCH));
        assertEquals(Map.of("ALERT_ID", "A1", "ALERT_STATUS", "Sent to Case Management", "ALERT_STATUS_REASON", "TM"),
                input("CHANGE_ALERT_STATUS"));
    }

    @Test
    void flowFailureIsWrapped() throws Exception {
        // The original ProductServiceException sits two levels down: FCCScreeningException wraps
        // another exception that wraps it.
        ProductServiceException cause = new ProductServiceException("down");
        when(psm.invokeService(anyString(), anyList())).thenThrow(cause);
        FCCScreeningException e = assertThrows(FCCScreeningException.class,
                () -> svc.discountAlert("A1", AlertStatus.DISCOUNT, AlertStatusReason.OTHER));
        assertSame(cause, e.getCause().getCause());
    }
}
