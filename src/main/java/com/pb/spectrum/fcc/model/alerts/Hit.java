/*
 * Holds one hit within an alert: where it was found, its status and type, the matches behind it,
 * the party it was generated for, negative-media matches, and two numeric scores rolled up from
 * its matches. updateListMatchScore fills those two scores from the matches, and
 * Alert.updateListMatchScores then takes the highest of them over all its hits. Hit scores must
 * therefore be updated before the alert's, or the alert rolls up stale values.
 */
package com.pb.spectrum.fcc.model.alerts;

import com.pb.spectrum.fcc.model.common.SpectrumDate;
import com.pb.spectrum.fcc.model.negativemedia.NegativeMedia;
import com.pb.spectrum.fcc.model.party.Party;

import java.util.ArrayList;
import java.util.List;

public class Hit {
    private String hitId;
    private String listName;
    private String listType;
    private String partyId;
    private String systemId;
    private String hitStatus;
    private String type;
    /**
     * A string score stored as given; updateListMatchScore does not read it and uses the matches'
     * numeric scores instead.
     */
    private String matchScore;
    private SpectrumDate createdOn;
    private int weight;
    /**
     * Starts empty; setMatches may put in null, which the score methods treat as having no
     * matches.
     */
    private List<Match> matches = new ArrayList<>();
    /**
     * Starts as an empty Party, so reading it on a new hit gives an object and not null, unless
     * setGeneratedForParty was given null.
     */
    private Party generatedForParty = new Party();
    /**
     * Starts empty so addToNegativeMatches works on a new hit.
     */
    private List<NegativeMedia> negativeMediaMatches = new ArrayList<>();
    private double cleansedListMatchScore;
    private double originalListMatchScore;

    public String getHitId() {
        return hitId;
    }

    public void setHitId(String hitId) {
        this.hitId = hitId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getHitStatus() {
        return hitStatus;
    }

    public void setHitStatus(String hitStatus) {
        this.hitStatus = hitStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(String matchScore) {
        this.matchScore = matchScore;
    }

    public SpectrumDate getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(SpectrumDate createdOn) {
        this.createdOn = createdOn;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    public Party getGeneratedForParty() {
        return generatedForParty;
    }

    public void setGeneratedForParty(Party generatedForParty) {
        this.generatedForParty = generatedForParty;
    }

    public List<NegativeMedia> getNegativeMediaMatches() {
        return negativeMediaMatches;
    }

    public void setNegativeMediaMatches(List<NegativeMedia> negativeMediaMatches) {
        this.negativeMediaMatches = negativeMediaMatches;
    }

    /**
     * Appends to whatever list is current, including one given through setNegativeMediaMatches.
     */
    public void addToNegativeMatches(NegativeMedia negativeMedia) {
        negativeMediaMatches.add(negativeMedia);
    }

    public double getCleansedListMatchScore() {
        return cleansedListMatchScore;
    }

    public void setCleansedListMatchScore(double cleansedListMatchScore) {
        this.cleansedListMatchScore = cleansedListMatchScore;
    }

    public double getOriginalListMatchScore() {
        return originalListMatchScore;
    }

    public void setOriginalListMatchScore(double originalListMatchScore) {
        this.originalListMatchScore = originalListMatchScore;
    }

    /**
     * Sets the cleansed score to the highest score among CLEANSED matches and the original score
     * to the highest among UNCLEANSED ones, 0 when there are none of that type.
     */
    public void updateListMatchScore() {
        cleansedListMatchScore = highestScore(ListCleanseType.CLEANSED);
        originalListMatchScore = highestScore(ListCleanseType.UNCLEANSED);
    }

    /**
     * Matches that are null or of the other cleanse type are skipped, and an empty result falls
     * back to 0. Example: CLEANSED 80 and 95 with UNCLEANSED 60 give a cleansed score of 95 and an
     * original score of 60. A match whose type is null counts toward neither score.
     */
    private double highestScore(ListCleanseType type) {
        if (matches == null) {
            return 0;
        }
        return matches.stream()
                .filter(m -> m != null && m.getType() == type)
                .mapToDouble(Match::getMatchTypeScore)
                .max()
                .orElse(0);
    }
}
