/*
 * Marker subtype of TaskInitializer that adds no methods of its own.
 */
package com.norvarel.framework.coldstart.callback;

public interface AppInitTask extends TaskInitializer {
}
