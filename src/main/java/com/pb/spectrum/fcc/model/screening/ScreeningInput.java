/*
 * Fields for screening one party, all strings, set one by one and echoed by toString.
 */
package com.pb.spectrum.fcc.model.screening;

public class ScreeningInput {
    private String partyID;
    private String partyName;
    private String country;
    /**
     * Kept as text; nothing here parses it or checks its range.
     */
    private String threshold;
    private String alertID;

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getAlertID() {
        return alertID;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    @Override
    public String toString() {
        // Lists every field, printing unset ones as 'null'.
        return "ScreeningInput [partyID=" + partyID + ", partyName=" + partyName + ", country=" + country
                + ", threshold=" + threshold + ", alertID=" + alertID + "]";
    }
}
