/* Stand-in for the host's licence server (it cannot be had here): every licence refuses. */
package com.pb.spectrum.platform.server;

import com.g1.dcg.license.License;
import com.g1.dcg.license.LicenseFactory;

/**
 * Gives licences whose isValid is always false. It never throws, so that the refusal reaches the
 * module's own checks. No key, setting or flag changes that.
 */
public class StandInLicenseFactory implements LicenseFactory {

    @Override
    public License newLicense(String licenseType) {
        return featureCode -> false;
    }
}
