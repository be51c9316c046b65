/*
 * Runs internal-list entry operations by packing the arguments into an input map and calling the
 * inherited execute with a named flow, returning the flow's response text. Writes go through an
 * approval cycle: create, update and delete mark the entry "Unapproved", and approveRecord later
 * sends it to an approve or reject flow. The write methods change the caller's ListEntry input map
 * in place. The audit annotations record list ids, entry ids or entry data per call.
 */
package com.pb.spectrum.fcc.lists.service;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditAdditionalData;
import com.pb.spectrum.api.audit.log.AuditAdditionalDataItems;
import com.pb.spectrum.fcc.annotation.Licensed;
import com.pb.spectrum.fcc.model.lists.ListEntry;
import com.pb.spectrum.fcc.service.FCCService;

import java.util.HashMap;
import java.util.Map;

@Licensed("SLM")
public class InternalListServiceImpl extends FCCService implements InternalListService {

	@Audit(module = "FCC Screening", event = "Read", exceptionConvertsToError = true, objectType = "Internal List Entry", message = "View Internal List Enrty", tags = {
			"Internal List", "Internal List Entry" })
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryId", value = "#uid") })
	@Override
	public String getRecord(String listId, String uid) {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("ListID", listId);
		inputMap.put("UID", uid);
		return execute("List_GetCleansedListData_Srv", inputMap);
	}

	@Override
	public String getExternalRecord(String listId, String uid) {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("ListID", listId);
		// The external lookup keys the entry id as "UID_IN" and uses a different flow from
		// getRecord, which keys it as "UID".
		inputMap.put("UID_IN", uid);
		return execute("FetchMatchingListEntries", inputMap);
	}

	@Audit(module = "FCC Screening", event = "Update", exceptionConvertsToError = true, objectType = "Internal List Entry", after = true, objectId = "#listEntry.toString()", message = "Update Internal List Entry", tags = {
			"Internal List", "Internal List Entry" })
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryId", value = "#uid") })
	@Override
	public String updateRecord(String listId, String uid, ListEntry listEntry) {
		// An entry that is already "Unapproved" is sent as is with o_unapproved "Y"; any other
		// status, or none, is rewritten as a pending update. For example, Status "Approved"
		// becomes Action "Update", Status "Unapproved" and o_unapproved "N".
		if (listEntry.getInput().get("Status") != null
				&& listEntry.getInput().get("Status").toString().equals("Unapproved")) {

			Map<String, String> options = new HashMap<String, String>();
			options.put("o_unapproved", "Y");
			// listId and uid reach only the audit data; the flow receives just the entry's input
			// map and the options.
			return execute("List_UpsertCleansedListData_Srv", listEntry.getInput(), options);

		} else {
			Map<String, String> options = new HashMap<String, String>();
			options.put("o_unapproved", "N");
			listEntry.getInput().put("Action", "Update");
			listEntry.getInput().put("Status", "Unapproved");
			return execute("List_UpsertCleansedListData_Srv", listEntry.getInput(), options);
		}

	}

	@Audit(module = "FCC Screening", event = "Create", exceptionConvertsToError = true, objectType = "Internal List Entry", after = true, message = "Create Internal List Entry", tags = {
			"Internal List", "Internal List Entry" })
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryData", value = "#result") })
	@Override
	public String createRecord(String listId, ListEntry listEntry) {
		// A new entry always starts as an unapproved create, overwriting any Action or Status the
		// caller supplied.
		listEntry.getInput().put("Action", "Create");
		listEntry.getInput().put("Status", "Unapproved");
		
		Map<String, String> options = new HashMap<String, String>();
		options.put("o_unapproved", "N");
		
		// As in updateRecord, listId is used only for auditing and is not added to the input map.
		return execute("List_UpsertCleansedListData_Srv", listEntry.getInput(),options);
	}

	@Audit(module = "FCC Screening", event = "Delete", exceptionConvertsToError = true, objectType = "Internal List Entry", objectId = "#listEntry.toString()", message = "Delete Internal List Entry", tags = {
			"Internal List", "Internal List Entry" })
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryData", value = "#listEntry.toString()") })
	@Override
	public String deleteRecord(String listId, ListEntry listEntry) {
		// The list id is written into the entry's input before the flow runs, and the entry is
		// flagged "Unapproved" on its way to deletion.
		listEntry.getInput().put("ListID", listId);
		listEntry.getInput().put("Status", "Unapproved");
		return execute("List_DeleteCleansedListData_Srv", listEntry.getInput());
	}

	@Audit(module = "FCC Screening", event = "Read", exceptionConvertsToError = true, objectType = "Internal List", message = "View Internal List Entries", tags = {
			"Internal List", "Internal List Entry" })
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryStatus", value = "#status") })
	@Override
	public String getListEntries(String listId, String status, String type) {
		// The initial capacity of 2 is only a sizing hint; the map grows if both filters are
		// added.
		Map<String, Object> inputMap = new HashMap<String, Object>(2);
		inputMap.put("ListID", listId);
		// status and type must not be Java null, or equals throws. The text "null" means no
		// filter, so ("L1", "null", "Person") sends only ListID and Type.
		if (!status.equals("null")) {
			inputMap.put("Status", status);
		}
		if (!type.equals("null")) {
			inputMap.put("Type", type);
		}

		return execute("List_Entries_Srv", inputMap);
	}

	@Audit(module = "FCC Screening", event = "Update", exceptionConvertsToError = true, objectType = "Internal List Entry", objectId = "#listEntry.toString()", message = "Internal List Entry Approval", tags = {
			"Internal List", "Internal List Entry" })
	@Override
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryApproval", value = "#approve"),
			@AuditAdditionalData(name = "ListEntryData", value = "#listEntry.toString()") })
	public String approveRecord(String listId, String approve, ListEntry listEntry) {
		listEntry.getInput().put("ListID", listId);
		// Only "Y", in any letter case, approves; every other non-null value, such as "N", goes to
		// the reject flow.
		if (approve.equalsIgnoreCase("Y")) {

			return execute("List_Approve_Entry_Srv", listEntry.getInput());
		} else {

			return execute("List_Reject_Entry_Srv", listEntry.getInput());
		}
	}

	@Audit(module = "FCC Screening", event = "Read", exceptionConvertsToError = true, objectType = "Internal List Entry", message = "View Internal List Enrty", tags = {
			"Internal List", "Internal List Entry" })
	@AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListId", value = "#listId"),
			@AuditAdditionalData(name = "ListEntryId", value = "#uid") })
	@Override
	public String getRecordByVersion(String listId, String uid, Long startDate) {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("ListID", listId);
		inputMap.put("UID", uid);
		// The version's start date is sent under the key "RecordEndDate".
		inputMap.put("RecordEndDate", startDate);
		return execute("List_GetCleansedListDataByVersion_Srv", inputMap);
	}

	@Override
	public String filterListEntries(String listId, String status, String type, Map<String, Object> input) {
		Map<String, Object> inputMap = new HashMap<String, Object>(2);
		inputMap.put("ListID", listId);
		if (!status.equals("null")) {
			inputMap.put("Status", status);
		}
		if (!type.equals("null")) {
			inputMap.put("Type", type);
		}
		if (input != null) {
			// Caller input is merged last, so its keys override the ListID, Status or Type set
			// above. For example, input {Status: Approved} wins over a status argument of
			// "Unapproved".
			inputMap.putAll(input);
		}
		return execute("List_Entries_Srv", inputMap);
	}

}
