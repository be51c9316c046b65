/*
 * Declares the product's controlled entity types and their allowed permissions with the security
 * manager, and creates controlled entity instances under them. It also reports which portfolio
 * entities pass a given permission check. initialize needs both managers injected and registers
 * each type before creating an entity under it. The register and rename methods run in background
 * tasks that log in as a configured creator account before each change.
 */
package com.pb.spectrum.fcc.security;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductAuthenticationException;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.model.security.SecuredEntity;
import com.pb.spectrum.fcc.util.FCCPropertyUtil;
import com.pb.spectrum.fcc.util.FCCUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FCCSecurityRegistry {
	private static final Log log = LogFactory.getLog(FCCSecurityRegistry.class);

	private ProductSecurityManager securityManager;
	private ProductAclManager aclManager;

	/**
	 * Register entity types and create controlled entity instances
	 */
	public void initialize() throws JsonParseException, JsonMappingException, IOException, ProductSecurityException {
		log.info(securityManager.getCurrentLoggedInUsername());
		for (SecuredEntity se : SecuredEntity.values()) {
			// The LIST and LIST_TYPE entries skip type registration here, but an entity is still
			// created for them below.
			if (!se.getType().equals(SecuredEntity.LIST.getType()) && !se.getType().equals(SecuredEntity.LIST_TYPE.getType())) {
				// The screening type allows only EXECUTE; every other registered type gets all
				// five permissions.
				if (se.getType().equals(SecuredEntity.SCREENING.getType())) {
					securityManager.registerControlledEntityType(se.getType(),
							new ProductSecurityPermission[] { ProductSecurityPermission.EXECUTE });
				} else {
					securityManager.registerControlledEntityType(se.getType(),
							new ProductSecurityPermission[] { ProductSecurityPermission.READ, ProductSecurityPermission.CREATE,
									ProductSecurityPermission.WRITE, ProductSecurityPermission.DELETE, ProductSecurityPermission.EXECUTE });
				}
			}
			// Runs for every enum value, including the two skipped above, using that value's type
			// and id.
			securityManager.createControlledEntity(se.getType(), se.getId());
		}
		// A separate read-only type with no instances created here.
		securityManager.registerControlledEntityType("FCC.UncleansedMatches",
				new ProductSecurityPermission[] { ProductSecurityPermission.READ });

		// Two fixed portfolio instances exist alongside any portfolios registered later.
		securityManager.createControlledEntity(SecuredEntity.PORTFOLIO.getType(), "Default");
		securityManager.createControlledEntity(SecuredEntity.PORTFOLIO.getType(), "Manual");
	}

	public List<String> getMappedPortfolio(ProductSecurityPermission permission) {
		try {
			// Collects the id of every portfolio entity known to the ACL manager, whatever its
			// permissions.
			List<String> portfolioNames = aclManager.getEntities(SecuredEntity.PORTFOLIO.getType()).stream().map(e -> e.getId())
					.collect(Collectors.toList());
			List<String> portfolioIds = new ArrayList<String>(portfolioNames.size());
			for (String p : portfolioNames) {
				// Only entities passing the permission check are kept and converted by
				// FCCUtils.buildPortfolioId; if none pass, an empty list is returned.
				if (securityManager.hasPermission(p, SecuredEntity.PORTFOLIO.getType(), permission)) {
					portfolioIds.add(FCCUtils.buildPortfolioId(p));
				}
			}
			return portfolioIds;
		} catch (ProductSecurityException e) {
			log.error("Error occured while fetching entities for " + SecuredEntity.PORTFOLIO.getType(), e);
			// Returns null on failure, which callers can tell apart from an empty result.
			return null;
		}
	}

	public void registerNewPortfolio(String name) {
		// runAsync without an executor uses the common fork-join pool; the method returns at once
		// and the future is not kept, so callers cannot wait for the result or observe it.
		CompletableFuture.runAsync(() -> {
			try {
				String creator = FCCPropertyUtil.getProperty("entity_creator");
				// The entity_creator property is split at each colon: the first part is the first
				// login argument and the second part is the second; a value with no colon fails
				// inside the task with an index error.
				securityManager.login(creator.split(":")[0], creator.split(":")[1]);
				securityManager.createControlledEntity(SecuredEntity.PORTFOLIO.getType(), name);
			} catch (ProductAuthenticationException e) {
				// On an authentication failure the stack trace goes to standard error and no
				// entity is created.
				e.printStackTrace();
			}
		});

	}

	public void registerNewList(String name, String type) {
		CompletableFuture.runAsync(() -> {
			try {
				String creator = FCCPropertyUtil.getProperty("entity_creator");
				securityManager.login(creator.split(":")[0], creator.split(":")[1]);
				// The caller's type string is used as the entity type as given, not mapped through
				// SecuredEntity.
				securityManager.createControlledEntity(type, name);
			} catch (ProductAuthenticationException e) {
				e.printStackTrace();
			}
		});

	}

	public void renameListEntity(String oldName, String newName, String type) {
		CompletableFuture.runAsync(() -> {
			try {
				String creator = FCCPropertyUtil.getProperty("entity_creator");
				securityManager.login(creator.split(":")[0], creator.split(":")[1]);
				// The rename runs under the same creator login as the other background changes.
				securityManager.renameControlledEntity(type, oldName, newName);
			} catch (ProductAuthenticationException e) {
				e.printStackTrace();
			}
		});

	}

	/**
	 * Creates one fixed entity under the FCC.List type, then logs every entity the ACL manager
	 * returns for that type.
	 */
	public void testEC() {
		securityManager.createControlledEntity("FCC.List", "00001ZQZQZQ");
		try {
			log.info(aclManager.getEntities("FCC.List"));
		} catch (ProductSecurityException e) {
			log.error(e.getStackTrace());
		}
	}

	public void setSecurityManager(ProductSecurityManager securityManager) {
		this.securityManager = securityManager;
	}

	public void setAclManager(ProductAclManager aclManager) {
		this.aclManager = aclManager;
	}

}
