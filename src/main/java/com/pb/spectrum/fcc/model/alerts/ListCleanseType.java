package com.pb.spectrum.fcc.model.alerts;

/**
 * Whether a match was found against the cleansed list data or the original (uncleansed) data.
 */
public enum ListCleanseType {
    CLEANSED,
    UNCLEANSED
}
