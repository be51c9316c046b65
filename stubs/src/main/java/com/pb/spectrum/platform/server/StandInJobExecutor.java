/* Stand-in for the host's job executor (it cannot be had here). */
package com.pb.spectrum.platform.server;

import com.pb.spectrum.api.product.job.ProductJobExecutionStatus;
import com.pb.spectrum.api.product.job.ProductJobExecutor;
import com.pb.spectrum.api.product.job.ProductJobExecutorException;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs ExportList for real: the entries of the list ListID, as CSV, into the file: URL of location
 * "Write to File". Every other job is recorded and completes at once. States are COMPLETED and
 * CANCELLED.
 */
public class StandInJobExecutor implements ProductJobExecutor {

    private static final String COMPLETED = "COMPLETED";

    private final StandInDataflowServer dataflows;
    private final Map<String, ProductJobExecutionStatus> jobs = new ConcurrentHashMap<>();
    private final AtomicLong lastJobId = new AtomicLong();

    public StandInJobExecutor(StandInDataflowServer dataflows) {
        this.dataflows = dataflows;
    }

    @Override
    public String startJob(String jobName, Map<String, String> dataFlowOptions, Map<String, String> locations,
            Map<String, String> locationSchemas) throws ProductJobExecutorException {
        // locationSchemas is never read in this stub, and only ExportList reads ListID and "Write
        // to File", whereas the host's executor hands all three maps to the job it starts.
        if ("ExportList".equals(jobName)) {
            exportList(dataFlowOptions.get("ListID"), locations.get("Write to File"));
        }
        String jobId = jobName + "-" + lastJobId.incrementAndGet();
        jobs.put(jobId, new ProductJobExecutionStatus(jobId, COMPLETED, null));
        return jobId;
    }

    @Override
    public ProductJobExecutionStatus getExecutionState(String jobId) throws ProductJobExecutorException {
        ProductJobExecutionStatus status = jobs.get(jobId);
        if (status == null) {
            throw new ProductJobExecutorException("No job [" + jobId + "]");
        }
        return status;
    }

    @Override
    public boolean isComplete(String jobId) throws ProductJobExecutorException {
        return COMPLETED.equals(getExecutionState(jobId).getState());
    }

    @Override
    public void cancelJob(String jobId, String comments) throws ProductJobExecutorException {
        getExecutionState(jobId);
        jobs.put(jobId, new ProductJobExecutionStatus(jobId, "CANCELLED", comments));
    }

    private void exportList(String listId, String target) throws ProductJobExecutorException {
        List<Map<String, Object>> entries = dataflows.listEntries(listId);
        if (entries.isEmpty() || target == null || !target.startsWith("file:")) {
            throw new ProductJobExecutorException("Cannot export list [" + listId + "] to [" + target + "]");
        }
        List<String> columns = new ArrayList<>(entries.get(0).keySet());
        try (PrintWriter out = new PrintWriter(target.substring("file:".length()), StandardCharsets.UTF_8)) {
            out.println(columns.stream().map(StandInJobExecutor::csv).collect(Collectors.joining(",")));
            for (Map<String, Object> entry : entries) {
                out.println(columns.stream().map(column -> csv(entry.get(column))).collect(Collectors.joining(",")));
            }
        } catch (IOException e) {
            throw new ProductJobExecutorException("Cannot write [" + target + "]", e);
        }
    }

    private static String csv(Object value) {
        String text = value == null ? "" : value.toString();
        return StringUtils.containsAny(text, '"', ',', '\r', '\n') ? '"' + text.replace("\"", "\"\"") + '"' : text;
    }
}
