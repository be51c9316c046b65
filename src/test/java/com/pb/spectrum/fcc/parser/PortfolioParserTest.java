/*
 * Tests PortfolioParser. When parsing a list, it skips portfolios with a blank id, reduces
 * mappedLists objects to their listId strings, and reads dates given as partial field objects.
 * When parsing a single portfolio, it returns the first array element, or null for an empty array.
 */
package com.pb.spectrum.fcc.parser;

import static org.junit.jupiter.api.Assertions.*;

import com.pb.spectrum.fcc.model.portfolio.Portfolio;
import java.util.List;
import org.junit.jupiter.api.Test;

class PortfolioParserTest {

    @Test
    void listSkipsBlankIdsAndReadsMappedListsAndDates() throws Exception {
        // The date objects carry only a year or only a day, and parsing still succeeds.
        List<Portfolio> list = PortfolioParser.parsePortfolioList(("[{'id':' ','name':'X'},{'id':'PF1','name':'Book',"
                + "'effectiveDate':{'year':2026},'lastUpdateDate':{'day':3},'mappedLists':[{'listId':'L1'},{'listId':'L2'}]}]")
                .replace('\'', '"'));
        assertEquals(1, list.size());
        Portfolio p = list.get(0);
        assertEquals("PF1", p.getId());
        assertEquals(List.of("L1", "L2"), p.getMappedLists());
        assertEquals(2026, p.getEffectiveDate().getYear());
        assertEquals(3, p.getLastUpdateDate().getDay());
    }

    @Test
    void singleIsNullForEmptyArray() throws Exception {
        assertNull(PortfolioParser.parsePortfolio("[]"));
    }

    @Test
    void singleUsesFirstElement() throws Exception {
        assertEquals("PF1", PortfolioParser.parsePortfolio("[{\"id\":\"PF1\"},{\"id\":\"PF2\"}]").getId());
    }
}
