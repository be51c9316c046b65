/*
 * Exposes screening as POST /screening/party: the JSON input goes to ScreeningService, and the
 * returned alert ID is wrapped in an Alert.
 */
package com.pb.spectrum.fcc.screening.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.alerts.service.AlertsService;
import com.pb.spectrum.fcc.model.alerts.Alert;
import com.pb.spectrum.fcc.model.screening.ScreeningInput;
import com.pb.spectrum.fcc.screening.service.ScreeningService;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Manager
@Path("/screening")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class ScreeningManagerService {
	
	private ScreeningService screeningService;
	private AlertsService alertService;
	

	@POST
	@Path("/party")
	public Alert screenParty(ScreeningInput model){
		// An FCCScreeningException thrown by the service propagates out of this method unchanged.
		String alertID = screeningService.screenParty(model);
		return new Alert(alertID);
	}
	
	// Supplies the screening service, which must be set before any request arrives.
	public void setService(ScreeningService service) {
		this.screeningService = service;
	}

	public void setAlertService(AlertsService alertService) {
		this.alertService = alertService;
	}

}
