/*
 * A portfolio with its id, name, status, two SpectrumDate stamps and the ids of the lists mapped
 * to it.
 */
package com.pb.spectrum.fcc.model.portfolio;

import com.pb.spectrum.fcc.model.common.SpectrumDate;

import java.util.ArrayList;
import java.util.List;

public class Portfolio {
    private String id;
    private String name;
    private SpectrumDate effectiveDate;
    private SpectrumDate lastUpdateDate;
    private String effectiveStatus;
    /**
     * Starts as an empty ArrayList; the getter returns this list itself, so changes made through
     * it change the portfolio. After setMappedLists(null), addToMappedLists throws
     * NullPointerException.
     */
    private List<String> mappedLists = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SpectrumDate getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(SpectrumDate effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public SpectrumDate getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(SpectrumDate lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getEffectiveStatus() {
        return effectiveStatus;
    }

    public void setEffectiveStatus(String effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public List<String> getMappedLists() {
        return mappedLists;
    }

    public void setMappedLists(List<String> mappedLists) {
        this.mappedLists = mappedLists;
    }

    /**
     * Appends without checking for duplicates: adding the same id twice leaves two entries.
     */
    public void addToMappedLists(String listId) {
        mappedLists.add(listId);
    }
}
