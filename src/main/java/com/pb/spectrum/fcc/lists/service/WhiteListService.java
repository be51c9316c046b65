/*
 * Declares operations to list whitelists, whitelist an alert, and remove a whitelist entry.
 */
package com.pb.spectrum.fcc.lists.service;

import java.util.Map;

public interface WhiteListService {

	public String getWhiteLists();

	public String addToWhiteList(String alertId);

	public String removeFromWhiteList(Map<String, Object> whitelist);

}
