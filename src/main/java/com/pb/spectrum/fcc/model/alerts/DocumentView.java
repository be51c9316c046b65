/*
 * Plain Jackson bean of a document's metadata; properties the flow sends beyond these six are
 * ignored instead of failing deserialization. Document extends it with the content, so a field
 * added here also reaches Document, whose toString names each field by hand.
 */
package com.pb.spectrum.fcc.model.alerts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A document of an alert as listed by GetDocumentsForAlert, without its content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentView {
    private String documentId;
    private String alertId;
    private String name;
    private String description;
    private String createdBy;
    /**
     * Kept as the raw string, unlike the SpectrumDate used by alerts and hits, so no parsing or
     * date check happens here.
     */
    private String createdOn;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
