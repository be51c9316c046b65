package com.pb.spectrum.fcc.lists.service;

import java.io.InputStream;

/**
 * Two-step export. initiateExport writes the CSV and returns the job id, and download then streams
 * that same file.
 */
public interface ListExportService {

	/**
	 * Initiates the export list flow and returns the JobId.
	 * 
	 * @param listId
	 * @param listVersionId
	 * @return
	 */
	String initiateExport(String listId, String listVersionId);

	/**
	 * Prepares the filepath where the file is located and creates a FileInputStream
	 * for the file.
	 * 
	 * @param listId
	 * @param listVersionId
	 * @param jobId
	 * @return
	 */
	InputStream download(String listId, String listVersionId, String jobId);

}
