package com.norvarel.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an ApiSpec with the request code it answers; the HttpApiManager_* tables register each
 * spec under this code in ApiRegistry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpAnnotation {
    /**
     * RUNTIME retention keeps it readable by reflection. The code is the spec's key in
     * ApiRegistry.
     */
    int requestCode();
}
