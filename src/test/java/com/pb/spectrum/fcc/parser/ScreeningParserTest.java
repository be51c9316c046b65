/*
 * Tests that parseScreeningResult returns the ALERT_ID of the first array element, returns null
 * for an empty array, and wraps both a non-string id and malformed JSON in FCCScreeningException.
 */
package com.pb.spectrum.fcc.parser;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.fcc.exception.FCCScreeningException;
import org.junit.jupiter.api.Test;

class ScreeningParserTest {

    @Test
    void alertIdOfFirstElement() {
        assertEquals("A1", ScreeningParser.parseScreeningResult("[{\"ALERT_ID\":\"A1\"},{\"ALERT_ID\":\"A2\"}]"));
    }

    @Test
    void nullForEmptyArray() {
        assertNull(ScreeningParser.parseScreeningResult("[]"));
    }

    @Test
    void nonStringIdWrapped() {
        assertThrows(FCCScreeningException.class, () -> ScreeningParser.parseScreeningResult("[{\"ALERT_ID\":7}]"));
    }

    @Test
    void badJsonWrapped() {
        assertThrows(FCCScreeningException.class, () -> ScreeningParser.parseScreeningResult("[{"));
    }
}
