package com.pb.spectrum.fcc.model.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a string map, in insertion order, for flow and job inputs and options.
 */
public class DataMapBuilder {
    private final Map<String, String> data = new LinkedHashMap<>();

    public DataMapBuilder add(String key, String value) {
        data.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(data);
    }
}
