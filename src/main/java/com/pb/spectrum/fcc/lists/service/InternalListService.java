/*
 * Contract for reading, filtering, creating, updating, approving and deleting entries of an
 * internal list, keyed by list id and entry uid. Every operation returns the flow's response as a
 * raw string rather than a typed object.
 */
package com.pb.spectrum.fcc.lists.service;

import com.pb.spectrum.fcc.model.lists.ListEntry;

import java.util.Map;

public interface InternalListService {

	String getRecord(String listId, String uid);

	String getRecordByVersion(String listId, String uid, Long startDate);

	String getExternalRecord(String listId, String uid);

	String getListEntries(String listId, String status, String type);

	String filterListEntries(String listId, String status, String type, Map<String, Object> input);

	String updateRecord(String listId, String uid, ListEntry listEntry);

	String createRecord(String listId, ListEntry listEntry);

	String approveRecord(String listId, String approve, ListEntry listEntry);

	String deleteRecord(String listId, ListEntry listEntry);

}
