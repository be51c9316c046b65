/*
 * Turns JSON response text from the screening service into alert model objects. parseAlert reads
 * only the first element of a JSON array and copies its top-level fields onto an Alert. It then
 * builds one Hit per entry of the "Hit" array, choosing how to read each child by its "type".
 * After that it deduplicates each hit's matches, sets the party id on every hit of a manual alert,
 * rolls up the scores and sorts the hits. parseAlertView merges rows that share an alert id, and
 * parseDocuments maps rows straight to DocumentView. Nested "Details" and "Score" arrays are
 * searched with getValueByType and getMapByType, and JSON read failures are rethrown as
 * FCCScreeningException.
 */
package com.pb.spectrum.fcc.parser;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.alerts.Alert;
import com.pb.spectrum.fcc.model.alerts.AlertView;
import com.pb.spectrum.fcc.model.alerts.DocumentView;
import com.pb.spectrum.fcc.model.alerts.Hit;
import com.pb.spectrum.fcc.model.alerts.ListCleanseType;
import com.pb.spectrum.fcc.model.alerts.Match;
import com.pb.spectrum.fcc.model.alerts.ScoringDetails;
import com.pb.spectrum.fcc.model.common.SpectrumDate;
import com.pb.spectrum.fcc.model.negativemedia.NegativeMedia;
import com.pb.spectrum.fcc.model.party.Address;
import com.pb.spectrum.fcc.model.party.Party;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Parse the JSON response for an Alert into an Alert object
 */
public class AlertsParser
{
    private static final Log log = LogFactory.getLog( AlertsParser.class );
    
    /**
     * An empty JSON array yields a new Alert with no fields set. hasRole is handed down to
     * createMatches, where it decides whether ORIGINAL-cleanse matches are kept.
     */
    public static Alert parseAlert( String responseJSON, Boolean hasRole )
    {
        Alert alert = new Alert();
        try {
            // Only index 0 of this array is read below; any further elements are ignored.
            List<Map<String, Object>> output = new ObjectMapper().readValue( responseJSON, new TypeReference<List<Map<String, Object>>>() {} );
            if ( output.isEmpty() ) {
                log.info( "No Alert Details found" );
                return alert;
            }
            
            Map<String, Object> alertResponseMap = output.get( 0 );
            //Parse response for Alert
            populateAlert( alert, alertResponseMap );
            
            //Parse Hits for the Alert
            List<Map<String, Object>> hitMapList = new ObjectMapper().convertValue( alertResponseMap.get( Constants.HIT ), List.class );
            // When the "Hit" key is absent or its array is empty, the alert keeps only its
            // top-level fields: scores are not rolled up and nothing is sorted.
            if ( hitMapList != null && hitMapList.size() > 0 ){
                hitMapList.forEach( hitMap -> createHit( hitMap, alert, hasRole ) );
                
                log.debug( "Number of Hits found for Alert [" + alert.getAlertId() + "] :: " + alert.getHits().size() );
                
                //De-dupe matches per HIT
                alert.getHits().forEach( hit -> hit.setMatches( dedupeMatches( hit.getMatches() ) ) );
                //Update party ID for MANUAL alerts
                if ( StringUtils.equalsIgnoreCase( Constants.MANUAL, alert.getAlertType() ) ) {
                    // getValueByType gives "" when no Details entry holds ManualParty.
                    alert.getHits().forEach( hit -> hit.setPartyId( getValueByType( alertResponseMap, Constants.DETAILS, Constants.MANUAL_PARTY ) ) );   
                }

                // This rollup runs only after every hit has been deduplicated and, for manual
                // alerts, given its party id, so it sees the hits in their final form. The sort
                // that follows is ascending by weight, so a hit given weight 100 for negative
                // media comes after any hit of lower weight.
                alert.updateListMatchScores();

                //Sort HITS in ascending order of their Weights
                alert.getHits().sort( (h1, h2) -> Integer.compare( h1.getWeight(), h2.getWeight() ) );
                alert.getHits().forEach( hit -> log.debug( "Number of unique Matches found for Hit ID [" + hit.getHitId() + "] :: " + hit.getMatches().size() ) );
            }
        }
        catch ( IOException e )
        {
            // Only Jackson I/O and parse errors reach this block. The raw response is logged at
            // debug level only, and the error is rethrown wrapped.
            log.error( "Error occurred while parsing Alert", e );
            log.debug( "Error processing Response :: " + responseJSON );
            throw new FCCScreeningException( "Error occured while processing Alert", e );
        }
        
        return alert;
    }

