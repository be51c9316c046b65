/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.product.job;

import java.util.Map;

public interface ProductJobExecutor {
    String startJob(String jobName, Map<String, String> dataFlowOptions, Map<String, String> locations,
            Map<String, String> locationSchemas) throws ProductJobExecutorException;

    ProductJobExecutionStatus getExecutionState(String jobId) throws ProductJobExecutorException;

    boolean isComplete(String jobId) throws ProductJobExecutorException;

    void cancelJob(String jobId, String comments) throws ProductJobExecutorException;
}
