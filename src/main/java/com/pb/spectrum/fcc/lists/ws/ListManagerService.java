/*
 * Serves list definitions under /list as JSON by handing each request to the ListService set
 * through setService. Creating a list takes a ListInput and returns the service's string in a 200
 * response. Editing wraps the raw map in MapData and returns an empty 200. The remaining GET
 * methods return service results directly. DELETE deactivates a list by id, and upload passes raw
 * bytes to the service and returns the service's own Response.
 */
package com.pb.spectrum.fcc.lists.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.lists.service.ListService;
import com.pb.spectrum.fcc.model.common.ListInput;
import com.pb.spectrum.fcc.model.common.MapData;
import com.pb.spectrum.fcc.model.lists.ListEntity;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Manager
@Path("/list")
@Produces("application/json")
public class ListManagerService {
	private static final Log log = LogFactory.getLog(ListManagerService.class);
	private ListService service;
	
	@POST
	@Consumes("application/json")
	public Response createList(@RequestBody ListInput model){
		// Logged at debug level through the model's string form.
		log.debug(model);
		String output = service.createList(model);
		return Response.ok(output).build();
	}
	
	@PUT
	@Consumes("application/json")
	public Response editList(@RequestBody Map<String, Object> model){
		service.editList(new MapData(model));
		// The reply is an empty 200 whatever editList produces. Only an exception from editList
		// changes the outcome.
		return Response.ok().build();
	}
	
	/**
	 * The missing leading slash makes no difference in JAX-RS. A GET to /list/entity/x also has
	 * two segments, but the literal entity segment makes JAX-RS prefer getListEntities.
	 */
	@GET
	@Path("{listId}/{listVersionId}")
	public ListEntity getList(@PathParam("listId") String listId,@PathParam("listVersionId") String listVersionId){
		return service.getList(listId, listVersionId);
	}
	
	@GET
	public List<ListEntity> getLists(){
		return service.getLists();
	}
	
	@GET
	@Path("/entity/{entityName}")
	public String getListEntities(@PathParam("entityName") String entity){
		return service.getListEntities( entity);
	}
	
	@GET
	@Path("/config")
	public String getListTypeVendorConfig(@QueryParam("listType") String listType,@QueryParam("vendor") String vendor){
		return service.getListTypeVendorConfig(listType,vendor);
	}
	
	@GET
	@Path("/configScheduler")
	public String getListTypeVendorConfigScheduler(@QueryParam("listType") String listType,@QueryParam("vendor") String vendor){
		return service.getListTypeVendorConfigScheduler(listType,vendor);
	}
	
	@GET
	@Path("/duplicates")
	public String getDuplicates(@QueryParam("firstName") String firstName,@QueryParam("lastName") String lastName,@QueryParam("country") String country){
		return service.getDuplicates(firstName,lastName,country);
	}
	
	@DELETE
	@Path("/{listId}")
	public String deactivateList(@PathParam("listId") String listId){
		return service.deactivateList(listId);
	}
	
	@POST
	@Path("/upload/{listId}")
	@Consumes("application/octet-stream")
	public Response uploadList(@PathParam("listId") String listId,@RequestParam("file") byte[] file){
		
		// The service builds the whole Response, so the status and body come from uploadList and
		// not from this method.
		return service.uploadList(listId,file);
	}
	
	public void setService(ListService service){
		this.service = service;
	}
}
