/*
 * Two-field Jackson bean, an id and a label; unknown properties in the input are ignored instead
 * of rejected.
 */
package com.pb.spectrum.fcc.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A configured list type or list vendor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListType {
    /**
     * ListEntity does not use this class: its ListType resolves in the lists package, which does
     * not import this one.
     */
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
