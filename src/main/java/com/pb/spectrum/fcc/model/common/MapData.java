/*
 * Holds the given map as is, final but not copied, so the caller's later changes to it show
 * through getInput and toString.
 */
package com.pb.spectrum.fcc.model.common;

import java.util.Map;

/**
 * Wraps a free-form request body.
 */
public class MapData<K, V> {
    private final Map<K, V> input;

    public MapData(Map<K, V> input) {
        this.input = input;
    }

    public Map<K, V> getInput() {
        return input;
    }

    @Override
    public String toString() {
        return "MapData [input=" + input + "]";
    }
}
