/*
 * Tests how AlertsParser turns alert JSON into an Alert with sorted hits, merged matches, parties
 * and per-type scores, and how it parses view rows and documents. The builders m, hit and hits
 * write JSON with single quotes, which parse swaps for double quotes. The hasRole flag passed to
 * parseAlert decides whether ORIGINAL (uncleansed) matches are kept.
 */
package com.pb.spectrum.fcc.parser;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.alerts.*;
import java.util.List;
import org.junit.jupiter.api.Test;

class AlertsParserTest {

    /**
     * H1 has CLEANSED matches scoring 70 and 80 and one ORIGINAL match scoring 90; H2 has one
     * CLEANSED match scoring 95. This lets the tests check per-type maxima both per hit and across
     * the whole alert.
     */
    private static final String SCORED = hits(hit("H1", m("0_Z1", "CLEANSED", "70") + "," + m("0_Z2", "CLEANSED", "80")
            + "," + m("1_Z3", "ORIGINAL", "90")) + "," + hit("H2", m("0_Z4", "CLEANSED", "95")));

    /**
     * Builds a Match child with a single MatchType detail. The parser strips the ListEntryId
     * prefix up to the first underscore, so "0_Z1" becomes "Z1".
     */
    private static String m(String id, String cleanse, String score) {
        return "{'type':'Match','ListEntryId':'" + id + "','Details':[{'type':'MatchType','CleanseType':'" + cleanse
                + "','MatchTypeScore':'" + score + "','MatchInfo':'Name','Score':[]}]}";
    }

    private static String hit(String id, String children) {
        return "{'id':'" + id + "','Child':[" + children + "]}";
    }

    private static String hits(String hits) {
        return "[{'alertID':'A1','Hit':[" + hits + "]}]";
    }

    private static Alert parse(String json, boolean hasRole) {
        // Every single quote is replaced, so test values must not contain apostrophes.
        return AlertsParser.parseAlert(json.replace('\'', '"'), hasRole);
    }

    @Test
    void emptyArrayGivesEmptyAlert() {
        Alert alert = parse("[]", true);
        // An empty array gives an alert with a null id and no hits, rather than an exception.
        assertNull(alert.getAlertId());
        assertTrue(alert.getHits().isEmpty());
    }

    @Test
    void hitsSortedByWeightAndNegativeMediaByDescendingScore() {
        String nm = "{'type':'NegativeMediaMatch','id':'N1','score':'0.62'},{'type':'NegativeMediaMatch','id':'N2','score':'0.91'}";
        List<Hit> hits = parse(hits(hit("NM", nm) + "," + hit("L", m("0_Z1", "CLEANSED", "90"))), true).getHits();
        // The list-match hit L comes before NM even though NM appears first in the JSON; the
        // negative-media hit has weight 100. Its matches are ordered by descending score, so N2
        // (0.91) comes before N1 (0.62).
        assertEquals(List.of("L", "NM"), hits.stream().map(Hit::getHitId).toList());
        assertEquals(100, hits.get(1).getWeight());
        assertEquals(List.of("N2", "N1"), hits.get(1).getNegativeMediaMatches().stream().map(n -> n.getId()).toList());
    }

    @Test
    void duplicateMatchesMergedWithStrippedEntryIds() {
        List<Match> matches = parse(hits(hit("H", m("0_Z1_X", "CLEANSED", "90") + "," + m("0_Z2", "CLEANSED", "90"))), true)
                .getHits().get(0).getMatches();
        // Both matches share cleanse type, score and match info, so they collapse into one. The
        // kept entry "0_Z1_X" loses only its first prefix and becomes "Z1_X", while the other,
        // "Z2", is listed as a duplicate.
        assertEquals(1, matches.size());
        assertEquals("Z1_X", matches.get(0).getListEntryID());
        assertEquals(List.of("Z2"), matches.get(0).getDuplicateEntryIDs());
    }

    @Test
    void uncleansedMatchesKeptWithRoleAndScoresAreHighestPerType() {
        Alert alert = parse(SCORED, true);
        Hit h1 = alert.getHits().get(0);
        // With the role, all three H1 matches are kept. H1's cleansed score is max(70, 80) = 80
        // and its original score is 90. The alert takes the maximum over all hits, so cleansed is
        // 95 (from H2) and original is 90.
        assertEquals(3, h1.getMatches().size());
        assertEquals(80, h1.getCleansedListMatchScore());
        assertEquals(90, h1.getOriginalListMatchScore());
        assertEquals(95, alert.getCleansedListMatchScore());
        assertEquals(90, alert.getOriginalListMatchScore());
    }

