/*
 * Contract for asking whether a license feature code is valid and which feature types are
 * licensed.
 */
package com.pb.spectrum.fcc.license.service;

import com.g1.dcg.license.LicenseException;

import java.util.List;

public interface LicenseService {

    Boolean checkFeature(String featureCode) throws LicenseException;

    List<String> getLicensedFeatures() throws LicenseException;

}
