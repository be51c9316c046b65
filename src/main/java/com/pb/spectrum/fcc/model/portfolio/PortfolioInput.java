/*
 * Request-side portfolio fields: unlike Portfolio, the last update date is a raw number and
 * mappedLists starts null rather than empty.
 */
package com.pb.spectrum.fcc.model.portfolio;

import java.util.List;

public class PortfolioInput {
    private String id;
    private String name;
    private String effectiveStatus;
    private List<String> mappedLists;
    /**
     * A boxed Long, so an absent date stays null instead of reading 0.
     */
    private Long lastUpdateDate;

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

    public Long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public String toString() {
        // Prints all five fields; a null list shows as 'null'.
        return "PortfolioInput [id=" + id + ", name=" + name + ", effectiveStatus=" + effectiveStatus
                + ", mappedLists=" + mappedLists + ", lastUpdateDate=" + lastUpdateDate + "]";
    }
}
