/*
 * Exports a list to a CSV file, tracking the export with a job record. initiateExport submits the
 * record and reads back its JOB_ID. It then creates an empty output.csv in a directory named from
 * the list, version and job ids, runs the ExportList job into that file, and marks the record
 * SUCCESS, or ERROR if a step throws. download reopens the file from the same three ids, each
 * checked by pathSegment.
 */
package com.pb.spectrum.fcc.lists.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.product.job.ProductJobExecutionStatus;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.common.DataMapBuilder;
import com.pb.spectrum.fcc.model.job.Job;
import com.pb.spectrum.fcc.model.job.JobStatus;
import com.pb.spectrum.fcc.service.FCCService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides functionality to export List to a CSV file.
 */
public class ListExportServiceImpl extends FCCService implements ListExportService {

	private static final Log log = LogFactory.getLog(ListExportServiceImpl.class);

	/**
	 * Key of the job id in the first row of the SubmitExportJob response.
	 */
	private static final String JOB_ID = "JOB_ID";

	@Override
	public String initiateExport(String listId, String listVersionId) {
		String response = execute("SubmitExportJob", convertToMap(createJob(listId, listVersionId, "EXPORT")));
		// This parse sits outside the try below, so if it fails no job record is marked ERROR,
		// because there is no job id to mark.
		String jobId = fetchJobId(response);
		log.info("Export Job created successfully with JobId [" + jobId + "]");
		
		try {
			String exportDirPath = resolveFilePath(pathSegment(listId), pathSegment(listVersionId), "export",
					pathSegment(jobId));
			new File(exportDirPath).mkdirs();
			String exportFilePath = exportDirPath + "/output.csv";
			new File(exportFilePath).createNewFile();
			
			log.info("Starting List Export for ListId [" + listId + "], JobId [" + jobId + "] to location :: " + exportFilePath);
			// The job gets the list id as a data-flow option and the file location, prefixed
			// "file:", under the "Write to File" key; no schema map is passed.
			String exportJobId = executeJob("ExportList", new DataMapBuilder().add("ListID", listId).build(),
					new DataMapBuilder().add("Write to File", "file:" + exportFilePath).build(), null);
			log.info("Finished exporting List for ListId [" + listId + "], JobId [" + jobId + "] to location :: " + exportFilePath);
			
			ProductJobExecutionStatus jobStatus = getJobExecutionStatus(exportJobId);
			log.info(new ObjectMapper().writeValueAsString(jobStatus));
			
			log.info("Updating JobId [" + jobId + "] with Status [" + JobStatus.SUCCESS + "]");
			execute("UpdateExportJob", convertToMap(new Job(jobId, JobStatus.SUCCESS)));
			return jobId;
		} catch (Exception e) {
			log.error("Updating JobId [" + jobId + "] with Status [" + JobStatus.ERROR + "]", e);
			execute("UpdateExportJob", convertToMap(new Job(jobId, JobStatus.ERROR)));
			throw new FCCScreeningException("Exception occured while Exporting listId[" + listId + "], listVersionId[" + listVersionId + "]", e);
		}
	}

	@Override
	public InputStream download(String listId, String listVersionId, String jobId) {
		// The caller owns the returned stream and must close it; a missing file becomes
		// FCCScreeningException.
		try {
			return new FileInputStream(resolveFilePath(pathSegment(listId), pathSegment(listVersionId), "export",
					pathSegment(jobId), "/output.csv"));
		} catch (FileNotFoundException e) {
			throw new FCCScreeningException("Exception occured with downloading file for jobId : " + jobId, e);
		}
	}

	private static String pathSegment(String value) {
		// Rejects ".", "..", and any value holding a slash, a backslash or a NUL character, so one
		// id cannot add directory levels. For example, "v1" passes and "../v1" throws. A null
		// value passes through unchanged.
		if (value != null && (value.equals(".") || value.equals("..") || value.indexOf('/') >= 0
				|| value.indexOf('\\') >= 0 || value.indexOf('\0') >= 0)) {
			throw new FCCScreeningException("Invalid path segment [" + value + "]");
		}
		return value;
	}

	private Job createJob(String listId, String listVersionId, String type) {
		Job job = new Job();
		job.setJobName("ExportList");
		job.setListId(listId);
		job.setListVersionId(listVersionId);
		job.setType(type);
		job.setStatus(JobStatus.SUBMITTED);
		job.setSubmittedByUser(getSecurityManager().getCurrentLoggedInUsername());
		log.info("Job created : " + job.toString());
		return job;
	}
	
	private static String fetchJobId(String responseJSON) throws FCCScreeningException {
		try {
			List<Map<String, Object>> listResult = new ObjectMapper().readValue(responseJSON,
					new TypeReference<List<Map<String, Object>>>() {
					});

			if (listResult == null || listResult.isEmpty()) {
				// This throw is caught below and rewrapped, so callers see the general fetch
				// message with this one as the cause.
				throw new FCCScreeningException("Error occured while submitting export Job. No Job created.");
			}
			// A JOB_ID that is not a String fails the cast and is wrapped the same way; a missing
			// key returns null.
			return (String) listResult.get(0).get(JOB_ID);
		} catch (Exception e) {
			throw new FCCScreeningException("Exception occured while fetching JobId for Export job.", e);
		}
	}

}
