/*
 * Mapped by Jackson, with unknown properties ignored. The single-valued setters for list name,
 * party name and list type also add the value to the matching set, so the field holds the last
 * value set while the set keeps every non-blank one. Scores are strings; the plain setters
 * overwrite them without comparing, and only the update methods keep the higher value. To merge a
 * further row of the same alert, pass its names and types to the setters or add methods and its
 * scores to the update methods.
 */
package com.pb.spectrum.fcc.model.alerts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pb.spectrum.fcc.model.common.SpectrumDate;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * One alert as listed by AlertFlow_V4. Rows of the same alert are merged into one view: the
 * sets gather every list name, party name and list type, and the scores keep the highest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertView {
    private String alertId;
    private String alertStatus;
    private String alertStatusReason;
    private String generatedBy;
    private String partyId;
    /**
     * Holds the last value given to its setter; listNames keeps every non-blank one.
     */
    private String listName;
    private String partyFullName;
    private String listType;
    /**
     * Kept as text as the flow returns it; read as a number only inside higherScore.
     */
    private String cleansedListMatchScore;
    private String originalListMatchScore;
    private SpectrumDate createdOn;
    /**
     * Linked sets keep first-seen order and drop duplicates. The set setters replace the whole
     * set, and a null set would make the next add throw NullPointerException.
     */
    private Set<String> listNames = new LinkedHashSet<>();
    private Set<String> partyNames = new LinkedHashSet<>();
    private Set<String> listTypes = new LinkedHashSet<>();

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

    public String getGeneratedBy() {
        return generatedBy;
    }

    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
        // Also records the name in listNames, so a blank name changes this field but not the set.
        addToListNames(listName);
    }

    public String getPartyFullName() {
        return partyFullName;
    }

    public void setPartyFullName(String partyFullName) {
        this.partyFullName = partyFullName;
        addToPartyNames(partyFullName);
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
        addToListTypes(listType);
    }

    public String getCleansedListMatchScore() {
        return cleansedListMatchScore;
    }

    public void setCleansedListMatchScore(String cleansedListMatchScore) {
        this.cleansedListMatchScore = cleansedListMatchScore;
    }

    public String getOriginalListMatchScore() {
        return originalListMatchScore;
    }

    public void setOriginalListMatchScore(String originalListMatchScore) {
        this.originalListMatchScore = originalListMatchScore;
    }

    public SpectrumDate getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(SpectrumDate createdOn) {
        this.createdOn = createdOn;
    }

    public Set<String> getListNames() {
        return listNames;
    }

    public void setListNames(Set<String> listNames) {
        this.listNames = listNames;
    }

    public Set<String> getPartyNames() {
        return partyNames;
    }

    public void setPartyNames(Set<String> partyNames) {
        this.partyNames = partyNames;
    }

    public Set<String> getListTypes() {
        return listTypes;
    }

    public void setListTypes(Set<String> listTypes) {
        this.listTypes = listTypes;
    }

    public void addToListNames(String name) {
        addIfNotBlank(listNames, name);
    }

    public void addToPartyNames(String name) {
        addIfNotBlank(partyNames, name);
    }

    public void addToListTypes(String type) {
        addIfNotBlank(listTypes, type);
    }

    /**
     * Keeps the higher of the stored and the given score. Example: stored "85" and given "90.5"
     * leave "90.5"; given " " leaves "85".
     */
    public void updateCleansedListMatchScore(String score) {
        cleansedListMatchScore = higherScore(cleansedListMatchScore, score);
    }

    public void updateOriginalListMatchScore(String score) {
        originalListMatchScore = higherScore(originalListMatchScore, score);
    }

    /**
     * Null and whitespace-only values are left out, so the sets never hold blanks.
     */
    private static void addIfNotBlank(Set<String> set, String value) {
        if (StringUtils.isNotBlank(value)) {
            set.add(value);
        }
    }

    /**
     * Compares the two as numbers; a blank or null side loses, and on a tie the current value
     * stays. A non-numeric, non-blank value throws NumberFormatException.
     */
    private static String higherScore(String current, String candidate) {
        if (StringUtils.isBlank(candidate)) {
            return current;
        }
        if (StringUtils.isBlank(current)) {
            return candidate;
        }
        // The strings are trimmed only for parsing; the untrimmed string is what gets kept.
        // BigDecimal.compareTo compares by value, so "90" and "90.0" tie and the current value
        // stays.
        return new BigDecimal(candidate.trim()).compareTo(new BigDecimal(current.trim())) > 0 ? candidate : current;
    }
}
