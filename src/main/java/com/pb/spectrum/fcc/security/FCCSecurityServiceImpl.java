/*
 * Fetches list types, countries and portfolios by running named services through the inherited
 * execute method and parsing its JSON text into untyped lists and maps. Any exception in a lookup,
 * parse errors included, is rethrown as FCCScreeningException with a message naming the lookup.
 */
package com.pb.spectrum.fcc.security;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.service.FCCService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FCCSecurityServiceImpl extends FCCService implements FCCSecurityService {

	@Override
	public Map<String, List<String>> getListTypes() throws FCCScreeningException {
		try {
			// Stays null when the service returns no rows, so callers get null rather than an
			// empty map.
			Map<String, List<String>> listTypeMap = null;
			List<Map<String,Object>> output =  new ObjectMapper().readValue(execute("GetAllListNames"), List.class);
			
			if( CollectionUtils.isNotEmpty(output)) {
			    listTypeMap = new HashMap<String, List<String>>(output.size());

			    for (Map<String,Object> outputMap : output) {
                    // A row such as {ListType: X, Lists: [{Name: A}, {Name: " "}]} becomes X
                    // mapped to [A]; a repeated ListType overwrites the earlier entry.
                    listTypeMap.put((String) outputMap.get("ListType"),getListNamesForListType(new ObjectMapper().convertValue(outputMap.get("Lists"), List.class)));
    			}
			}
			return listTypeMap;
		}
		catch(Exception e) {
			throw new FCCScreeningException("Error occured while fetching ListType from HUB",e);
		}
	}

	@Override
	public List<Map<String, String>> getCountries() throws FCCScreeningException{

		// The result is parsed without element types, so each element is whatever map shape the
		// JSON holds.
		try {return new ObjectMapper().readValue(execute("GetAllSupportedCountries"), List.class);}
		catch(Exception e) {
			throw new FCCScreeningException("Error occured while fetching Countries from HUB",e);
		}
	}

	@Override
	public List<Map<String, String>> getPortfolios() throws FCCScreeningException {
		try {
			return new ObjectMapper().readValue(execute("GetPortfolioList"), List.class);
		}
		catch(Exception e) {
			throw new FCCScreeningException("Error occured while fetching Portfolio from HUB",e);
		}
	}
	
	@SuppressWarnings("unchecked")
    private List<String> getListNamesForListType(List<Map<String,String>> listMap){
		// Returns null for null or empty input; blank names are dropped, so input holding only
		// blank names gives an empty list.
		List<String> listNames = null;
	    
	    if ( CollectionUtils.isNotEmpty(listMap)) {
	        listNames = new ArrayList<>(listMap.size());
	        
	        for (Map<String,String> listName : listMap) {
                if (StringUtils.isNotBlank(listName.get("Name"))) {
                    listNames.add(listName.get("Name"));
                }
            }
	    }
		return listNames;
	}

}
