/*
 * Answers license questions through an injected LicenseFactory. It creates a fresh "EDI" license
 * for every check and asks it whether the given feature code is valid.
 */
package com.pb.spectrum.fcc.license.service;

import com.g1.dcg.license.License;
import com.g1.dcg.license.LicenseException;
import com.g1.dcg.license.LicenseFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unused")
public class LicenseServiceImpl implements LicenseService {

    private final static Log log = LogFactory.getLog(LicenseServiceImpl.class);

    private LicenseFactory licenseFactory;

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }

    public Boolean checkFeature(String featureCode) throws LicenseException {
        License license = licenseFactory.newLicense("EDI");
        return license.isValid(featureCode);
    }

    /**
     * Checks each Feature's type. Since both constants map to "EDI", the result is either empty or
     * holds "EDI" twice, once per constant.
     */
    public List<String> getLicensedFeatures() throws LicenseException {
        List<String> featureCodes = new ArrayList<String>();

        for (Feature feature : Feature.values()) {
            if (checkFeature( feature.getType() )) {
                featureCodes.add (feature.getType());
            }
        }

        return featureCodes;
    }

}
