/*
 * Reports whether any given map is null or empty. A null array counts as empty, while passing no
 * maps at all yields false.
 */
package com.norvarel.cydarex.plugin.utils;

import java.util.Map;

/**
 * Map utils class.
 */
public class MapUtils {
    public static boolean hasEmptyMap(Map... maps) {
        boolean hasEmpty = true;

        if (maps != null) {
            for (Map map : maps) {
                if (map == null || map.isEmpty()) {
                    return hasEmpty;
                }
            }

            hasEmpty = false;
        }

        return hasEmpty;
    }
}
