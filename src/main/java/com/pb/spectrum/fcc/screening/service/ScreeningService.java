/*
 * Contract for screening one party; screenParty returns the alert ID the screening produced.
 */
package com.pb.spectrum.fcc.screening.service;

import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.screening.ScreeningInput;

public interface ScreeningService {

	public String screenParty(ScreeningInput model) throws FCCScreeningException;

}
