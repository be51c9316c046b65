/*
 * Holds only a source system name, set after construction.
 */
package com.pb.spectrum.fcc.model.lists;

public class SourceSystem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
