/*
 * Reasons recorded for an alert's status, each with a two-letter code and a description.
 */
package com.pb.spectrum.fcc.model.alerts;

public enum AlertStatusReason {
    FALSE_POSITIVE("FP", "False positive"),
    TRUE_MATCH("TM", "True match"),
    INSUFFICIENT_INFORMATION("II", "Insufficient information"),
    OTHER("OT", "Other");

    private final String code;
    private final String description;

    AlertStatusReason(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Accepts the constant name or the code, ignoring case.
     */
    public static AlertStatusReason fromString(String value) {
        for (AlertStatusReason reason : values()) {
            // Only the constant name and the code match, never the description: "fp" and
            // "false_positive" give FALSE_POSITIVE, but "False positive" throws. A null value also
            // ends in the exception.
            if (reason.name().equalsIgnoreCase(value) || reason.code.equalsIgnoreCase(value)) {
                return reason;
            }
        }
        throw new IllegalArgumentException("Unknown alert status reason [" + value + "]");
    }
}
