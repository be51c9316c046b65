package com.pb.spectrum.fcc.util;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class FCCUtils {

    private FCCUtils() {
    }

    /**
     * A portfolio's id is its name without white space, in upper case: "Party Group 1" gives
     * "PARTYGROUP1".
     */
    public static String buildPortfolioId(String name) {
        return StringUtils.upperCase(StringUtils.deleteWhitespace(name));
    }

    /**
     * Joins the values with the separator; a null list gives "".
     */
    public static String getListAsString(List<String> values, String separator) {
        return values == null ? "" : String.join(separator, values);
    }
}
