/*
 * Exposes PortfolioService under /portfolio as JSON endpoints, each passing its input unchanged to
 * the injected service, so security checks, auditing and error wrapping come from the service
 * implementation.
 */
package com.pb.spectrum.fcc.portfolio.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.model.portfolio.Portfolio;
import com.pb.spectrum.fcc.model.portfolio.PortfolioInput;
import com.pb.spectrum.fcc.portfolio.service.PortfolioService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.web.bind.annotation.RequestBody;

@Manager
@Path("/portfolio")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class PortfolioManagerService {

	private PortfolioService service;
	// GET /portfolio/list is matched here rather than by view's /{id}, because JAX-RS ranks
	// literal path segments above templates.
	@GET
	@Path("/list")
	public List<Portfolio> fetchAll(){
		return service.fetchAll();
	}
	
	@POST
	@Path("/add")
	public void add(@RequestBody PortfolioInput input){
		service.add(input);
	}
	
	@GET
	@Path("/{id}")
	public Portfolio view(@PathParam("id")String portfolioId){
		return service.view(portfolioId);
	}
	
	@PUT
	@Path("/edit")
	public void edit(@RequestBody PortfolioInput input){
		service.edit(input);
	}
	
	// Every endpoint dereferences this service, so it must be set before any request arrives.
	public void setService(PortfolioService service) {
		this.service = service;
	}
}
