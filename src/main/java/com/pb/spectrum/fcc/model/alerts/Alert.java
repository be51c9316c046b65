/*
 * Holds one screening alert: its ID, status and reason, creation date, type, an optional manual
 * party, its hits, and two scores rolled up from those hits. The two scores are not kept in step
 * with the hits. After hits change, each hit's own scores must be current, through
 * Hit.updateListMatchScore or its setters, and then updateListMatchScores must be called so the
 * alert takes the highest of them.
 */
package com.pb.spectrum.fcc.model.alerts;

import com.pb.spectrum.fcc.model.common.SpectrumDate;
import com.pb.spectrum.fcc.model.party.Party;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

public class Alert {
    private String alertId;
    private String alertStatus;
    private String alertStatusReason;
    private String partyGUID;
    private SpectrumDate createdOn;
    private String alertType;
    private Party manualParty;
    /**
     * Starts empty so addToHits works on a new alert; setHits may replace it with any list, and
     * the score methods treat a null list as having no hits.
     */
    private List<Hit> hits = new ArrayList<>();
    /**
     * Derived fields: updateListMatchScores overwrites both, so values put in through the setters
     * last only until the next recompute.
     */
    private double cleansedListMatchScore;
    private double originalListMatchScore;

    public Alert() {
    }

    public Alert(String alertId) {
        this.alertId = alertId;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlertStatusReason() {
        return alertStatusReason;
    }

    public void setAlertStatusReason(String alertStatusReason) {
        this.alertStatusReason = alertStatusReason;
    }

    public String getPartyGUID() {
        return partyGUID;
    }

    public void setPartyGUID(String partyGUID) {
        this.partyGUID = partyGUID;
    }

    public SpectrumDate getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(SpectrumDate createdOn) {
        this.createdOn = createdOn;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public Party getManualParty() {
        return manualParty;
    }

    public void setManualParty(Party manualParty) {
        this.manualParty = manualParty;
    }

    public List<Hit> getHits() {
        return hits;
    }

    public void setHits(List<Hit> hits) {
        this.hits = hits;
    }

    public void addToHits(Hit hit) {
        hits.add(hit);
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
     * Sets each of the alert's scores to the highest corresponding score of its hits, 0 when it
     * has no hits.
     */
    public void updateListMatchScores() {
        cleansedListMatchScore = highestScore(Hit::getCleansedListMatchScore);
        originalListMatchScore = highestScore(Hit::getOriginalListMatchScore);
    }

    /**
     * Null entries in the list are skipped, and when no non-null hit is left the empty max() falls
     * back to 0. Example: hits with cleansed scores 72.5 and 90 give the alert a cleansed score of
     * 90.
     */
    private double highestScore(ToDoubleFunction<Hit> score) {
        if (hits == null) {
            return 0;
        }
        return hits.stream().filter(h -> h != null).mapToDouble(score).max().orElse(0);
    }
}
