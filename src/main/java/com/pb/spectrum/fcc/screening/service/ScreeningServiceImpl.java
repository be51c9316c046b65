/*
 * Screens one party by running a screening flow on the input and taking the alert ID from its
 * reply, then starts a negative media job for that alert. A non-blank party ID selects both flow
 * names. It also decides whether the job receives the party ID or the party name. A failure to
 * start the job is only logged; any other failure becomes an FCCScreeningException.
 */
package com.pb.spectrum.fcc.screening.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.annotation.Licensed;
import com.pb.spectrum.fcc.annotation.Secured;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.screening.ScreeningInput;
import com.pb.spectrum.fcc.model.security.SecuredEntity;
import com.pb.spectrum.fcc.parser.ScreeningParser;
import com.pb.spectrum.fcc.service.FCCService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Licensed({"SPS"})
public class ScreeningServiceImpl extends FCCService implements ScreeningService{

	private static final Log log = LogFactory.getLog(ScreeningServiceImpl.class);
	
	@Override
	@Secured(entityType=SecuredEntity.SCREENING, permission=ProductSecurityPermission.EXECUTE)
	@Audit(module="FCC Screening",event="Read",exceptionConvertsToError=true, 
		   objectType="FCC Screening Input", objectId="#model.toString()",
		   tags={"FCC Screening", "Screen Party"}, message="Get Screening Results for a PartyID/Party Name")
	public String screenParty(ScreeningInput model) throws FCCScreeningException {
		try{
			// Blankness decides, not null alone: a party ID of "  " takes the without-PID flows.
			String spectrumScreeningFlow = StringUtils.isNotBlank(model.getPartyID()) ? "Manual_Screening_With_PartyID" : "Manual_Screen_Without_PID_without_NegMed";
			String negativeMediaScreeningFlow = StringUtils.isNotBlank(model.getPartyID()) ? "Manual_Screening_With_PartyID_With_NegMedia_Only_job" : "Manual_Screen_RealTime_Without_PID_with_NegMedia_Only_Job";
			// Converted before setAlertID below, so the screening input does not carry the new
			// alert ID.
			Map<String,Object> input = new ObjectMapper().convertValue(model, Map.class);
			Map<String, String> options = new HashMap<String, String>();
			// The single requested threshold is sent as both the cleansed and the uncleansed
			// threshold option.
			options.put("cleansed_threshold", model.getThreshold());
			options.put("uncleansed_threshold", model.getThreshold());
			
			log.debug("Screening Input :: "+new ObjectMapper().writeValueAsString(input));
			String responseJSON = execute(spectrumScreeningFlow, input,  options);
			log.debug("Screening Result Output :: "+responseJSON);
			String alertID = ScreeningParser.parseScreeningResult(responseJSON);
			
			// Fall back to a generated alert ID, then kick off Negative Media Screening for Manual Screening
			if (alertID == null || alertID.trim().equals("")) {				
				// Millisecond clock plus a suffix, e.g. a reading of 1000 gives 1000_MANUAL_ALERT,
				// so a reply without an alert ID still yields a non-blank ID.
				alertID = System.currentTimeMillis() + "_MANUAL_ALERT";						
			} 
			Map<String, String> negMedInput = new HashMap<String, String>();
			
			model.setAlertID(alertID);
			negMedInput.put("o_alertID", alertID);
			log.info("Alert ID after screening : "+alertID);
			
			if(StringUtils.isNotBlank(model.getPartyID())){
				negMedInput.put("partyID", model.getPartyID());
			}
			else{
				negMedInput.put("o_partyName", model.getPartyName());
			}
			
			// Caught separately, so a failed start of the negative media job does not lose the
			// alert ID that screening already produced.
			try { 
				log.info("Manual Negative Media Screening Input :: "
						+ new ObjectMapper().writeValueAsString(negMedInput));
				String response = executeJob(negativeMediaScreeningFlow, negMedInput,
						null, null); 
				log.debug("Manual Negative Media Screening jobId :: "+response);
			} catch (Exception e) {
				log.error(e);
			}

			return alertID;
		} catch (Exception ex) {
			throw new FCCScreeningException("Exception occured while fetching Screening Result for Input ["+model+"]", ex);
		}
	}
}
