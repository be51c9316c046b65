/*
 * JAXB reads the type element's name attribute and every permission child, turning each child into
 * a ProductSecurityPermission in document order.
 */
package com.pb.spectrum.fcc.xml.beans;

import com.pb.spectrum.api.security.ProductSecurityPermission;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One entity type and the permissions the base role has on it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Type {

    @XmlAttribute
    private String name;

    @XmlElement(name = "permission")
    private List<ProductSecurityPermission> permissions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<ProductSecurityPermission> getPermissions() {
        return permissions;
    }

    /**
     * Prints the name then the list, e.g. 'FCC.Alert [READ, DELETE]'.
     */
    @Override
    public String toString() {
        return name + " " + permissions;
    }
}
