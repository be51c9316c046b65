/*
 * Ties a party's id and name to its Address and its Portfolio.
 */
package com.pb.spectrum.fcc.model.party;

import com.pb.spectrum.fcc.model.portfolio.Portfolio;

public class Party {
    private String id;
    private String name;
    private Address address;
    /**
     * A new party starts with an empty Portfolio, so getPortfolio is not null unless set to null;
     * address starts null.
     */
    private Portfolio portfolio = new Portfolio();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }
}
