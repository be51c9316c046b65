/*
 * Exposes the alert operations as a JSON REST resource under /alert, forwarding each request to
 * the injected AlertsService and sending whitelisting to WhiteListService. Status updates arrive
 * as path strings, which are converted to enums and routed by status to the matching service
 * action. Adding a document stamps it with the current user, time and alert id before attaching
 * it, then answers with the alert's refreshed document list. The service, security manager and
 * whitelist service must be set through the setters before requests are served.
 */
package com.pb.spectrum.fcc.alerts.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.fcc.alerts.service.AlertsService;
import com.pb.spectrum.fcc.lists.service.WhiteListService;
import com.pb.spectrum.fcc.model.alerts.Alert;
import com.pb.spectrum.fcc.model.alerts.AlertStatus;
import com.pb.spectrum.fcc.model.alerts.AlertStatusReason;
import com.pb.spectrum.fcc.model.alerts.AlertView;
import com.pb.spectrum.fcc.model.alerts.Document;
import com.pb.spectrum.fcc.model.alerts.DocumentView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestBody;

@Manager()
@Path("/alert")
@Consumes("application/json")
@Produces("application/json")
public class AlertManagerService {
	private static final Log log = LogFactory.getLog(AlertManagerService.class);
	private AlertsService service;
	private ProductSecurityManager productSecurityManager;
	
	private WhiteListService whitelistService;
	
    @GET
    @Path("/list/all")
	public List<AlertView> fetchAll(@QueryParam("generatedBy")List<String> generatedByList, 
			@QueryParam("status") List<String> statusList, @QueryParam("statusReason") List<String> statusReasonList,
			@QueryParam("partyId") String partyId) {
		// Missing query parameters reach the service as empty lists or a null partyId, which it
		// treats as no filter.
		return service.fetchAll(generatedByList, statusList,statusReasonList, partyId);
	}
	
    @GET
    @Path("/{id}")
    public Alert fetchAlertById(@PathParam("id") String alertId){
    	// Service exceptions are unchecked and propagate uncaught to the JAX-RS runtime.
    	return service.fetchAlertById(alertId);
    }
	
    @PUT
    @Path("/{id}/status/{status}/{statusReason}")
    public Response updateAlertStatus(@PathParam("id")String alertId,@PathParam("status")String status,@PathParam("statusReason")String statusReason){
    	// Both path segments are converted with fromString before the switch; the status alone
    	// picks the action, and the reason is passed through.
    	AlertStatus alertStatus = AlertStatus.fromString(status);
    	AlertStatusReason alertStatusReason = AlertStatusReason.fromString(statusReason);
    	// CREATED, DISCOUNT and SEND_TO_CASE_MANAGEMENT each call their own service method and log
    	// before and after with the current user. Any other status changes nothing but still gets
    	// 200 OK.
    	switch (alertStatus) {
		case CREATED:
			log.info("Creating alert ["+alertId+"] with Reason ["+statusReason+"]");
			service.createAlert(alertId,alertStatus,alertStatusReason);
			// Logs the raw reason string from the path, not the converted enum.
			log.info("Alert ["+alertId+"] created with Reason ["+statusReason+"] by User ["+productSecurityManager.getCurrentLoggedInUsername()+"]");
			break;
		case DISCOUNT:
			log.info("Discounting alert ["+alertId+"] with Reason ["+statusReason+"]");
			service.discountAlert(alertId,alertStatus,alertStatusReason);
			log.info("Alert ["+alertId+"] discounted " +" with Reason ["+statusReason+"] by User ["+productSecurityManager.getCurrentLoggedInUsername()+"]");
			break;
		case SEND_TO_CASE_MANAGEMENT:
			log.info("Sending alert ["+alertId+"] to Case Management with Reason ["+statusReason+"]");
			service.sendToCaseManagementAlert(alertId,alertStatus,alertStatusReason);
			log.info("Alert ["+alertId+"] sent to Case Management with Reason ["+statusReason+"] by User ["+productSecurityManager.getCurrentLoggedInUsername()+"]");
			break;
		default:
			break;
    	}
    	return Response.ok().build();
    }
    
    @POST
    @Path("/whitelist/{alertId}")
    public Response whiteListAlert(@NotNull @PathParam("alertId") String alertId) {
    	// The whitelist service's string result becomes the response body.
    	String response = whitelistService.addToWhiteList(alertId);
        return Response.ok(response).build();
    }
    
    @POST
    @Path("/document/{alertId}")
    public Response addDocument(@NotNull @PathParam("alertId") String alertId, @NotNull @RequestBody Document payload) {
        Document attachedDocument = null;
        List<DocumentView> documents = null;
        // The server sets the creator, creation time and alert id, overriding whatever the payload
        // carried.
        String userName = productSecurityManager.getCurrentLoggedInUsername();
        if (payload != null) {
        	payload.setCreatedBy(userName);
        	// The time is formatted as month/day/year with a 12-hour clock and an AM/PM marker, in
        	// the server's default time zone and locale.
        	payload.setCreatedOn(new SimpleDateFormat("MM/dd/yyyy h:mm a").format(new Date()));
        	payload.setAlertId(alertId);
        	attachedDocument = service.attachDocument(alertId, payload);
        	// The list is fetched only when attachDocument returns a document; otherwise the
        	// response body is null.
        	if(attachedDocument != null){
        		documents = service.fetchDocumentsForAlert(alertId);
        	}
        	return Response.ok(documents).build();
        } else {
            // A missing body is answered with 400 Bad Request.
            throw new WebApplicationException(Response.Status.BAD_REQUEST);
        }
    }
    
    @GET
    @Path("/documents/{alertId}")
    public List<DocumentView> fetchDocumentsForAlert(@PathParam("alertId") String alertId){
    	return service.fetchDocumentsForAlert(alertId);
    }
    
    @DELETE
    @Path("/document/{alertId}/{documentId}")
    public Response deleteDocument(@NotNull @PathParam("alertId") String alertId, @NotNull @PathParam("documentId") String documentId) {
    	// StringUtils.isEmpty rejects only null and "", so a blank id such as " " still reaches
    	// the service.
    	if((!StringUtils.isEmpty(alertId) && !StringUtils.isEmpty(documentId))){
    		service.deleteDocument(alertId,documentId);
    		return Response.ok().build();
    	}else {
    		throw new WebApplicationException(Response.Status.BAD_REQUEST);
    	}
    }
    public void setService(AlertsService service) {
		this.service = service;
	}
	
	public void setProductSecurityManager(ProductSecurityManager productSecurityManager) {
		this.productSecurityManager = productSecurityManager;
	}
	
	public void setWhitelistService(WhiteListService whiteListService) {
		this.whitelistService = whiteListService;
	}
}
