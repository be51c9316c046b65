package com.pb.spectrum.fcc.xml.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A group of entity types whose names all start with the prefix, as in "FCC.Alert".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EntityType {

    @XmlAttribute
    private String prefix;

    @XmlElement(name = "type")
    private List<Type> types = new ArrayList<>();

    public String getPrefix() {
        return prefix;
    }

    public List<Type> getTypes() {
        return types;
    }
}
