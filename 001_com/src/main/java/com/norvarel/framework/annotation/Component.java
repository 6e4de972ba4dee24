package com.norvarel.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the lifecycle of a module; the value is the module name (its Extends and RouteTable).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Component {
    /**
     * CLASS retention means it is read at build time and is not visible to reflection at runtime.
     */
    String value();
}
