package com.norvarel.framework.core.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a class as the implementation of the service interface {@link #api()}; every declared
 * class is listed in {@link ServiceRegistry} and found through {@link ServiceLocator}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QkServiceDeclare {

    /**
     * The implementing class needs a no-argument constructor, because ServiceProvider creates it
     * with newInstance.
     */
    Class<?> api();

    /**
     * True: one shared instance; false: a new instance for every lookup.
     */
    boolean singleton() default false;
}
