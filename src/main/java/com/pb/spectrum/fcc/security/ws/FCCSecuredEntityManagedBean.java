/*
 * Publishes a Spring JMX operation that refreshes controlled security entities. Each call first
 * rebuilds the base role from unmarshalled entity type definitions, even without a valid license.
 * Only when the license check passes does it register list-type, country and portfolio types and
 * instances from the lookup service, in the same order and with the same keys as the REST refresh.
 * All three collaborators arrive through setters and are used without null checks.
 */
package com.pb.spectrum.fcc.security.ws;

import com.g1.dcg.license.License;
import com.g1.dcg.license.LicenseException;
import com.g1.dcg.license.LicenseFactory;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;
import com.pb.spectrum.fcc.security.FCCSecurityService;
import com.pb.spectrum.fcc.util.FCCPropertyUtil;
import com.pb.spectrum.fcc.xml.RoleEntityTypeUnmarshaller;
import com.pb.spectrum.fcc.xml.beans.EntityType;
import com.pb.spectrum.fcc.xml.beans.EntityTypes;
import com.pb.spectrum.fcc.xml.beans.Type;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "com.pb.spectrum.fcc.security.ws:manager=ScreenerSecuredEntityManager", description = "Screener Secured Entity Manager")
public class FCCSecuredEntityManagedBean {
    private static final Log log = LogFactory.getLog(FCCSecuredEntityManagedBean.class);

    private FCCSecurityService securityService;
    private ProductSecurityManager securityManager;
    private LicenseFactory licenseFactory;

    /**
     * A lookup that throws ends the operation after the base role and any earlier steps are
     * already applied; repeated calls send the same registrations again.
     */
    @ManagedOperation(description = "Refresh Screener Secured Entities")
    public void refreshSecuredEntities() {
        // Load Base Roles
        loadBaseRolePermissions();

        // check License
        if (checkLicense()) {
            // Lists Type
            Map<String, List<String>> listTypeMap = securityService.getListTypes();
            // A null map skips only the list-type step; countries and portfolios are still
            // refreshed.
            if (listTypeMap != null) {
                for (Map.Entry<String, List<String>> entry : listTypeMap.entrySet()) {
                    // Key X becomes type FCC.X with all five permissions, registered before its
                    // entities are created.
                    securityManager.registerControlledEntityType("FCC." + entry.getKey(),
                            new ProductSecurityPermission[] { ProductSecurityPermission.READ, ProductSecurityPermission.CREATE,
                                    ProductSecurityPermission.WRITE, ProductSecurityPermission.DELETE, ProductSecurityPermission.EXECUTE });
                    // A null name list leaves the type registered with no entities.
                    if (entry.getValue() != null) {
                        for (String listName : entry.getValue()) {
                            securityManager.createControlledEntity("FCC." + entry.getKey(), listName);
                        }
                    }
                }
                log.info("Finished refreshing ListTypes");
            }

            // Countries
            List<Map<String, String>> countries = securityService.getCountries();
            // Registered even when the country list is empty.
            securityManager.registerControlledEntityType("FCC.List Country",
                    new ProductSecurityPermission[] { ProductSecurityPermission.READ, ProductSecurityPermission.CREATE,
                            ProductSecurityPermission.WRITE, ProductSecurityPermission.DELETE, ProductSecurityPermission.EXECUTE });

            for (Map<String, String> map : countries) {
                // Missing or blank CountryName values are skipped.
                if( StringUtils.isNotBlank(map.get("CountryName"))) {
                    securityManager.createControlledEntity("FCC.List Country", map.get("CountryName"));
                }
            }
            log.info("Finished refreshing Countries");

            // Portfolios
            List<Map<String, String>> portfolios = securityService.getPortfolios();

            for (Map<String, String> map : portfolios) {
                // Portfolios use the lowercase name key and are created under FCC.Portfolio
                // without registering that type here.
                if (StringUtils.isNotBlank(map.get("name"))) {
                    securityManager.createControlledEntity("FCC.Portfolio", map.get("name"));
                }
            }
            log.info("Finished refreshing Portfolios");
        }
    }

    /**
     * Builds the base role the same way EntityTypeManager does at start-up. It reads entity type
     * groups, names the role from the fcc.spectrum.security.baseRole property and sets default
     * permissions for each group and type pair. It then adds the role once, at the end.
     */
    private void loadBaseRolePermissions() {
        try {
            EntityTypes entityTypes = new RoleEntityTypeUnmarshaller().readEntityTypes();
            // With no definitions read, no role is built or added.
            if (entityTypes != null) {
                ProductSecurityRole baseRole = new ProductSecurityRole(FCCPropertyUtil.getProperty("fcc.spectrum.security.baseRole"));

                for (EntityType et : entityTypes.getEntityTypes()) {
                    for (Type t : et.getTypes()) {

                        // For example, prefix FCC and type name List give the key FCC.List.
                        String entityType = et.getPrefix() + "." + t.getName();
                        log.debug("Adding BaseRole permission for Type [" + t + "]");
                        // The permission list is copied into an array of exactly its size for
                        // setDefaults.
                        baseRole.setDefaults(entityType, t.getPermissions().toArray(new ProductSecurityPermission[t.getPermissions().size()]));
                    }
                }

                // Added only after every type's defaults are set, so a failure partway through
                // adds nothing.
                securityManager.addRole(baseRole);
            }
        } catch (Exception e) {
            // Only the message is logged, and the refresh still goes on to the license check.
            log.error("Failed to add permission to BaseRole :: "+e.getMessage());
        }
    }

    /**
     * Returns the license's validity for EDI; a LicenseException is logged and yields false, which
     * skips every registration step in the refresh.
     */
    private boolean checkLicense() {
        boolean isLicenseValid = false;
        try {
            License license = licenseFactory.newLicense("EDI");
            isLicenseValid = license.isValid("EDI");
        } catch (LicenseException e) {
            log.info("License Check failed");
            log.error(e);
        }

        return isLicenseValid;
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