    /**
     * If the JSON is a null literal or an empty array, the result is an empty list rather than
     * null. Otherwise the rows go through mergeAlertView.
     */
    public static List<AlertView> parseAlertView( String responseJSON )
    {
        try
        {
            ObjectMapper mapper = new ObjectMapper();
            List<AlertView> alerts = mapper.readValue( responseJSON, new TypeReference<List<AlertView>>() {} );
            
            List<AlertView> mergedAlerts = new ArrayList<>();
            if ( CollectionUtils.isNotEmpty( alerts )  ) {
                mergedAlerts = mergeAlertView( alerts );
            }
            log.info("Number of Alerts to display : " +mergedAlerts.size());
            return mergedAlerts;
        }
        catch ( IOException ex )
        {
            log.error( "Error occurred while parsing response for AlertView", ex );
            throw new FCCScreeningException( "Error occurred while parsing response for AlertView", ex );
        }
    }
    
    /**
     * Keeps the first AlertView seen for each non-blank alert id and folds each later view with
     * that id into it through updateAlertView; views with a blank id are dropped. Example: rows A,
     * B, A give two views, and the second A's list name, party name, list type and scores are
     * merged into the first A.
     */
    private static List<AlertView> mergeAlertView ( List<AlertView> alerts ) {
        Map<String, AlertView> alertMap = new HashMap<>( alerts.size() );
        for ( AlertView alertView : alerts ) {
            if ( StringUtils.isNotBlank( alertView.getAlertId() ) ) {
                if ( alertMap.containsKey( alertView.getAlertId() ) ) {
                    updateAlertView( alertMap.get( alertView.getAlertId() ), alertView );
                }
                else {
                    alertMap.put ( alertView.getAlertId(), alertView );
                }
            }
        }
        // The result follows HashMap iteration order, not the order of the response.
        return new ArrayList<>( alertMap.values() );
    }
    
    /**
     * The rows are bound to DocumentView with no further processing, and malformed JSON becomes an
     * FCCScreeningException.
     */
    public static List<DocumentView> parseDocuments( String responseJSON )
    {
        try
        {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue( responseJSON, new TypeReference<List<DocumentView>>() {} );
        }
        catch ( IOException ex )
        {
            log.error( "Error occurred while parsing response for DocumentView", ex );
            throw new FCCScreeningException( "Error occurred while parsing response for DocumentView", ex );
        }
    }
    
    /**
     * Each top-level value is cast to String, so these keys must hold JSON strings or be absent,
     * in which case the field is null.
     */
    private static void populateAlert( Alert alert, Map<String, Object> response ) {
        alert.setAlertId( (String) response.get( "alertID" ) );
        alert.setAlertStatus( (String)response.get( "AlertStatus" ) );
        alert.setAlertStatusReason( (String)response.get( "AlertStatusReason" ) );
        // PartyGUID is not a top-level key: it is the "id" of the first Details entry whose values
        // include the string PartyGUID, or "" when there is none.
        alert.setPartyGUID( getValueByType( response, Constants.DETAILS, "PartyGUID" ) );
        // Jackson converts a missing CreatedOn to null, so createdOn stays null in that case.
        alert.setCreatedOn( new ObjectMapper().convertValue( response.get( "CreatedOn" ), SpectrumDate.class ) );
        alert.setAlertType( (String) response.get( "alertType" ) );
        // The manual party is set here, before any hit is built, because createHit reads
        // getManualParty. The type check ignores case.
        if ( StringUtils.equalsIgnoreCase( Constants.MANUAL, alert.getAlertType() ) ) {
            alert.setManualParty( getManualParty( response ) );
        }
    }
    
    /**
     * Both the name and the address come from the Details entry tagged ManualParty. If there is no
     * such entry the name is "" and, because getMapByType returns an empty map, every address
     * field is null.
     */
    private static Party getManualParty ( Map<String, Object> response ) {
        Party party = new Party();
        party.setName( getValueByType( response, Constants.DETAILS, Constants.MANUAL_PARTY , Constants.MANUAL_PARTY_NAME ) );
        party.setAddress( populatePartyAddress( getMapByType( response, Constants.DETAILS, Constants.MANUAL_PARTY ) ) );
        
        return party;
    }
    
