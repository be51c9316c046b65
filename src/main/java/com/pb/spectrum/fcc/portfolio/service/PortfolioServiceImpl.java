/*
 * Implements portfolio operations by running named flows through the inherited execute methods and
 * parsing the JSON replies with PortfolioParser. Create and edit both send the portfolio,
 * converted to a map, to the AddPortfolio flow, and an isEdit flag tells them apart. Create first
 * rejects a name already returned by fetchAll. After the flow returns, it registers the name with
 * the security registry, which setSecurityRegistry must supply first. Failures are logged and
 * rethrown as FCCScreeningException.
 */
package com.pb.spectrum.fcc.portfolio.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.annotation.Secured;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.portfolio.Portfolio;
import com.pb.spectrum.fcc.model.portfolio.PortfolioInput;
import com.pb.spectrum.fcc.model.security.SecuredEntity;
import com.pb.spectrum.fcc.parser.PortfolioParser;
import com.pb.spectrum.fcc.security.FCCSecurityRegistry;
import com.pb.spectrum.fcc.service.FCCService;
import com.pb.spectrum.fcc.util.FCCUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PortfolioServiceImpl extends FCCService implements PortfolioService{

	private FCCSecurityRegistry securityRegistry;
	private static final Log  log = LogFactory.getLog(PortfolioServiceImpl.class);

	@Override
	@Secured(entityType=SecuredEntity.PORTFOLIO, permission=ProductSecurityPermission.READ)
	@Audit(module="FCC Screening", event="Read", 
	exceptionConvertsToError=true, objectType="FCC Party Group",
		   tags={"FetchAll", "FCC Party Group"}, message="Get top 100 Party Groups")
	public List<Portfolio> fetchAll() {
		// This call sits outside the try, so an exception thrown by execute itself propagates
		// unwrapped; only parsing failures get the fetch message.
		String responseJSON = execute("GetPortfolioList");
		try{
			return PortfolioParser.parsePortfolioList(responseJSON);
		}catch(Exception e){
			log.error(e);
			throw new FCCScreeningException("Error Occurred while fetching portfolios", e);
		}
		
	}

	@Override
	@Secured(entityType=SecuredEntity.PORTFOLIO, permission=ProductSecurityPermission.CREATE)
	@Audit(module="FCC Screening", event="Create", 
		   exceptionConvertsToError=true, objectId="#portfolio.toString()", objectType="FCC Party Group",
		   tags={"Add Party Group", "FCC Pary Group"}, message="Add Party Group")
	public void add(PortfolioInput portfolio) {
		try{
			// A name that differs only in case is rejected. This exception is caught below and
			// rewrapped with the generic adding message, which keeps it as the cause.
			if(checkIfNameExists(portfolio.getName())){
				throw new FCCScreeningException("The name "+portfolio.getName()+" already exists.");
			}
			// The ID is set before conversion so that the map sent to the flow carries it.
			portfolio.setId(FCCUtils.buildPortfolioId(portfolio.getName()));
			Map<String, Object> input = new ObjectMapper().convertValue(portfolio, Map.class);
			// Shares its flow with edit; false marks a new portfolio.
			input.put("isEdit", false);
			execute("AddPortfolio", input);
			// Runs only after AddPortfolio returns without throwing, so a failed create registers
			// nothing.
			securityRegistry.registerNewPortfolio(portfolio.getName());
		}catch(Exception e){
			log.error(e);
			throw new FCCScreeningException("Error Occurred while adding Party Group : "+portfolio, e);
		}
	}

	@Override
	@Secured(entityType=SecuredEntity.PORTFOLIO, permission=ProductSecurityPermission.READ)
	@Audit(module="FCC Screening", event="Read", 
	exceptionConvertsToError=true, objectId="#portfolioID", objectType="FCC Party Group",
       tags={"FetchByPartyGroupId", "FCC Party Group"}, message="Get Party Group by Id")
	public Portfolio view(String portfolioID) {
		try{
			Map<String, Object> input = new HashMap<String, Object>();
			input.put("portfolioID", portfolioID);
			String responseJSON = execute("GetPortfolio", input);
			return PortfolioParser.parsePortfolio(responseJSON);
		}catch(Exception e){
			log.error(e);
			throw new FCCScreeningException("Error Occurred while fetching Party Group : "+portfolioID, e);
		}
	}

	@Override
	@Secured(entityType=SecuredEntity.PORTFOLIO, permission=ProductSecurityPermission.WRITE)
	@Audit(module="FCC Screening", event="Update", 
		   exceptionConvertsToError=true, objectId="#portfolio.toString()", objectType="FCC Party Group",
		   tags={"Update Party Group", "FCC Pary Group"}, message="Update Party Group")
	public void edit(PortfolioInput portfolio) {
		try{
			// Overwritten before conversion, so the map always sends 0 as the last update date,
			// whatever the caller supplied.
			portfolio.setLastUpdateDate(0L);
			Map<String, Object> input = new ObjectMapper().convertValue(portfolio, Map.class);
			// true marks an update to the shared AddPortfolio flow; unlike add, edit makes no name
			// check and no registry call.
			input.put("isEdit", true);
			execute("AddPortfolio", input);
		}catch(Exception e){
			log.error(e);
			throw new FCCScreeningException("Error Occurred while updating Party Group : "+portfolio, e);
		}
	}

	@Override
	public List<Portfolio> search() {
		return null;
	}

	public void setSecurityRegistry(FCCSecurityRegistry securityRegistry) {
		this.securityRegistry = securityRegistry;
	}
	
	/**
	 * Loads the full list through fetchAll and stops at the first case-insensitive match;
	 * StringUtils treats two nulls as equal, so a null name matches a portfolio whose name is
	 * null.
	 */
	private boolean checkIfNameExists(String name){
		for(Portfolio p : fetchAll()){
			if(StringUtils.equalsIgnoreCase(name, p.getName())){
				return true;
			}
		}
		return false;
	}

}
