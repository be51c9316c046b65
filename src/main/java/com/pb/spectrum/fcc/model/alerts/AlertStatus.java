/*
 * Alert workflow states, each paired with a display name; fromString maps either form back to a
 * constant.
 */
package com.pb.spectrum.fcc.model.alerts;

public enum AlertStatus {
    NEW("New"),
    CREATED("Created"),
    DISCOUNT("Discounted"),
    SEND_TO_CASE_MANAGEMENT("Sent to Case Management");

    private final String name;

    AlertStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Accepts the constant name or the display name, ignoring case.
     */
    public static AlertStatus fromString(String value) {
        for (AlertStatus status : values()) {
            // A null value matches nothing, because equalsIgnoreCase is false for null, so it ends
            // in the exception; "discounted" and "DISCOUNT" both give DISCOUNT.
            if (status.name().equalsIgnoreCase(value) || status.name.equalsIgnoreCase(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Unknown alert status [" + value + "]");
    }
}