    /**
     * Builds one Hit from a "Hit" entry and appends it to the alert. A manual alert's party is
     * attached before the children are read, so the Portfolio case writes into that party.
     */
    private static void createHit( Map<String, Object> hitMap, Alert alert, Boolean hasRole ) 
    {
        Hit hit = new Hit();
        hit.setHitId( (String) hitMap.get( Constants.ID ) );
        hit.setListName( (String) hitMap.get( Constants.LIST_NAME ) );
        
        // If "Child" is absent, the hit gets no list type, matches, party or negative media, but
        // its score update and top-level fields below still run.
        List<Map<String, Object>> hitChild = new ObjectMapper().convertValue( hitMap.get( Constants.CHILD ), List.class );
        if ( alert.getManualParty() != null ) {
            hit.setGeneratedForParty( alert.getManualParty() );
        }
        if ( hitChild != null ) {
            for ( Map<String, Object> child : hitChild ) {
                // The Constants fields are compile-time constants, so they can serve as case
                // labels here. A child whose type matches no case is skipped.
                switch( (String) child.get( Constants.TYPE ) )
                {
                    // The list type is the "id" of the first Details entry whose values include
                    // "ListType".
                    case Constants.LIST : hit.setListType( getValueByType( child, Constants.DETAILS, "ListType" ) );
                    break;
                    case Constants.MATCH : 
                        // The raw ListEntryId keeps its numeric prefix here; createMatches strips
                        // the prefix.
                        String listEntryId = (String) child.get( Constants.LIST_ENTRY_ID );
                        // Matches from several Match children build up on the same hit, and
                        // parseAlert removes duplicates among them later.
                        hit.getMatches().addAll( createMatches( new ObjectMapper().convertValue( child.get( Constants.DETAILS), List.class ), 
                                                                listEntryId, hasRole ) );
                    break;
                    //For Manual Alert, Party will come along Portfolio. Populate Party based on Alert Type. 
                    case Constants.PARTY :
                        // Only the first Details element (party version) is read. The name is the
                        // PartyFullName property of its Score entry tagged PartyData, and the
                        // address is taken from the whole Score entry tagged Address.
                        hit.setPartyId( (String) child.get( Constants.ID ) );
                        List<Map<String, Object>> partyVersion = new ObjectMapper().convertValue( child.get( Constants.DETAILS ), List.class );
                        //For System Alert
                        hit.getGeneratedForParty().setId( hit.getPartyId() );
                        hit.getGeneratedForParty().setName( getValueByType( partyVersion.get( 0 ), Constants.SCORE, "PartyData", "PartyFullName" ) );
                        hit.getGeneratedForParty().setAddress( populatePartyAddress( getMapByType( partyVersion.get( 0 ), Constants.SCORE, Constants.ADDRESS ) ) );
                        
                        break;
                   // This is for Manual Alerts
                    case Constants.PORTFOLIO :
                        // The portfolio id and name come straight from the child map, not from its
                        // Details.
                        hit.getGeneratedForParty().getPortfolio().setId( (String) child.get( Constants.ID ) );
                        hit.getGeneratedForParty().getPortfolio().setName( (String) child.get( "Name" ) );
                        break;
                    case Constants.NEGATIVE_MEDIA :
                        // Each NegativeMediaMatch child adds one entry, and the list is sorted
                        // again after every add, so it stays highest score first. For example, 0.9
                        // comes before 0.4.
                        hit.setWeight( 100 );
                        hit.addToNegativeMatches( createNegativeMediaMatch( child ) );
                        hit.getNegativeMediaMatches().sort( (n1, n2) -> Double.compare( n2.getScore(), n1.getScore() ) );
                        break; 
                }
            }
            // These counts are taken before any deduplication.
            log.info( "Cleansed Matches found for Hit [" + hit.getHitId() + "] : " + hit.getMatches().stream().filter( m -> m.getType() == ListCleanseType.CLEANSED ).collect( Collectors.toList() ).size() );
            log.info( "Uncleansed Matches found for Hit [" + hit.getHitId() + "] : " + hit.getMatches().stream().filter( m -> m.getType() == ListCleanseType.UNCLEANSED ).collect( Collectors.toList() ).size() );
        }
        
        // This runs once all children are read, which is before parseAlert deduplicates the
        // matches.
        hit.updateListMatchScore();

        hit.setSystemId( (String) hitMap.get( "SystemID" ) );
        hit.setHitStatus( (String)hitMap.get( "HitStatus" ) );
        hit.setType( (String)hitMap.get( "HitType" ) ); 
        hit.setMatchScore( (String)hitMap.get( "MatchScore" ) );
        hit.setCreatedOn( new ObjectMapper().convertValue( hitMap.get( "HitCreatedOn" ), SpectrumDate.class ) );
        
        // Hits are appended in response order; parseAlert sorts them by weight afterwards.
        alert.addToHits( hit );
    }

