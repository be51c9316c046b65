package com.pb.spectrum.fcc.job.util;

import com.pb.spectrum.api.product.job.ProductJobExecutor;
import com.pb.spectrum.fcc.exception.FCCScreeningException;

import java.util.Map;


/**
 * Util class to call the service manager to run the ETL jobs.
 */
public class ServiceManagerUtil {

    private ProductJobExecutor jobExec;

    /**
     * jobExec must be set before use. If it is null, every method throws FCCScreeningException.
     */
    public void setJobExec(ProductJobExecutor jobExec) {
		this.jobExec = jobExec;
	}

    /**
     * Execute the job using the mapdata imported from DC
     * @param i_jobName name of the job to execute
     * @param i_dataFlowOptions map to have the value, data type for the input parameters defined in dc
     * @param i_locationMap map to have the location path of file source/Target
     * @param i_locationSchemaMap map to have the schema name of the data source/target
     * @return jobID to poll for completeness
     */
    public String executeJob(String i_jobName,
                           Map<String, String> i_dataFlowOptions,
                           Map<String, String> i_locationMap,
                           Map<String, String> i_locationSchemaMap) {

        try {
            return jobExec.startJob(i_jobName,i_dataFlowOptions,i_locationMap,i_locationSchemaMap);
        } catch (Exception ex) {
            throw new FCCScreeningException("Error occured while executing job " + i_jobName, ex);
        }
    }

    /**
     * Check for the status of a job for a particular jobID
     * @param i_jobId jobid of the job for which the status to be retrieved
     * @return boolean flag indicating the completeness of a job
     */
    public boolean isJobSubmitCompleted(String i_jobId){
        try {
            return jobExec.isComplete(i_jobId);
        } catch (Exception ex) {
            throw new FCCScreeningException("Error occured while checking job " + i_jobId, ex);
        }
    }

    /**
     * A cancel failure is rethrown as FCCScreeningException.
     */
    public void cancelSubmitJob(String i_jobId, String i_comments) {
        try {
            jobExec.cancelJob(i_jobId, i_comments);
        } catch (Exception ex) {
            throw new FCCScreeningException("Error occured while cancelling job " + i_jobId, ex);
        }
    }

}
