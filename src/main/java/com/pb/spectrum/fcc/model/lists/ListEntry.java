package com.pb.spectrum.fcc.model.lists;

import java.util.Map;

/**
 * One internal list entry, as the free-form field map sent to the list flows.
 */
public class ListEntry {
    private final Map<String, Object> input;

    public ListEntry(Map<String, Object> input) {
        this.input = input;
    }

    public Map<String, Object> getInput() {
        return input;
    }

    @Override
    public String toString() {
        return "ListEntry [input=" + input + "]";
    }
}
