/*
 * Gives subclasses helpers for calling Spectrum product services and jobs. Each service call wraps
 * one input map as the only DataMap in a request list, invokes the named service through psm, and
 * returns the response data maps serialized as a JSON string. Job methods delegate to jobExec and
 * rethrow failures as FCCScreeningException. psm and jobExec are injected through setters and must
 * be set before the matching methods run. resolveFilePath builds paths under a configured base
 * directory.
 */
package com.pb.spectrum.fcc.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.job.ProductJobExecutionStatus;
import com.pb.spectrum.api.product.job.ProductJobExecutor;
import com.pb.spectrum.api.product.job.ProductJobExecutorException;
import com.pb.spectrum.api.product.service.ProductServiceException;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.util.FCCPropertyUtil;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Base service class used for invoking Spectrum product APIs.
 * 
 */

public class FCCService {

	private ProductServiceManager psm;
	private ProductJobExecutor jobExec;

	private ProductSecurityManager securityManager;

	public void setJobExec(ProductJobExecutor jobExec) {
		this.jobExec = jobExec;
	}

	/**
	 * Both a failed service call and a failed JSON serialization are rethrown as
	 * FCCScreeningException, with the service name in the message.
	 */
	protected String execute(final String serviceName, final Map<String, Object> input) {

		try {
			List<DataMap> inputDataMap = new ArrayList<>();
			inputDataMap.add(DataMapUtil.create(input));

			ProductServiceResponse response = psm.invokeService(serviceName, inputDataMap);
			return new ObjectMapper().writeValueAsString(response.getDataMaps());
		} catch (ProductServiceException | JsonProcessingException e) {
			throw new FCCScreeningException("Error occured while invoking " + serviceName, e);
		}

	}

	/**
	 * Sends a single empty DataMap. Unlike the overload above, failures are only printed and null
	 * is returned, so callers must check for null.
	 */
	protected String execute(final String serviceName) {
		Map<String, String> input = new HashMap<>();
		try {
			List<DataMap> inputDataMap = new ArrayList<>();
			inputDataMap.add(DataMapUtil.create(input));

			ProductServiceResponse response = psm.invokeService(serviceName, inputDataMap);
			return new ObjectMapper().writeValueAsString(response.getDataMaps());
		} catch (ProductServiceException | JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes options through to invokeService. On failure it prints the error and returns null
	 * rather than throwing.
	 */
	protected String execute(final String serviceName, final Map<String, Object> input, Map<String, String> options) {
		try {

			List<DataMap> inputDataMap = new ArrayList<>();
			inputDataMap.add(DataMapUtil.create(input));
			ProductServiceResponse response = psm.invokeService(serviceName, inputDataMap, options);
			return new ObjectMapper().writeValueAsString(response.getDataMaps());
		} catch (ProductServiceException | JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Uses Jackson's default property mapping, so the map keys are the bean's serialized property
	 * names.
	 */
	protected <T> Map convertToMap(T t) {
		return new ObjectMapper().convertValue(t, Map.class);

	}

	/**
	 * Returns the string from startJob unchanged. Any exception, including runtime ones, is
	 * wrapped with the job name.
	 */
	protected String executeJob(String i_jobName, Map<String, String> i_dataFlowOptions,
			Map<String, String> i_locationMap, Map<String, String> i_locationSchemaMap) {
		try {
			return jobExec.startJob(i_jobName, i_dataFlowOptions, i_locationMap, i_locationSchemaMap);
		} catch (Exception ex) {
			throw new FCCScreeningException("Error occured while executing job " + i_jobName, ex);

		}
	}

	/**
	 * Only ProductJobExecutorException is wrapped here; other exceptions propagate unchanged.
	 */
	protected ProductJobExecutionStatus getJobExecutionStatus(String jobId) {
		try {
			return jobExec.getExecutionState(jobId);
		} catch (ProductJobExecutorException e) {
			throw new FCCScreeningException("Error occured while fetchin job execution state for JobId :" + jobId, e);
		}
	}

	/**
	 * Any exception is wrapped, so callers see only FCCScreeningException.
	 */
	protected boolean isJobSubmitCompleted(String i_jobId) {
		try {
			return jobExec.isComplete(i_jobId);
		} catch (Exception ex) {
			throw new FCCScreeningException("Error occured while checking job " + i_jobId, ex);
		}

	}

	protected void cancelSubmitJob(String i_jobId, String i_comments) {
		try {
			jobExec.cancelJob(i_jobId, i_comments);
		} catch (Exception ex) {
			throw new FCCScreeningException("Error occured while cancelling job " + i_jobId, ex);
		}
	}

	
	/**
	 * Joins the base path with each part, adding a leading slash to a part that lacks one.
	 * Trailing slashes on parts are kept. For example, base "/data/jobs/" with parts "in" and
	 * "/a.csv" gives "/data/jobs/in/a.csv".
	 */
	protected String resolveFilePath(String... dirPaths) {
		String baseUrl = FCCPropertyUtil.getProperty("fcc.spectrum.list.job.base.path");
		// removeEnd strips only one slash, so a base of "/data//" becomes "/data/" and still
		// produces a double slash when joined.
		if (StringUtils.endsWith(baseUrl, "/"))
			baseUrl = StringUtils.removeEnd(baseUrl, "/");
		StringBuilder sb = new StringBuilder(baseUrl);
		for (String part : Arrays.asList(dirPaths)) {
			if (!StringUtils.startsWith(part, "/"))
				part = "/" + part;
			sb.append(part);
		}
		return sb.toString();
	}

	public void setPsm(ProductServiceManager psm) {
		this.psm = psm;
	}

	public ProductSecurityManager getSecurityManager() {
		return securityManager;
	}

	public void setSecurityManager(ProductSecurityManager securityManager) {
		this.securityManager = securityManager;
	}

}
