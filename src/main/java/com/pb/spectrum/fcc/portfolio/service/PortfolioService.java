/*
 * Contract for portfolio operations, implemented by PortfolioServiceImpl and exposed over REST by
 * PortfolioManagerService: list, search, create, edit, view.
 */
package com.pb.spectrum.fcc.portfolio.service;

import com.pb.spectrum.fcc.model.portfolio.Portfolio;
import com.pb.spectrum.fcc.model.portfolio.PortfolioInput;

import java.util.List;

public interface PortfolioService {

	public List<Portfolio> fetchAll();
	public List<Portfolio> search();
	public void add(PortfolioInput model);
	public void edit(PortfolioInput portfolio);
	public Portfolio view(String portfolioID);

	
}
