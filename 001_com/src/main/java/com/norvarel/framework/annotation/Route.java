package com.norvarel.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The router paths of an Activity or Fragment; each module's RouteTable lists them.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {
    /**
     * An Activity or Fragment may list several paths. With CLASS retention they are not visible to
     * reflection at runtime.
     */
    String[] value();
}
