/*
 * Bean of an export job's IDs, type, file path and status, with the status held as text so values
 * outside JobStatus still fit.
 */
package com.pb.spectrum.fcc.model.job;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An export job of one list version. The status is kept as a string, as the flows report it.
 */
public class ExportJob {
    private String listId;
    private String listVersionId;
    private String jobId;
    private String jobStatus;
    private String type;
    private String filePath;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListVersionId() {
        return listVersionId;
    }

    public void setListVersionId(String listVersionId) {
        this.listVersionId = listVersionId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    /**
     * Two setters share this name; the annotation makes Jackson bind the jobStatus property to
     * this String one, so any text from the flow is kept as is.
     */
    @JsonProperty("jobStatus")
    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    /**
     * Stores the constant's name, so JobStatus.SUCCESS becomes "SUCCESS"; null clears the field.
     */
    public void setJobStatus(JobStatus jobStatus) {
        this.jobStatus = jobStatus == null ? null : jobStatus.name();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
