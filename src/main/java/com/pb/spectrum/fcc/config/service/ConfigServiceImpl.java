/*
 * Reads and updates list-type and list-vendor configuration by running named flows through the
 * inherited execute call and turning their JSON text into ListType lists with Jackson. Updates
 * send the caller's rows under one key, "types" or "vendors". The type update also registers or
 * removes a matching "FCC."-prefixed controlled entity type in the security manager for each added
 * or deleted row. Parse failures become FCCScreeningException.
 */
package com.pb.spectrum.fcc.config.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.config.ListType;
import com.pb.spectrum.fcc.service.FCCService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "unused" })
public class ConfigServiceImpl extends FCCService implements ConfigService {

	@Override
	public List<ListType> getListTypes() {
		// The catch takes Exception, so a failure inside execute is also wrapped as
		// FCCScreeningException here, unlike getListVendors, which catches only IOException.
		try {
			String result = execute("GetListTypesForConfig");
			return new ObjectMapper().readValue(result, new TypeReference<List<ListType>>() {
			});

		} catch (Exception e) {
			throw new FCCScreeningException("Error occured while reading list types", e);
		}
	}

	@Override
	public List<ListType> updateListTypes(List<Map<String, String>> listType) {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("types", listType);
		// The flow runs before any security change, so if execute throws, no entity type is
		// registered or removed.
		String result = execute("UpdateListTypes", inputMap);
		
		// Each row's "operation" picks the security step: "A" registers, "D" unregisters, and
		// anything else or a missing key leaves security untouched. For example, {operation: A,
		// label: PEP} registers "FCC.PEP" with all six permissions.
		for (Map<String, String> map : listType) {
			if (map.get("operation") != null && map.get("operation").equals("D")) {
				try {
					// A failed unregister is only printed; the loop goes on with the remaining
					// rows and the method still returns.
					getSecurityManager().unregisterControlledEntityType("FCC." + map.get("label"));
				} catch (ProductSecurityException e) {
					e.printStackTrace();
				}
			} else if (map.get("operation") != null && map.get("operation").equals("A")) {
				getSecurityManager().registerControlledEntityType("FCC." + map.get("label"),
						ProductSecurityPermission.ADMIN,ProductSecurityPermission.CREATE,ProductSecurityPermission.READ,ProductSecurityPermission.WRITE,
						ProductSecurityPermission.DELETE,ProductSecurityPermission.EXECUTE);
			}
		}
		
		try {
			// A parse failure throws, even though the update and the security changes have
			// already been applied.
			return new ObjectMapper().readValue(result, new TypeReference<List<ListType>>() {
			});

		} catch (IOException e) {
			throw new FCCScreeningException("Error occured while updating list types", e);
		}
	}

	@Override
	public List<ListType> getListVendors() {
		try {
			String result = execute("GetListVendorsForConfig");
			return new ObjectMapper().readValue(result, new TypeReference<List<ListType>>() {
			});

		} catch (IOException e) {
			throw new FCCScreeningException("Error occured while reading list vendors", e);
		}
	}

	@Override
	public List<ListType> updateListVendors(List<Map<String, String>> listVendor) {
		Map<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("vendors", listVendor);
		System.out.println(inputMap);
		String result = execute("UpdateListVendors", inputMap);
		
		try {
			return new ObjectMapper().readValue(result, new TypeReference<List<ListType>>() {
			});

		} catch (IOException e) {
			throw new FCCScreeningException("Error occured while updating list vendors", e);
		}
	}

}
