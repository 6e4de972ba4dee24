package com.norvarel.framework.http.api;

/**
 * A module's request table (com.norvarel.cydarex.http.HttpApiManager_<module>): registers its
 * specs into ApiRegistry.
 */
public interface ModuleApis {
    /**
     * With update false, codes already registered stay; ApiRegistry's lazy load always passes
     * false.
     */
    void addModuleApis(boolean update);
}
