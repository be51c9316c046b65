/*
 * Declares the alert operations: listing alerts by filter lists and party, loading one alert,
 * moving an alert to a new status with a reason, and adding, removing and listing the documents
 * attached to an alert. Each method declares FCCScreeningException for failures.
 */
package com.pb.spectrum.fcc.alerts.service;

import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.alerts.Alert;
import com.pb.spectrum.fcc.model.alerts.AlertStatus;
import com.pb.spectrum.fcc.model.alerts.AlertStatusReason;
import com.pb.spectrum.fcc.model.alerts.AlertView;
import com.pb.spectrum.fcc.model.alerts.Document;
import com.pb.spectrum.fcc.model.alerts.DocumentView;

import java.util.List;

public interface AlertsService {
	/**
	 * Each filter list narrows the result, and partyId may be null to search across parties.
	 */
	List<AlertView> fetchAll(List<String> generatedByList, List<String> statusList, List<String> statusReasonList, String partyId) throws FCCScreeningException;
	Alert fetchAlertById(String alertId) throws FCCScreeningException;
	boolean createAlert(String alertId, AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException;
	boolean discountAlert(String alertId,AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException;
	boolean sendToCaseManagementAlert(String alertId,AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException;
	Document attachDocument(String alertId,Document document) throws FCCScreeningException;
	public void deleteDocument(String alertId, String documentId) throws FCCScreeningException;
	public List<DocumentView> fetchDocumentsForAlert(String alertId) throws FCCScreeningException;
}
