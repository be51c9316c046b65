/*
 * Lists the licensable features; both constants carry the same license type, "EDI".
 */
package com.pb.spectrum.fcc.license.service;

enum Feature {
    LIST_MANAGEMENT    ("EDI"),
    SPECTRUM_SCREENING ("EDI");

    private final String type;

    Feature(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
