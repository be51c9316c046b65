/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.product.service;

import com.g1.dcg.stage.DataMap;

import java.util.List;

public class ProductServiceResponse {
    private final List<DataMap> dataMaps;

    public ProductServiceResponse(List<DataMap> dataMaps) {
        this.dataMaps = dataMaps;
    }

    public List<DataMap> getDataMaps() {
        return dataMaps;
    }
}
