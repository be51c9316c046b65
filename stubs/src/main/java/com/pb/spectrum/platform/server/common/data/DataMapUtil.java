/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.platform.server.common.data;

import com.g1.dcg.stage.DataMap;

import java.util.Map;

public final class DataMapUtil {
    private DataMapUtil() {
    }

    public static DataMap create(Map<String, ?> fields) {
        DataMap dataMap = new DataMap();
        dataMap.putAll(fields);
        return dataMap;
    }
}
