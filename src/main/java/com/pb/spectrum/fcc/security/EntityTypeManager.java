/*
 * Builds the product's base security role at start-up from unmarshalled entity type definitions
 * and adds it through the injected security manager. It is registered as a deployment manager, but
 * its deploy and undeploy callbacks do nothing. The security and service managers must be injected
 * through the setters before start or execute runs, because both are used without null checks.
 */
package com.pb.spectrum.fcc.security;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.service.ProductServiceException;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.api.productsdk.DeployableManager;
import com.pb.spectrum.api.productsdk.DeploymentManager;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.fcc.util.FCCPropertyUtil;
import com.pb.spectrum.fcc.xml.RoleEntityTypeUnmarshaller;
import com.pb.spectrum.fcc.xml.beans.EntityType;
import com.pb.spectrum.fcc.xml.beans.EntityTypes;
import com.pb.spectrum.fcc.xml.beans.Type;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@DeployableManager
public class EntityTypeManager implements DeploymentManager {
    private static final Log log = LogFactory.getLog(EntityTypeManager.class);
    private ProductSecurityManager securityManager;
	private ProductServiceManager serviceManager;

    /**
     * Returns false for every input, so this manager claims no deployable entity.
     */
    public boolean accepts(Object deployableEntity) {
        return false;
    }

    public void deploy(Object deployableEntity) {

    }

    public void undeploy(Object deployableEntity) {

    }

    @SystemMethod
    public void start() {
        // Start-up only builds the base role; no entity instances are created here.
        loadBaseRolePermissions();
    }

    // Loads base role permissions
    private void loadBaseRolePermissions() {
        try {
            EntityTypes entityTypes = new RoleEntityTypeUnmarshaller().readEntityTypes();
            // A null result from the unmarshaller skips role creation, so no role is added at all.
            if (entityTypes != null) {
                ProductSecurityRole baseRole = new ProductSecurityRole(FCCPropertyUtil.getProperty("fcc.spectrum.security.baseRole"));

                for (EntityType et : entityTypes.getEntityTypes()) {
                    for (Type t : et.getTypes()) {

                        // The permission key joins the group's prefix and the type's name with a
                        // dot; for example, prefix FCC and name List give FCC.List.
                        String entityType = et.getPrefix() + "." + t.getName();
                        log.debug("Adding BaseRole permission for Type [" + t + "]");
						baseRole.setDefaults(entityType, t.getPermissions().toArray(new ProductSecurityPermission[t.getPermissions().size()]));
                    }
                }

                // The role is added once, after every type's defaults are set; an exception
                // earlier in the loop means it is never added.
                securityManager.addRole(baseRole);
            }
        } catch (Exception e) {
            // Only the message is logged, without the stack trace, and start returns normally
            // after any failure.
            log.error("Failed to add permission to BaseRole :: "+e.getMessage());
        }
    }
    /**
     * Sends an empty input map, wrapped as a single DataMap, to the named service and serializes
     * the response's data maps to JSON array text; a service or serialization failure is logged
     * and yields an empty string instead.
     */
    protected String execute(String serviceName) {
		Map<String, String> input = new HashMap<String, String>();
		try {
			List<DataMap> inputDataMap = new ArrayList<DataMap>();
			inputDataMap.add(DataMapUtil.create(input));
			ProductServiceResponse response = serviceManager.invokeService(serviceName, inputDataMap);
			return new ObjectMapper().writeValueAsString(response.getDataMaps());
		} catch (ProductServiceException | JsonProcessingException e) {
			log.error("Error Occured while executing service :: " + serviceName, e);
			return "";
		}

    }

	public void setSecurityManager(ProductSecurityManager securityManager) {
		this.securityManager = securityManager;
	}

	public void setServiceManager(ProductServiceManager serviceManager) {
		this.serviceManager = serviceManager;

	}

}
