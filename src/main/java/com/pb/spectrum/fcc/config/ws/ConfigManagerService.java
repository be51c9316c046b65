/*
 * Exposes the configuration service as JSON endpoints under /config. GET and POST on /list/type
 * and /list/vendor each hand straight to the injected ConfigService and return its ListType list
 * unchanged.
 */
package com.pb.spectrum.fcc.config.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.config.service.ConfigService;
import com.pb.spectrum.fcc.model.config.ListType;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Manager
@Path("/config")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class ConfigManagerService {

	/**
	 * Set through setService before any request is served; every endpoint dereferences it without
	 * a check.
	 */
	private ConfigService service;

	@GET
	@Path("/list/type")
	public List<ListType> fetchAll() {
		return service.getListTypes();
	}

	@POST
	@Path("/list/type")
	public List<ListType> updateListTypes(List<Map<String, String>> listTypes) {
		return service.updateListTypes(listTypes);
	}

	@GET
	@Path("/list/vendor")
	public List<ListType> fetchVendors() {
		return service.getListVendors();
	}

	@POST
	@Path("/list/vendor")
	public List<ListType> updateListVendors(List<Map<String, String>> listTypes) {
		return service.updateListVendors(listTypes);
	}

	public ConfigService getService() {
		return service;
	}

	public void setService(ConfigService service) {
		this.service = service;
	}
	
	
}
