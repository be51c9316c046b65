/*
 * Starts CSV export jobs for list versions and serves their files under /list/job. Submission asks
 * the ListExportService for a job id for each listId and listVersionId pair and marks the job
 * SUBMITTED. Download takes a listId, listVersionId and jobId together and returns whatever the
 * export service yields for them as an octet stream. The export service must be set through
 * setExportService before either call.
 */
package com.pb.spectrum.fcc.lists.ws;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.lists.service.ListExportService;
import com.pb.spectrum.fcc.model.job.ExportJob;
import com.pb.spectrum.fcc.model.job.JobStatus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Manager
@Path("/list/job")
public class ListJobManagerService {

    /**
     * MessageFormat fills {0} with the jobId. For example, jobId abc gives attachment;
     * filename="abc.csv".
     */
    private static final String CONTENT_ATTACHMENT_HEADER = "attachment; filename=\"{0}.csv\"";

    private ListExportService exportService;

    private static final Log log = LogFactory.getLog(ListJobManagerService.class);
    
    @POST
    @Path("/export")
    @Consumes("application/json")
    @Produces("application/json")
    public List<ExportJob> submitExportJob(List<ExportJob> input) {
        // The list is sized to the input. An empty input returns an empty list and calls the
        // service zero times, and a null input fails here.
        List<ExportJob> result = new ArrayList<ExportJob>(input.size());
        for (ExportJob job : input) {
        	log.info("Initiating Export Job for ListId["+job.getListId()+"] and ListVersionId ["+job.getListVersionId()+"]");
            // The incoming job objects are changed in place, so the result holds the same
            // instances in input order, each with its new id and status.
            job.setJobId(exportService.initiateExport(job.getListId(),job.getListVersionId()));
            job.setJobStatus(JobStatus.SUBMITTED);
            result.add(job);
        }
        return result;
    }
    
    @GET
    @Path("/download/{listId}/{listVersionId}/{jobId}")
    @Consumes("application/json")
    @Produces("application/octet-stream")
    public Response download(@PathParam("listId") String listId,@PathParam("listVersionId") String listVersionId,@PathParam("jobId") String jobId) {
        log.info("Downloading file for ListID ["+listId+"] ListVersionId ["+listVersionId+"] JobId ["+jobId+"]");
        // The entity is whatever download returns, sent with status 200 and the octet-stream type.
        Response.ResponseBuilder response = Response.ok( exportService.download(listId,listVersionId,jobId) );
        response.header( "Content-Disposition", MessageFormat.format( CONTENT_ATTACHMENT_HEADER, jobId ) );
        return response.build();
    }

    public void setExportService(ListExportService exportService) {
        this.exportService = exportService;
    }
}
