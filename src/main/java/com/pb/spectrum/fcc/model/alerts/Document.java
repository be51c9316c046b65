/*
 * Adds the content to the view's fields; toString prints every inherited field but not the
 * content, so a logged document shows only its metadata.
 */
package com.pb.spectrum.fcc.model.alerts;

/**
 * A document attached to an alert: its view plus the content.
 */
public class Document extends DocumentView {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Document [documentId=" + getDocumentId() + ", alertId=" + getAlertId() + ", name=" + getName()
                + ", description=" + getDescription() + ", createdBy=" + getCreatedBy() + ", createdOn=" + getCreatedOn() + "]";
    }
}
