/*
 * Declares the three lookups, list types with their list names, supported countries and
 * portfolios, that the entity refresh paths consume.
 */
package com.pb.spectrum.fcc.security;

import com.pb.spectrum.fcc.exception.FCCScreeningException;

import java.util.List;
import java.util.Map;

public interface FCCSecurityService {
	Map<String, List<String>> getListTypes() throws FCCScreeningException;

	List<Map<String, String>> getCountries() throws FCCScreeningException;

	List<Map<String, String>> getPortfolios() throws FCCScreeningException;
}