    /**
     * Scenario: - 
     * Match Child will have a List Entry Id of Cleansed Type. Entry ID in ListEntryVersion will 
     * have no details about cleansed type. The format is listEntryId = <number>_<entry_id>
     * listEntryId = 1_<entry_id> for Original type and listEntryId = 0_<entry_id> for Cleansed type
     * Example: 1_Z530874127BMUSD and 0_Z530874127BMUSD
     * @param matchTypes Match details of the Match child
     * @param listEntryId List entry ID of the Match child
     * @param hasRole whether the user may see UNCLEANSED matches
     * @return the matches, or an empty list if there are no match details
     */
    private static List<Match> createMatches( List<Map<String, Object>> matchTypes, String listEntryId, Boolean hasRole ) {
        List<Match> matches;
        if ( matchTypes == null || matchTypes.size() == 0 ) {
            log.info( "No Match found." );
            return Collections.emptyList();
        }
        
        //The ListEntryId may have a prefix like 0_Z603041312ALEHI, so only the entry ID after "_" is kept, e.g. Z603041312ALEHI.
        //A value without "_" (e.g. only a digit) is used as it is.
        if(listEntryId.indexOf("_") != -1)
        {
            // Everything after the first underscore is kept. For example, "0_A_B" becomes "A_B",
            // because indexOf finds the first "_".
            listEntryId = listEntryId.substring(listEntryId.indexOf("_") + 1);
        }
        
        matches = new ArrayList<>( matchTypes.size() );
        Map<String, Object> listEntryMap = null;
        // Only the MatchType and ListEntryVersion entries are recognised; entries of any other
        // type are passed over.
        for ( Map<String, Object> matchType :  matchTypes ) {
            switch( (String) matchType.get( Constants.TYPE ) )
            {
                case Constants.MATCH_TYPE :
                    Match match = new Match();
                    // A CleanseType of ORIGINAL, in any case, marks the match UNCLEANSED. Any
                    // other value, including a missing one, marks it CLEANSED.
                    match.setType( StringUtils.equalsIgnoreCase( (String)matchType.get( "CleanseType" ), Constants.ORIGINAL ) ? ListCleanseType.UNCLEANSED : ListCleanseType.CLEANSED );
                    // A blank score becomes 0.0, while a non-numeric string throws
                    // NumberFormatException from getDoubleValue.
                    match.setMatchTypeScore( getDoubleValue( (String)matchType.get( "MatchTypeScore" ) ) );
                    match.setMatchInfo( (String)matchType.get( "MatchInfo" ) );
                    populateMatchScores( match, new ObjectMapper().convertValue( matchType.get( Constants.SCORE  ), List.class ) );
                    
                    // Include match only for users with
                    // 1. UNCLEANSED content access role
                    // 2. CLEANSED content access role
                    if ( ( match.getType().equals( ListCleanseType.UNCLEANSED ) && hasRole ) || 
                            match.getType().equals( ListCleanseType.CLEANSED ) ) {
                        // Every CLEANSED match is kept, but an UNCLEANSED match is kept only when
                        // hasRole is true.
                        matches.add( match );
                    }
                    break;
                case Constants.LIST_ENTRY_VERSION :
                    listEntryMap = matchType;
                    break;
            }
        }
        // Every kept match gets the stripped id, so the 0_ and 1_ forms of the same entry end up
        // with the same ListEntryID.
        for ( Match m : matches ) {
            m.setListEntryID( listEntryId );
        }
        return matches;
    }

    /**
     * The fields are read from the child map itself rather than from a Details array, and a blank
     * score becomes 0.0.
     */
    private static NegativeMedia createNegativeMediaMatch ( Map<String, Object> negMediaMatch ) {
        NegativeMedia negativeMedia = new NegativeMedia();
        negativeMedia.setId( (String) negMediaMatch.get( "id" ) );
        negativeMedia.setDomain( (String) negMediaMatch.get( "domain" ) );
        negativeMedia.setTitle( (String) negMediaMatch.get( "title" ) );
        negativeMedia.setText( (String) negMediaMatch.get( "text" ) );
        negativeMedia.setUrl( (String) negMediaMatch.get( "url" ) );
        negativeMedia.setScore( getDoubleValue( (String)negMediaMatch.get( "score" ) ) );
        
        return negativeMedia;
    }
    
