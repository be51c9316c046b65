/*
 * Serves license information as JSON under /license: /features returns the licensed feature types
 * and /check/{featureCode} returns whether that code is valid, both delegating to the injected
 * LicenseService.
 */
package com.pb.spectrum.fcc.license.ws;

import com.g1.dcg.license.LicenseException;
import com.g1.dcg.manager.Manager;
import com.pb.spectrum.fcc.license.service.LicenseService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Manager
@Path("/license")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class LicenseManagerService {

    private final static Log log = LogFactory.getLog(LicenseManagerService.class);

    /**
     * Injected through setService; each endpoint uses it without a null check, so it must be set
     * first.
     */
    private LicenseService service;

    public LicenseManagerService() {
    }

    public void setService(LicenseService licenseService) {
        this.service = licenseService;
    }

    @GET
    @Path("/features")
    public List<String> getLicensedFeatures() throws LicenseException {
        return service.getLicensedFeatures();
    }

    @GET
    @Path("/check/{featureCode}")
    public Boolean checkLicensedFeature(@PathParam("featureCode") String featureCode) throws LicenseException {
        return service.checkFeature(featureCode);
    }

}
