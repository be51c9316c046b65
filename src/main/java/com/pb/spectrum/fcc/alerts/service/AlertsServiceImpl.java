/*
 * Implements the alert operations by building a string-keyed input map for each call and passing
 * it, with a named flow, to the inherited execute method, then turning the JSON response into
 * model objects through AlertsParser. The createAlert, discountAlert and sendToCaseManagementAlert
 * methods all delegate to one private status update and differ only in the permission and audit
 * details in their annotations. Reads also consult the product security manager: without READ on
 * FCC.UncleansedMatches, the alert list keeps only cleansed matches, and alert details are parsed
 * with that flag off. Both collaborators must be set through their setters before any call.
 */
package com.pb.spectrum.fcc.alerts.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.annotation.Licensed;
import com.pb.spectrum.fcc.annotation.Secured;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.alerts.Alert;
import com.pb.spectrum.fcc.model.alerts.AlertStatus;
import com.pb.spectrum.fcc.model.alerts.AlertStatusReason;
import com.pb.spectrum.fcc.model.alerts.AlertView;
import com.pb.spectrum.fcc.model.alerts.Document;
import com.pb.spectrum.fcc.model.alerts.DocumentView;
import com.pb.spectrum.fcc.model.security.SecuredEntity;
import com.pb.spectrum.fcc.parser.AlertsParser;
import com.pb.spectrum.fcc.security.FCCSecurityRegistry;
import com.pb.spectrum.fcc.service.FCCService;
import com.pb.spectrum.fcc.util.FCCUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Licensed("SPS")
public class AlertsServiceImpl extends FCCService implements AlertsService {
	private static final Log log = LogFactory.getLog(AlertsServiceImpl.class);
	
	/**
	 * Input keys for the status-change flow; updateAlertStatus fills all three.
	 */
	private static final String ALERT_ID = "ALERT_ID";

	private static final String ALERT_STATUS = "ALERT_STATUS";

	private static final String ALERT_STATUS_REASON = "ALERT_STATUS_REASON";
	
	/**
	 * Supplies the portfolios the user may read; fetchAll passes them to the flow as the portfolio
	 * input.
	 */
	private FCCSecurityRegistry securityRegistry;
	
	/**
	 * Set through the overridden setSecurityManager and used to decide whether uncleansed matches
	 * are shown.
	 */
	private ProductSecurityManager productSecurityManager;
	
	@Override
	public void setSecurityManager(ProductSecurityManager securityManager){
		this.productSecurityManager=securityManager;
	}
		
	
	@Override
	@Secured(entityType=SecuredEntity.ALERT,permission=ProductSecurityPermission.READ )
	@Audit(module = "FCC Screening", event="Read", exceptionConvertsToError = true, 
	tags = {"FetchAll","FCC Alerts" }, objectType = "FCC Alerts", 
	message="Get top 100 Alerts")
	public List<AlertView> fetchAll(List<String> generatedByList,List<String> statusList,List<String> statusReasonList, String partyId) throws FCCScreeningException {
		// Combines the three filter strings and the party id with "-" separators. For example,
		// status [A], no reasons, generatedBy [X, Y] and no party give "A!--X!Y!-", and a null
		// partyId adds an empty segment.
		String inputParams=getQueryFromList(statusList)+"-"+getQueryFromList(statusReasonList)+"-"+getQueryFromList(generatedByList)+"-"+(partyId==null?"":partyId);
		Map<String, Object> input=new HashMap<>();
		input.put("InputParams", inputParams);
		
		// PartyID is left out of the map, not set to null, when no party is given.
		if(partyId!=null)
			input.put("PartyID", partyId);
		
		input.put("AlertStatusQuery", getQueryFromList(statusList));
		input.put("GeneratedByQuery", getQueryFromList(generatedByList));
		input.put("AlertStatusReasonQuery", getQueryFromList(statusReasonList));
		// The READ-mapped portfolios go in as one string built with a space separator.
		input.put("portfolio", FCCUtils.getListAsString(securityRegistry.getMappedPortfolio(ProductSecurityPermission.READ)," "));
		
		log.debug("Portfolios to search :: "+input.get("portfolio"));
		
		try {
			String responseJSON = execute("AlertFlow_V4",input);
			List<AlertView> alerts = AlertsParser.parseAlertView(responseJSON);
			// Without READ on FCC.UncleansedMatches, only alerts whose cleansed-list score is
			// present and parses to a number above zero are kept. A non-numeric score throws
			// NumberFormatException, which the catch below wraps.
			if(!productSecurityManager.hasPermission("*", "FCC.UncleansedMatches", ProductSecurityPermission.READ)){
				alerts = alerts.stream().filter(a->a.getCleansedListMatchScore()!=null && Integer.parseInt(a.getCleansedListMatchScore())>0).collect(Collectors.toList());
			}
			return alerts;
		} catch (Exception e) {
			throw new FCCScreeningException("Error occured while fething list of Alerts from the System.",e);
		}
	}
	
