/*
 * Bean for one list version: its version label, an effective date held as a primitive long, and a
 * status string. A fresh instance reads date 0 and null strings until they are set.
 */
package com.pb.spectrum.fcc.model.lists;

public class ListVersion {
    private String version;
    private long effectiveDate;
    private String effStatus;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getEffStatus() {
        return effStatus;
    }

    public void setEffStatus(String effStatus) {
        this.effStatus = effStatus;
    }
}
