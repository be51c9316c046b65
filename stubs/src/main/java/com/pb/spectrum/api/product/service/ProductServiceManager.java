/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.product.service;

import com.g1.dcg.stage.DataMap;

import java.util.List;
import java.util.Map;

public interface ProductServiceManager {
    ProductServiceResponse invokeService(String serviceName, List<DataMap> dataMaps) throws ProductServiceException;

    ProductServiceResponse invokeService(String serviceName, List<DataMap> dataMaps, Map<String, String> options)
            throws ProductServiceException;
}
