/*
 * Exposes list entries under /internal-list as JSON, with each method passing its path values,
 * query values or request body straight to the InternalListService and returning its string
 * unchanged. The service field starts null, so setService must run before any request is served.
 * Write calls wrap the request body map in a ListEntry before handing it on. Several methods share
 * path templates, and JAX-RS tells them apart by HTTP method, by segment count, or by literal
 * segments such as approve and delete.
 */
package com.pb.spectrum.fcc.lists.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.lists.service.InternalListService;
import com.pb.spectrum.fcc.model.lists.ListEntry;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.springframework.web.bind.annotation.RequestBody;

@Manager
@Path ( "/internal-list")
@Produces("application/json")
public class InternalListManagerService {

	private InternalListService service;
	
	@GET
	@Path("/{listId}/entry/{uid}")
	public String getRecord(@PathParam("listId") String listId,@PathParam("uid") String uid){
		return service.getRecord(listId,uid);
	}
	
	// The extra startDate segment gives this template four segments against three for getRecord.
	// JAX-RS must convert that segment to a Long, so a non-numeric value never reaches the
	// service.
	@GET
	@Path("/{listId}/{startDate}/entry/{uid}")
	public String getRecordByVersion(@PathParam("listId") String listId,@PathParam("uid") String uid, @PathParam("startDate") Long startDate){
		return service.getRecordByVersion(listId,uid,startDate);
	}
	
	@GET
	@Path("/{listId}/externalentry/{uid}")
	public String getExternalRecord(@PathParam("listId") String listId,@PathParam("uid") String uid){
		return service.getExternalRecord(listId,uid);
	}
	
	// Of the path and query values, only listId, status and type reach the service, and firstName
	// is written to standard output.
	@GET
	@Path("/{listId}/entries/{status}/{type}")
	public String getListEntries(@PathParam("listId") String listId,@PathParam("status") String status, @PathParam("type") String type, @QueryParam("firstName") String firstName, @QueryParam("lastName") String lastName ,@QueryParam("countries") String countries){
		System.out.println("First Name : " + firstName);
		return service.getListEntries(listId,status,type);
	}
	
	// This has the same template as the GET above, and the HTTP method decides which one runs. The
	// whole filter map goes to filterListEntries as is.
	@POST
	@Path("/{listId}/entries/{status}/{type}")
	public String getListEntriesByFilter(@PathParam("listId") String listId,@PathParam("status") String status,@PathParam("type") String type,@RequestBody Map<String, Object> input ){
			return service.filterListEntries(listId,status,type,input);
	}
	
	@PUT
	@Path("/{listId}/entry/{uid}")
	public String updateRecord(@PathParam("listId") String listId,@PathParam("uid") String uid, @RequestBody Map<String, Object> input){
		// The uid from the path is passed beside the entry built from the body, so the body need
		// not carry it.
		return service.updateRecord(listId,uid,new ListEntry(input));
	}
	
	@POST
	@Path("/{listId}/entry")
	public String createRecord(@PathParam("listId") String listId, @RequestBody Map<String, Object> input){
		return service.createRecord(listId,new ListEntry(input));
	}
	
	// Selected by the literal approve segment. The approve value reaches the service as a raw
	// string.
	@POST
	@Path("/{listId}/entry/approve/{approve}")
	public String approveRecord(@PathParam("listId") String listId,@PathParam("approve") String approve, @RequestBody Map<String, Object> input){
		return service.approveRecord(listId,approve,new ListEntry(input));
	}
	
	// Removal is a POST whose body describes the entry, built into a ListEntry the same way as for
	// create and update.
	@POST
	@Path("/{listId}/entry/delete")
	public String deleteRecords(@PathParam("listId") String listId,@RequestBody Map<String, Object> input){
		return service.deleteRecord(listId,new ListEntry(input));
	}
	
	public void setService(InternalListService service) {
		this.service = service;
	}
}
