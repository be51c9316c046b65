/*
 * One match within a hit: whether it came from cleansed or uncleansed list data, its score and
 * info, per-attribute scoring details, the list entry it hit, and the IDs of other entries with
 * the same content. getHashedMatchKey gives a string that is equal for matches that differ only in
 * entry ID, which lets such matches be grouped into one, with the other entries recorded through
 * addDuplicateEntryID.
 */
package com.pb.spectrum.fcc.model.alerts;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Match {
    private ListCleanseType type;
    private double matchTypeScore;
    private String matchInfo;
    /**
     * May be null, in which case the key covers only type, score and info.
     */
    private List<ScoringDetails> scoringDetails;
    private String listEntryID;
    private List<String> duplicateEntryIDs = new ArrayList<>();

    public ListCleanseType getType() {
        return type;
    }

    public void setType(ListCleanseType type) {
        this.type = type;
    }

    public double getMatchTypeScore() {
        return matchTypeScore;
    }

    public void setMatchTypeScore(double matchTypeScore) {
        this.matchTypeScore = matchTypeScore;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public List<ScoringDetails> getScoringDetails() {
        return scoringDetails;
    }

    public void setScoringDetails(List<ScoringDetails> scoringDetails) {
        this.scoringDetails = scoringDetails;
    }

    public String getListEntryID() {
        return listEntryID;
    }

    public void setListEntryID(String listEntryID) {
        this.listEntryID = listEntryID;
    }

    public List<String> getDuplicateEntryIDs() {
        return duplicateEntryIDs;
    }

    public void setDuplicateEntryIDs(List<String> duplicateEntryIDs) {
        this.duplicateEntryIDs = duplicateEntryIDs;
    }

    public void addDuplicateEntryID(String entryID) {
        duplicateEntryIDs.add(entryID);
    }

    /**
     * Identifies the same match content found under another list entry: type, score, match info
     * and every scoring detail's attribute, list value, party value and score, but not the entry
     * ID. Each part is length-prefixed, so different content never gives the same key.
     */
    @JsonIgnore
    public String getHashedMatchKey() {
        // The details are taken in list order, so the same details in a different order give a
        // different key.
        List<Object> parts = new ArrayList<>(Arrays.asList(type, matchTypeScore, matchInfo));
        if (scoringDetails != null) {
            for (ScoringDetails detail : scoringDetails) {
                parts.addAll(Arrays.asList(detail.getAttribute(), detail.getListValue(), detail.getPartyValue(), detail.getMatchScore()));
            }
        }
        // Null becomes "~" and anything else becomes its length, a colon and its text, all joined
        // by "|". Example: CLEANSED, 92.5 and null info give "8:CLEANSED|4:92.5|~".
        return parts.stream().map(part -> part == null ? "~" : part.toString().length() + ":" + part).collect(Collectors.joining("|"));
    }
}
