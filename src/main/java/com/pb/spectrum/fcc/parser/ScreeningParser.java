/*
 * Reads the ALERT_ID value from the first element of a JSON array, returning null for a null or
 * empty array. Any failure is rethrown as FCCScreeningException, including a non-string ALERT_ID.
 */
package com.pb.spectrum.fcc.parser;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.fcc.exception.FCCScreeningException;

import java.util.List;
import java.util.Map;

public class ScreeningParser
{
    private static final String ALERT_ID = "ALERT_ID";
    
    public static String parseScreeningResult( String responseJSON ) throws FCCScreeningException
    {
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<Map<String, Object>> listResult = mapper.readValue( responseJSON, 
                                                                       new TypeReference<List<Map<String, Object>>>() {} );
            if ( listResult == null || listResult.isEmpty() ) {
                return null;
            }
            // Elements after the first are ignored, and a missing ALERT_ID key gives null.
            return (String)listResult.get( 0 ).get( ALERT_ID );
        }
        catch ( Exception e ) {
            throw new FCCScreeningException( "Exception occured while processing Screening Results", e );
        }
    }
}
