/* Stand-in for the host platform's API (the host cannot be had here): only what this module uses. */
package com.g1.dcg.stage;

import java.util.LinkedHashMap;

/** One record of a dataflow: field name to value. */
public class DataMap extends LinkedHashMap<String, Object> {
}
