/*
 * Turns JSON array text into Portfolio objects. parsePortfolioList maps every element through
 * populatePortfolio and drops any null results, while parsePortfolio maps only the first element.
 * Jackson exceptions propagate unwrapped to the caller.
 */
package com.pb.spectrum.fcc.parser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.fcc.model.common.SpectrumDate;
import com.pb.spectrum.fcc.model.portfolio.Portfolio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PortfolioParser
{
    private static final Log log = LogFactory.getLog( PortfolioParser.class );
    
    /**
     * Portfolios keep the order of the response, and elements with a blank id are left out.
     */
    public static List<Portfolio> parsePortfolioList( String responseJSON ) throws JsonParseException, JsonMappingException, IOException
    {
        List<Portfolio> portfolios = new ArrayList<>();
        List<Map<String, Object>> output = new ObjectMapper().readValue( responseJSON, new TypeReference<List<Map<String, Object>>>() {} );
                
        for( Map<String, Object> portfolioResponse : output ) {
            Portfolio portfolio = populatePortfolio( portfolioResponse );
            if ( portfolio != null ) {
                portfolios.add( portfolio );
            }
        }
        
        return portfolios;
    }

    /**
     * Returns null both when the array is empty and when the first element has a blank id.
     */
    public static Portfolio parsePortfolio( String responseJSON ) throws JsonParseException, JsonMappingException, IOException
    {
        List<Map<String, Object>> output = new ObjectMapper().readValue( responseJSON, new TypeReference<List<Map<String, Object>>>() {} );
        if ( output.isEmpty() ) {
            log.info( "No Party Groups found" );
            return null;
        }
        
        return populatePortfolio( output.get( 0 ) );
    }
    
    private static Portfolio populatePortfolio ( Map<String, Object> responseMap ) {
        // A blank id yields null, which parsePortfolioList filters out.
        if ( StringUtils.isBlank( (String) responseMap.get( "id" ) ) ) {
            return null;
        }
        
        Portfolio portfolio = new Portfolio();
        portfolio.setId( (String) responseMap.get( "id" ) );
        portfolio.setName( (String)responseMap.get( "name" ) );
        // A missing date converts to null.
        portfolio.setEffectiveDate( new ObjectMapper().convertValue( responseMap.get( "effectiveDate" ), SpectrumDate.class ) );
        portfolio.setLastUpdateDate( new ObjectMapper().convertValue( responseMap.get( "lastUpdateDate" ), SpectrumDate.class ) );
        portfolio.setEffectiveStatus( (String) responseMap.get( "effectiveStatus" ) );
        
        // Each mappedLists entry adds its listId value to the portfolio; when the array is absent
        // or empty, nothing is added.
        List<Map<String, Object>> mappedLists = new ObjectMapper().convertValue( responseMap.get( "mappedLists" ), List.class );
        if ( CollectionUtils.isNotEmpty( mappedLists ) ) {
            for ( Map<String, Object> list : mappedLists ) {
                portfolio.addToMappedLists( (String)list.get( "listId" ) );
            }
        }
        return portfolio;
    }
}