    /**
     * A key that is missing from the map leaves its field null, so an empty map gives an address
     * with every field null.
     */
    private static Address populatePartyAddress ( Map<String, Object> addressMap ) {
        Address address = new Address();
        address.setAddressLine1( (String) addressMap.get( "addressLine1" ) );
        address.setAddressLine2( (String) addressMap.get( "addressLine2" ) );
        address.setAddressLine3( (String) addressMap.get( "addressLine3" ) );
        address.setAddressLine4( (String) addressMap.get( "addressLine4" ) );
        address.setAddressLine5( (String) addressMap.get( "addressLine5" ) );
        address.setCity( (String) addressMap.get( "city" ) );
        address.setCountry( (String) addressMap.get( "country" ) );
        address.setPostalCode( (String) addressMap.get( "postalCode" ) );
        address.setState( (String) addressMap.get( "state" ) );
        
        return address;
    }
    
    /**
     * Each Score entry becomes one ScoringDetails, and the list is put in ScoringDetails' natural
     * ordering before it is stored on the match.
     */
    private static void populateMatchScores ( Match match, List<Map<String, Object>> matchScores )
    {
        List<ScoringDetails> scores = new ArrayList<>( matchScores.size() );
        ScoringDetails score;
        for ( Map<String, Object> matchScore : matchScores ) {
            score = new ScoringDetails();
            score.setAttribute( (String) matchScore.get( "AttributeName" ) );
            score.setConfidence( (String) matchScore.get( "confidence" ) );
            score.setListValue( (String) matchScore.get( "ListValue" ) );
            score.setPartyValue( (String) matchScore.get( "PartyValue" ) );
            score.setMatchScore( (String) matchScore.get( "MatchScore" ) );
            scores.add( score );
            
        }
        if ( !scores.isEmpty() ) {
            Collections.sort( scores );
        }
       
        match.setScoringDetails( scores );
    }

    /**
     * Returns the <code>id</code> property of a <code>Type</code> in an Array.
     * @param response Source response Map
     * @param node Node Type 
     * @param type Nested node type to be searched against
     * @return the value, or an empty String if not found
     */
    private static String getValueByType ( Map<String, Object> response, String node, String type ) {
        // Defaults the property to "id", which is the key most lookups in this class read.
        return getValueByType( response, node, type, "id" );
    }

    /**
     * Returns the property by type of a <code>Type</code> in an Array.
     * @param response Source response Map
     * @param node Node Type 
     * @param type Nested node type to be searched against
     * @param prop Property to return value
     * @return the value, or an empty String if not found
     */
    private static String getValueByType ( Map<String, Object> response, String node, String type, String prop ) {
        // A null or empty response gives "". Otherwise the first entry of the node array that
        // holds type as a value under any key wins. For example, Details [{type:"PartyGUID",
        // id:"G1"}] gives "G1". If that entry lacks prop, the result is null rather than "".
        if ( checkNodeNotNull( response ) ) {
            List<Map<String, Object>> nodeValues = new ObjectMapper().convertValue( response.get( node ), List.class );
            if ( nodeValues != null && nodeValues.size() > 0 ) {
                for ( Map<String, Object> value : nodeValues ) {
                    if ( value.containsValue( type ) ) {
                        return (String) value.get( prop );
                    }
                }
            }
        }
        
        return "";
    }

    /**
     * Returns the whole Map by type in a Array.
     * @param response Source response Map
     * @param node Node Type 
     * @param type Nested node type to be searched against
     * @return the matching Map, or an empty Map if not found
     */
    private static Map<String, Object> getMapByType ( Map<String, Object> response, String node, String type ) {
        // Like getValueByType, this picks the first entry that holds type as any of its values,
        // and a missing node gives the empty map.
        if ( checkNodeNotNull( response ) && response.get( node ) != null ) {
            List<Map<String, Object>> nodeValues = new ObjectMapper().convertValue( response.get( node ), List.class );
            for ( Map<String, Object> value : nodeValues ) {
                if ( value.containsValue( type ) ) {
                    return value;
                }
            }
        }
        
        // MapUtils.EMPTY_MAP is a shared unmodifiable map, so callers may only read the result.
        return MapUtils.EMPTY_MAP;
    }
    
