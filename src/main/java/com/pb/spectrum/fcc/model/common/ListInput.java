/*
 * Names a list by name, type and vendor, with an optional list of countries; a plain bean whose
 * toString prints all four fields.
 */
package com.pb.spectrum.fcc.model.common;

import java.util.List;

public class ListInput {
    private String listName;
    private String listType;
    private String vendor;
    /**
     * Held by reference: the setter stores the caller's list and the getter hands it back, so a
     * change on either side shows on the other. It stays null until set.
     */
    private List<String> countries;

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    @Override
    public String toString() {
        return "ListInput [listName=" + listName + ", listType=" + listType + ", vendor=" + vendor
                + ", countries=" + countries + "]";
    }
}
