/*
 * Checks which record each internal list operation sends to which dataflow, and with what options.
 * The mocked product service manager answers every call with an empty response. input() captures
 * the one record passed to a named flow, optionally together with the o_unapproved option. The
 * tests cover how create, update and delete rewrite Status and Action, how the approve value picks
 * a flow, and how filter arguments are merged.
 */
package com.pb.spectrum.fcc.lists.service;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.fcc.model.lists.ListEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.mockito.ArgumentCaptor;

class InternalListServiceImplTest {
    private static final String UPSERT = "List_UpsertCleansedListData_Srv";
    /**
     * Because of this default answer, every unstubbed call returns an empty response instead of
     * null.
     */
    private final ProductServiceManager psm = mock(ProductServiceManager.class, i -> new ProductServiceResponse(List.of()));
    private final InternalListServiceImpl svc = new InternalListServiceImpl();

    @BeforeEach
    void setUp() {
        svc.setPsm(psm);
    }

    /**
     * Builds an entry from alternating keys and values; for example, entry("Status", "Approved",
     * "Name", "X") gives {Status=Approved, Name=X}. An odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ListEntry entry(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return new ListEntry(m);
    }

    /** The flow's input; with unapproved non-null the 3-arg form with that o_unapproved option. */
    private DataMap input(String flow, String unapproved) throws Exception {
        ArgumentCaptor<List<DataMap>> c = ArgumentCaptor.forClass(List.class);
        // The two-argument and three-argument invokeService forms are separate overloads, so
        // verifying the wrong form fails. Only the first record of the captured list is returned.
        if (unapproved == null) {
            verify(psm).invokeService(eq(flow), c.capture());
        } else {
            verify(psm).invokeService(eq(flow), c.capture(), eq(Map.of("o_unapproved", unapproved)));
        }
        return c.getValue().get(0);
    }

    @Test
    void updateOfUnapprovedEntrySendsItUnchanged() throws Exception {
        svc.updateRecord("L1", "U1", entry("Status", "Unapproved", "Name", "X"));
        // An entry that is already Unapproved goes out unchanged, with o_unapproved set to "Y".
        assertEquals(Map.of("Status", "Unapproved", "Name", "X"), input(UPSERT, "Y"));
    }

    @Test
    void updateOfOtherEntryBecomesUnapprovedUpdate() throws Exception {
        svc.updateRecord("L1", "U1", entry("Status", "Approved", "Name", "X"));
        // An Approved entry is rewritten to Unapproved with Action Update, and o_unapproved is
        // "N".
        assertEquals(Map.of("Status", "Unapproved", "Action", "Update", "Name", "X"), input(UPSERT, "N"));
    }

    @Test
    void createIsUnapprovedCreate() throws Exception {
        svc.createRecord("L1", entry("Name", "X"));
        assertEquals(Map.of("Status", "Unapproved", "Action", "Create", "Name", "X"), input(UPSERT, "N"));
    }

    @ParameterizedTest
    @CsvSource({"Y,List_Approve_Entry_Srv", "y,List_Approve_Entry_Srv", "N,List_Reject_Entry_Srv", "yes,List_Reject_Entry_Srv"})
    void approveValueChoosesFlow(String approve, String flow) throws Exception {
        svc.approveRecord("L1", approve, entry("UID", "U1"));
        assertEquals(Map.of("ListID", "L1", "UID", "U1"), input(flow, null));
    }

    @Test
    void nullFilterStringsAreLeftOut() throws Exception {
        // The literal string "null" is treated as an absent filter, so only ListID remains in the
        // record.
        svc.getListEntries("L1", "null", "null");
        assertEquals(Map.of("ListID", "L1"), input("List_Entries_Srv", null));
    }

    @Test
    void filterBodyOverridesListIdStatusAndType() throws Exception {
        // Values in the body win over the path arguments: L2 over L1, Rejected over Approved, and
        // Org over Person.
        svc.filterListEntries("L1", "Approved", "Person", Map.of("ListID", "L2", "Status", "Rejected", "Type", "Org", "Name", "A"));
        assertEquals(Map.of("ListID", "L2", "Status", "Rejected", "Type", "Org", "Name", "A"), input("List_Entries_Srv", null));
    }

    @Test
    void deleteSetsListIdAndUnapproved() throws Exception {
        // The entry's own ListID "OLD" is replaced by the path's "L1".
        svc.deleteRecord("L1", entry("ListID", "OLD", "UID", "U1"));
        assertEquals(Map.of("ListID", "L1", "Status", "Unapproved", "UID", "U1"), input("List_DeleteCleansedListData_Srv", null));
    }
}
