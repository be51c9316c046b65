/*
 * Manages whitelists under /whitelist through a WhiteListService that must be set through
 * setWhiteListService first. A GET returns the service's whitelist string, and a POST to /remove
 * passes the request map to removeFromWhiteList. Both wrap the result in a 200 response, and their
 * info log lines appear only after the service call has returned without throwing.
 */
package com.pb.spectrum.fcc.lists.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.lists.service.WhiteListService;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestBody;

@Manager
@Path("/whitelist")
@Produces("application/json")
public class WhitelistManagerService {
	private static final Log log = LogFactory.getLog(WhitelistManagerService.class);
	private WhiteListService whiteListService;

	@GET
	public Response getWhitelists() {
		String res = whiteListService.getWhiteLists();
		log.info("Getwhitelists successful");
		return Response.ok(res).build();
	}
	
	@POST
	@Path("/remove")
	public Response removeWhiteList(@RequestBody Map<String, Object> whitelists){
		String res = whiteListService.removeFromWhiteList(whitelists);
		log.info("Remove from whitelist successful");
		return Response.ok(res).build();
	}
	public void setWhiteListService(WhiteListService whiteListService) {
		this.whiteListService = whiteListService;
	}
}
