/*
 * Describes a submitted job: its ID and name, the list and list version it works on, its type,
 * status and submitting user. Unlike ExportJob, the status is a JobStatus constant, so only the
 * four known states fit. The two-argument constructor sets just the ID and status and leaves the
 * rest null; toString prints every field.
 */
package com.pb.spectrum.fcc.model.job;

public class Job {
    private String jobId;
    private String jobName;
    private String listId;
    private String listVersionId;
    private String type;
    /**
     * Null until set, and toString then prints "null" for it.
     */
    private JobStatus status;
    private String submittedByUser;

    public Job() {
    }

    public Job(String jobId, JobStatus status) {
        this.jobId = jobId;
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JobStatus getStatus() {
        return status;
    }

    public void setStatus(JobStatus status) {
        this.status = status;
    }

    public String getSubmittedByUser() {
        return submittedByUser;
    }

    public void setSubmittedByUser(String submittedByUser) {
        this.submittedByUser = submittedByUser;
    }

    @Override
    public String toString() {
        return "Job [jobId=" + jobId + ", jobName=" + jobName + ", listId=" + listId + ", listVersionId="
                + listVersionId + ", type=" + type + ", status=" + status + ", submittedByUser=" + submittedByUser + "]";
    }
}
