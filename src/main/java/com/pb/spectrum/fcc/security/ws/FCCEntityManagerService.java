/*
 * Exposes a REST GET endpoint that refreshes controlled security entities from the lookup service.
 * It checks the license, registers one entity type per list type and creates an entity for each of
 * its list names. It then registers a country type with one entity per named country and finally
 * creates portfolio entities. The lookup service, security manager and license factory come in
 * through setters and must be set before a request arrives.
 */
package com.pb.spectrum.fcc.security.ws;

import com.g1.dcg.license.License;
import com.g1.dcg.license.LicenseException;
import com.g1.dcg.license.LicenseFactory;
import com.g1.dcg.manager.Manager;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.security.FCCSecurityService;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Manager
@Path("/entityManger")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class FCCEntityManagerService {
    private static final Log log = LogFactory.getLog(FCCEntityManagerService.class);

    private FCCSecurityService securityService;
    private ProductSecurityManager securityManager;
    private LicenseFactory licenseFactory;

	@GET
	@Path("/register")
	public Response registerSecuredEntities() {
        // License check
        Boolean isValidLicense = false;
        try {
            // An invalid license throws FCCScreeningException out of the method before any
            // registration; a LicenseException is only logged and the refresh continues.
            License license = licenseFactory.newLicense("EDI");
            isValidLicense = license.isValid("EDI");
            if (!isValidLicense) {
                throw new FCCScreeningException("Invalid Licence");
            }
        } catch (LicenseException e) {
            log.error(e);
        }
		Map<String, List<String>> listTypeMap = securityService.getListTypes();
		if (listTypeMap != null) {
			for (Map.Entry<String, List<String>> entry : listTypeMap.entrySet()) {
				// Each key gets an FCC. prefix, so key X registers type FCC.X with all five
				// permissions before any entities are created under it.
				securityManager.registerControlledEntityType("FCC." + entry.getKey(),
						new ProductSecurityPermission[] { ProductSecurityPermission.READ, ProductSecurityPermission.CREATE,
								ProductSecurityPermission.WRITE, ProductSecurityPermission.DELETE, ProductSecurityPermission.EXECUTE });
				// A null name list registers the type but creates no entities for it.
				if (entry.getValue() != null) {
					for (String listName : entry.getValue()) {
						securityManager.createControlledEntity("FCC." + entry.getKey(), listName);
					}
				}
			}
			log.info("Finished refreshing ListTypes");
		}
		List<Map<String, String>> countries = securityService.getCountries();
		// The country type is registered even when no countries come back.
		securityManager.registerControlledEntityType("FCC.List Country",
				new ProductSecurityPermission[] { ProductSecurityPermission.READ, ProductSecurityPermission.CREATE,
						ProductSecurityPermission.WRITE, ProductSecurityPermission.DELETE, ProductSecurityPermission.EXECUTE });

        
		for (Map<String, String> map : countries) {
		    // Rows whose CountryName is missing or blank are skipped.
		    if( StringUtils.isNotBlank(map.get("CountryName"))) {
	            securityManager.createControlledEntity("FCC.List Country", map.get("CountryName"));
		    }
		}
		log.info("Finished refreshing Countries");

		List<Map<String, String>> portfolios = securityService.getPortfolios();
	
		for (Map<String, String> map : portfolios) {
			// Portfolio rows are read by the lowercase name key; this method only creates entities
			// under FCC.Portfolio and registers no type for it.
			if (StringUtils.isNotBlank(map.get("name"))) {
				securityManager.createControlledEntity("FCC.Portfolio", map.get("name"));
			}
		}
		log.info("Finished refreshing Portfolios");
        // Answers 200 with an empty body once all three steps finish; a lookup that throws ends
        // the request after earlier steps are already applied.
        return Response.ok().build();
	}

    public void setSecurityService(FCCSecurityService securityService) {
        this.securityService = securityService;
    }

    public void setSecurityManager(ProductSecurityManager securityManager) {
        this.securityManager = securityManager;
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }
}
