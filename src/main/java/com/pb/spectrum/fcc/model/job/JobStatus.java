/*
 * The four job states; ExportJob stores their name() text, and Job stores the constant itself.
 */
package com.pb.spectrum.fcc.model.job;

public enum JobStatus {
    SUBMITTED,
    RUNNING,
    SUCCESS,
    ERROR
}
