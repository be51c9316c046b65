/*
 * Contract for reading and replacing the configured list types and list vendors; each update
 * returns the refreshed list as ListType objects.
 */
package com.pb.spectrum.fcc.config.service;

import com.pb.spectrum.fcc.model.config.ListType;

import java.util.List;
import java.util.Map;

public interface ConfigService {

	public List<ListType> getListTypes();

	public List<ListType> updateListTypes(List<Map<String, String>> listType);

	public List<ListType> getListVendors();

	public List<ListType> updateListVendors(List<Map<String, String>> listVendor);

}
