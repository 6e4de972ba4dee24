package com.norvarel.cydarex.plugin.log;

import java.util.Map;

/**
 * Receives each plugin-framework report as a map of fields.
 */
public interface ReportCallback {
    /**
     * The map holds one entry per report field, keyed by field name.
     */
    void report(Map<String, Object> map);
}
