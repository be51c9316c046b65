/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.pb.spectrum.api.product.job;

/** The state of one job run, as the executor reports it. */
public class ProductJobExecutionStatus {
    private final String jobId;
    private final String state;
    private final String comments;

    public ProductJobExecutionStatus(String jobId, String state, String comments) {
        this.jobId = jobId;
        this.state = state;
        this.comments = comments;
    }

    public String getJobId() {
        return jobId;
    }

    public String getState() {
        return state;
    }

    public String getComments() {
        return comments;
    }
}
