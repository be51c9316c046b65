package com.pb.spectrum.fcc.model.security;

/**
 * The module's controlled entity types, each with the one entity that stands for the whole type.
 */
public enum SecuredEntity {
    SCREENING("FCC.Screening", "Screening"),
    ALERT("FCC.Alert", "Alert"),
    DOCUMENT("FCC.Document", "Document"),
    WHITELIST("FCC.Whitelist", "Whitelist"),
    PORTFOLIO("FCC.Portfolio", "Portfolio"),
    LIST("FCC.List", "List"),
    LIST_TYPE("FCC.ListType", "ListType");

    private final String type;
    private final String id;

    SecuredEntity(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