	/**
	 * Appends a "!" after each element, so [OPEN, CLOSED] becomes "OPEN!CLOSED!", and a null or
	 * empty list gives "". trim removes only surrounding whitespace, so the final "!" stays.
	 */
	private String getQueryFromList(List<String> inputList){
		String output="";
		log.debug("Input List : "+inputList);
		if(inputList!=null && !inputList.isEmpty()){
			for (String element : inputList) {
				output=output+element+"!";
			}
		}
		log.debug("Output : "+output);
		return output.trim();
	}

	@Override
	@Secured(entityType=SecuredEntity.ALERT,permission=ProductSecurityPermission.READ )
	@Audit(module = "FCC Screening", event="Read", exceptionConvertsToError = true,
	tags = { "FCC Alerts" , "Alert by ID"}, objectType = "FCC Alerts", objectId = "#alertId",
	message="Get  FCC Alert By Id")
	public Alert fetchAlertById(String alertId) throws FCCScreeningException {
		Map<String,Object> input=new HashMap<>();
		try {
			input.put("alertID", alertId);
			String response =execute("GetAlertDetails_V2",input);
			// The parser's second argument is whether the user has READ on FCC.UncleansedMatches.
			return AlertsParser.parseAlert(response,productSecurityManager.hasPermission("*", "FCC.UncleansedMatches", ProductSecurityPermission.READ));
		} catch (Exception e) {
			log.error("Error while fetching Alert with ID : ["+alertId+"]",e);
			throw new FCCScreeningException("Exception occured while fetching Alerts with ID : ["+alertId+"]", e);
		}
	}

