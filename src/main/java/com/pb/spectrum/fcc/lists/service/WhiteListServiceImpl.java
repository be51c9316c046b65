/*
 * Each method sends one named flow through the inherited execute and returns its raw output.
 * @Secured requires READ, CREATE or DELETE on the whitelist entity, and @Audit records the add and
 * remove calls.
 */
package com.pb.spectrum.fcc.lists.service;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.annotation.Licensed;
import com.pb.spectrum.fcc.annotation.Secured;
import com.pb.spectrum.fcc.model.security.SecuredEntity;
import com.pb.spectrum.fcc.service.FCCService;

import java.util.HashMap;
import java.util.Map;

@Licensed("SLM")
public class WhiteListServiceImpl extends FCCService implements WhiteListService {

    /**
     * The caller passes nothing; Get_Whitelists is always sent the same one-entry map.
     */
    @Override
	@Secured(entityType = SecuredEntity.WHITELIST, permission = ProductSecurityPermission.READ)
	public String getWhiteLists() {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("test", "test");
		return execute("Get_Whitelists", inputMap);
	}

    /**
     * The alert id is the flow's only input and is also recorded as the audited object id.
     */
    @Override
	@Secured(entityType = SecuredEntity.WHITELIST, permission = ProductSecurityPermission.CREATE)
    @Audit(module = "FCC", event = "Update", exceptionConvertsToError = true, objectId = "#alertId", objectType = "FCC Alert", tags = { "FCC Alert", "WhiteList" }, message = "Whitelist Alert" , after = true)
	public String addToWhiteList( String alertId) {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("alertId", alertId);
		return execute("WhitelistPartyToList", inputMap);
	}
	
    /**
     * The caller's map goes to Remove_Whitelist unchanged, so its keys must match that flow's
     * inputs; the audit entry has an empty object id.
     */
    @Override
	@Audit(module = "FCC", event = "Delete" , exceptionConvertsToError = true, objectId = "", objectType = "FCC Whitelist", tags = { "FCC WhiteList", "WhiteList" , "Party" }, message = "Remove from whitelist" , after = true)
	@Secured(entityType = SecuredEntity.WHITELIST, permission = ProductSecurityPermission.DELETE)
	public String removeFromWhiteList(Map<String, Object> whitelist) {
		return execute("Remove_Whitelist", whitelist);
	}

}