    @Test
    void uncleansedMatchesDroppedWithoutRole() {
        Alert alert = parse(SCORED, false);
        Hit h1 = alert.getHits().get(0);
        // Without the role, the ORIGINAL match Z3 is dropped, and no original score remains, so it
        // reads 0.
        assertEquals(2, h1.getMatches().size());
        assertTrue(h1.getMatches().stream().allMatch(x -> x.getType() == ListCleanseType.CLEANSED));
        assertEquals(0, alert.getOriginalListMatchScore());
    }

    @Test
    void portfolioChildSetsPortfolioWithoutNegativeMedia() {
        Hit hit = parse(hits(hit("H", "{'type':'Portfolio','id':'PF1','Name':'Book'}")), true).getHits().get(0);
        assertEquals("PF1", hit.getGeneratedForParty().getPortfolio().getId());
        assertEquals("Book", hit.getGeneratedForParty().getPortfolio().getName());
        // A Portfolio child gives the hit weight 0 and no negative-media matches.
        assertEquals(0, hit.getWeight());
        assertTrue(hit.getNegativeMediaMatches().isEmpty());
    }

    @Test
    void partyChildFillsGeneratedForParty() {
        String party = "{'type':'Party','id':'P1','Details':[{'Score':[{'type':'PartyData','PartyFullName':'Ivan'},"
                + "{'type':'Address','city':'Moscow'}]}]}";
        // alertType SYSTEM is not manual, so the party comes from the Party child. PartyData
        // supplies the name and Address supplies the city.
        Hit hit = parse("[{'alertID':'A1','alertType':'SYSTEM','Hit':[" + hit("H", party) + "]}]", true).getHits().get(0);
        assertEquals("P1", hit.getPartyId());
        assertEquals("P1", hit.getGeneratedForParty().getId());
        assertEquals("Ivan", hit.getGeneratedForParty().getName());
        assertEquals("Moscow", hit.getGeneratedForParty().getAddress().getCity());
    }

    @Test
    void manualAlertTakesPartyFromDetails() {
        Alert alert = parse("[{'alertID':'A1','alertType':'Manual','Details':[{'type':'ManualParty','id':'MP1',"
                + "'ManualPartyName':'Acme','city':'Leeds'}],'Hit':[" + hit("H1", "") + "," + hit("H2", "") + "]}]", true);
        assertEquals("Acme", alert.getManualParty().getName());
        assertEquals("Leeds", alert.getManualParty().getAddress().getCity());
        for (Hit hit : alert.getHits()) {
            assertEquals("MP1", hit.getPartyId());
            assertSame(alert.getManualParty(), hit.getGeneratedForParty());
        }
    }

    @Test
    void manualAlertAndMatchWithoutDetailsParse() {
        // "MANUAL" in upper case is also treated as manual, like "Manual" above.
        Alert alert = parse("[{'alertID':'A1','alertType':'MANUAL','Hit':[" + hit("H", "{'type':'Match','ListEntryId':'0_Z1'}") + "]}]", true);
        // With no Details, the manual party gets an empty name and a null city, and a match
        // without Details yields no Match.
        assertEquals("", alert.getManualParty().getName());
        assertNull(alert.getManualParty().getAddress().getCity());
        assertTrue(alert.getHits().get(0).getMatches().isEmpty());
    }

    @Test
    void malformedJsonWrapped() {
        // A JSON syntax error surfaces as FCCScreeningException.
        assertThrows(FCCScreeningException.class, () -> parse("[{", true));
    }

    @Test
    void alertViewRowsMergedByIdAndBlankIdDropped() {
        List<AlertView> views = AlertsParser.parseAlertView(("[{'alertId':'A1','listName':'L1','partyFullName':'P1','listType':'T1',"
                + "'cleansedListMatchScore':'80','originalListMatchScore':'70'},{'alertId':'A1','listName':'L2','partyFullName':'P2',"
                + "'listType':'T2','cleansedListMatchScore':'90','originalListMatchScore':'60'},{'alertId':' ','listName':'L3'}]")
                .replace('\'', '"'));
        // The two A1 rows merge into one view, and the row whose id is blank is dropped.
        assertEquals(1, views.size());
        AlertView v = views.get(0);
        // The names collected from the merged rows keep their input order.
        assertEquals(List.of("L1", "L2"), List.copyOf(v.getListNames()));
        assertEquals(List.of("P1", "P2"), List.copyOf(v.getPartyNames()));
        assertEquals(List.of("T1", "T2"), List.copyOf(v.getListTypes()));
        // The cleansed score keeps the higher of 80 and 90, and the original score the higher of
        // 70 and 60.
        assertEquals("90", v.getCleansedListMatchScore());
        assertEquals("70", v.getOriginalListMatchScore());
    }

    @Test
    void documentsParsed() {
        List<DocumentView> docs = AlertsParser.parseDocuments("[{\"documentId\":\"D1\",\"alertId\":\"A1\"}]");
        assertEquals("D1", docs.get(0).getDocumentId());
    }
}