    /**
     * Keeps the first match for each getHashedMatchKey and records the ListEntryID of each later
     * duplicate on the kept match. For example, matches with keys k1, k2, k1 reduce to two, and
     * the first k1 gains the third match's id. The result follows HashMap order.
     */
    private static List<Match> dedupeMatches( List<Match> matches )
    {
        List<Match> uniqueMatches = new ArrayList<>(matches.size());
        
        if ( CollectionUtils.isNotEmpty( matches ) ) {
            Map<String, Match> uniqueMatchMap = new HashMap<>( matches.size() );
            match : for ( Match match : matches ) {
                String key = match.getHashedMatchKey();
                if ( uniqueMatchMap.get( key ) == null  ) {
                    uniqueMatchMap.put(key, match );
                    // The labelled continue moves on to the next match, so the duplicate handling
                    // below it is skipped for a first occurrence.
                    continue match;
                }
                log.debug( "Duplicate Match entry [" +match.getListEntryID() + "] found for " +" MatchEntryID ["+ uniqueMatchMap.get( key ).getListEntryID() + "]" );
                uniqueMatchMap.get( key ).addDuplicateEntryID( match.getListEntryID() );
            }
            
            uniqueMatches.addAll( uniqueMatchMap.values() );
        }
        
        return uniqueMatches;
    }
    
    /**
     * Blank list names, party names and list types from the newer row are not added. Both scores
     * are always passed to the merged view's update methods.
     */
    private static void updateAlertView ( AlertView mergedAlert, AlertView newAlert ) 
    {
        if ( StringUtils.isNotBlank( newAlert.getListName() ) ) {
            mergedAlert.addToListNames( newAlert.getListName() );    
        }
        
        if ( StringUtils.isNotBlank( newAlert.getPartyFullName() ) ) {
            mergedAlert.addToPartyNames( newAlert.getPartyFullName() );
        }
        
        if ( StringUtils.isNotBlank( newAlert.getListType() ) ) {
            mergedAlert.addToListTypes( newAlert.getListType() );
        }
        
        mergedAlert.updateCleansedListMatchScore( newAlert.getCleansedListMatchScore() );
        mergedAlert.updateOriginalListMatchScore( newAlert.getOriginalListMatchScore() );
    }

    /**
     * "0.75" gives 0.75, null or blank gives 0.0, and a non-numeric string throws
     * NumberFormatException.
     */
    private static double getDoubleValue( String score ) {
        return StringUtils.isNotBlank( score ) ? Double.valueOf( score ).doubleValue() : 0.0;
    }
    
    /**
     * True only for a map that is non-null and has at least one entry.
     */
    private static boolean checkNodeNotNull( Map<String, Object> node ) {
        if ( MapUtils.isNotEmpty( node ) ) {
            return true;
        }
        return false;
    }
    
    /**
     * Holds the node type values and key names that the parser looks for. Interface fields are
     * implicitly static final, which lets the switch statements use them as case labels.
     */
    private interface Constants
    {
        //Node TYPES
        String HIT = "Hit";
        String LIST = "List";
        String PARTY = "Party";
        String MANUAL_PARTY = "ManualParty";
        String MANUAL_PARTY_NAME = "ManualPartyName";
        String MATCH = "Match";
        String MATCH_TYPE = "MatchType";
        String LIST_ENTRY_VERSION = "ListEntryVersion";
        String NEGATIVE_MEDIA = "NegativeMediaMatch";
        String SCORE = "Score";
    
        String CHILD = "Child";
        String ID = "id";
        String LIST_NAME = "ListName";
        String TYPE = "type";
        String DETAILS = "Details";

        String MANUAL = "MANUAL";
        String ORIGINAL = "ORIGINAL";
        String PORTFOLIO = "Portfolio";
        
        String ADDRESS = "Address";
        String LIST_ENTRY_ID = "ListEntryId";
    }
    
    /**
     * Parses the Alert.json resource and prints the result.
     * @throws URISyntaxException 
     * @throws IOException 
     */
    public static void main( String[] args ) throws IOException, URISyntaxException
    {
        // Reads Alert.json from the system class path using the platform default charset. It
        // parses with hasRole true, so UNCLEANSED matches are kept, and prints the alert as JSON.
        String response = new String (Files.readAllBytes( Paths.get( ClassLoader.getSystemResource( "Alert.json" ).toURI() ) ) );
        Alert alert = parseAlert( response, true );
        System.out.println( new ObjectMapper().writeValueAsString( alert ) );
    }
}
