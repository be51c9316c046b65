package com.pb.spectrum.fcc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The module's settings from fcc.properties on the class path. A system property of the same name
 * takes precedence.
 */
public final class FCCPropertyUtil {

    private static final Properties PROPERTIES = load();

    private FCCPropertyUtil() {
    }

    public static String getProperty(String key) {
        return System.getProperty(key, PROPERTIES.getProperty(key));
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = FCCPropertyUtil.class.getClassLoader().getResourceAsStream("fcc.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