	@Override
	@Secured(entityType=SecuredEntity.ALERT,permission=ProductSecurityPermission.CREATE )
	@Audit(module = "FCC Screening", event="Create", exceptionConvertsToError = true,
	tags = { "FCC Alerts" , "Create Alert"}, objectType = "FCC Alerts", objectId = "#alertId",
	message="Create Alert for Manual Screen Result.")
	public boolean createAlert(String alertId,AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException {
		return updateAlertStatus(alertId,status,statusReason);
	}

	@Override
	@Secured(entityType=SecuredEntity.ALERT,permission=ProductSecurityPermission.EXECUTE )
	@Audit(module = "FCC Screening", event="Update", exceptionConvertsToError = true,
	tags = { "FCC Alerts" , "Discount Alert"}, objectType = "FCC Alerts", objectId = "#alertId",
	message="Discount Alert.")
	public boolean discountAlert(String alertId, AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException {
		return updateAlertStatus(alertId,status,statusReason);
	}

	@Override
	@Secured(entityType=SecuredEntity.ALERT,permission=ProductSecurityPermission.EXECUTE )
	@Audit(module = "FCC Screening", event="Update", exceptionConvertsToError = true,
	tags = { "FCC Alerts" , "Send to Case Management Alert"}, objectType = "FCC Alerts", objectId = "#alertId",
	message="Send to Case Management Alert")
	public boolean sendToCaseManagementAlert(String alertId, AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException {
		return updateAlertStatus(alertId,status,statusReason);
	}
	
	/**
	 * Sends the alert id, the status name and the reason code to CHANGE_ALERT_STATUS. It returns
	 * true whenever the flow call does not throw, so callers never see false. A null status or
	 * reason fails on the getter call and is wrapped like any other error.
	 */
	private boolean updateAlertStatus(String alertId, AlertStatus status,AlertStatusReason statusReason) throws FCCScreeningException {
		try {
			Map<String,Object> input=new HashMap<>(3);
			input.put(ALERT_ID, alertId);
			input.put(ALERT_STATUS, status.getName());
			input.put(ALERT_STATUS_REASON, statusReason.getCode());
			execute("CHANGE_ALERT_STATUS",input);
			return true;
		} catch (Exception e) {
			throw new FCCScreeningException("Error occured while updating Alert ["+alertId+"] with Status ["+status+"] and StatusReason ["+statusReason+"]",e);
		}
	}	
	
	public void setSecurityRegistry(FCCSecurityRegistry securityRegistry) {
		this.securityRegistry = securityRegistry;
	}
	

	@Override
	@Secured(entityType=SecuredEntity.DOCUMENT,permission=ProductSecurityPermission.CREATE)
	@Audit(module = "FCC Screening", event="Create", exceptionConvertsToError = true,
	tags = { "Attach Document to Alert" , "FCC Alerts", }, objectType = "FCC Alerts", objectId = "#document.toString()",
	message="Attach Document to Alert" )
	public Document attachDocument(String alertId,Document document) throws FCCScreeningException {
		String response = null;
        try {
        	// A null document skips the flow and is returned as null.
        	if(document!=null){
        		@SuppressWarnings("unchecked")
				Map<String, Object> input = new ObjectMapper().convertValue(document, Map.class);
    			response = execute("AddDocumentToAlert_V1",input);
    			log.debug(response);
        	}
            // The flow response is only logged; the caller gets back the same document it passed
            // in.
            return document;
        } catch (Exception e) {
            // Only the original message is carried over, not the cause.
            throw new FCCScreeningException(e.getMessage());
        }
	}
	
	@Override
	@Secured(entityType=SecuredEntity.DOCUMENT,permission=ProductSecurityPermission.DELETE )
	@Audit(module = "FCC Screening", event="Delete", exceptionConvertsToError = true,
	tags = { "Delete Document for Alert" , "FCC Alerts",}, objectType = "FCC Alerts", objectId = "#documentId",
	message="Delete Document for Alert" )
	public void deleteDocument(String alertId, String documentId){
        try {
        	Map<String,Object> input = new HashMap<>();
        	input.put("alertId", alertId);
        	input.put("documentId", documentId);
            execute("DeleteDocumentFromAlert",input);
        } catch (Exception e) {
            throw new FCCScreeningException(e.getMessage());
        }
	}

	@Override
	@Secured(entityType=SecuredEntity.DOCUMENT,permission=ProductSecurityPermission.READ )
	@Audit(module = "FCC Screening", event="Read", exceptionConvertsToError = true,
	tags = { "Fetch Documents for Alert" , "FCC Alerts"}, objectType = "FCC Alerts", objectId = "#alertId",
	message="Fetch Documents for Alert")
	public List<DocumentView> fetchDocumentsForAlert(String alertId) throws FCCScreeningException {
		try {
			Map<String, Object> input = new HashMap<>();
			// The key spelling differs per flow: AlertId here, alertID for alert details and
			// ALERT_ID for status changes.
			input.put("AlertId", alertId);
			String responseJSON = execute("GetDocumentsForAlert",input);
			return AlertsParser.parseDocuments(responseJSON);
		} catch (Exception e) {
			throw new FCCScreeningException("Error occured while fething list of Alerts from the System.",e);
		}	
	}
}
