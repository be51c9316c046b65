/*
 * Opens the XML through this class's loader and unmarshals it with a JAXBContext built for
 * EntityTypes on each call. The stream is closed when done.
 */
package com.pb.spectrum.fcc.xml;

import com.pb.spectrum.fcc.xml.beans.EntityTypes;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads the entity types and permissions of the base role from base-role-entity-types.xml on the
 * class path.
 */
public class RoleEntityTypeUnmarshaller {

    private static final String BASE_ROLE_XML = "base-role-entity-types.xml";

    public EntityTypes readEntityTypes() throws JAXBException, IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(BASE_ROLE_XML)) {
            if (in == null) {
                // A missing resource becomes an IOException naming the file, rather than a null
                // stream reaching JAXB.
                throw new IOException(BASE_ROLE_XML + " not found on the class path");
            }
            return (EntityTypes) JAXBContext.newInstance(EntityTypes.class).createUnmarshaller().unmarshal(in);
        }
    }
}
