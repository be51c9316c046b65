/*
 * Root of the base role XML: each entityType child becomes one EntityType in the list, which
 * starts empty.
 */
package com.pb.spectrum.fcc.xml.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "entityTypes")
@XmlAccessorType(XmlAccessType.FIELD)
public class EntityTypes {

    @XmlElement(name = "entityType")
    private List<EntityType> entityTypes = new ArrayList<>();

    /**
     * The live list is returned, so callers who change it change this object.
     */
    public List<EntityType> getEntityTypes() {
        return entityTypes;
    }
}
