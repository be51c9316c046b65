/*
 * Plain bean of strings: attribute name, confidence, the list's value, the party's value and a
 * score. compareTo looks only at the attribute, so it returns 0 for details that differ elsewhere,
 * and a stable sort such as List.sort keeps those in their existing relative order.
 */
package com.pb.spectrum.fcc.model.alerts;

import org.apache.commons.lang3.StringUtils;

/**
 * One attribute's comparison within a match. Ordered by attribute name, nulls first.
 */
public class ScoringDetails implements Comparable<ScoringDetails> {
    private String attribute;
    /**
     * Not part of Match.getHashedMatchKey, so details that differ only in confidence give the same
     * key.
     */
    private String confidence;
    private String listValue;
    private String partyValue;
    private String matchScore;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public String getListValue() {
        return listValue;
    }

    public void setListValue(String listValue) {
        this.listValue = listValue;
    }

    public String getPartyValue() {
        return partyValue;
    }

    public void setPartyValue(String partyValue) {
        this.partyValue = partyValue;
    }

    public String getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(String matchScore) {
        this.matchScore = matchScore;
    }

    @Override
    public int compareTo(ScoringDetails other) {
        // StringUtils.compare puts null before any string and compares the rest case-sensitively:
        // "Name" sorts before "dob" because uppercase letters come first.
        return StringUtils.compare(attribute, other.attribute);
    }
}
