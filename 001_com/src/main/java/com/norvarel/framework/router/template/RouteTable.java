package com.norvarel.framework.router.template;

import java.util.Map;

/**
 * One module's routes: path to Activity or Fragment class.
 */
public interface RouteTable {
    /**
     * Adds this module's entries to the shared map; equal paths overwrite.
     */
    void handle(Map<String, Class<?>> routerTable);
}
