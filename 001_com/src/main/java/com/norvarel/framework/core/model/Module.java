package com.norvarel.framework.core.model;

/**
 * A named part of the app that can be registered with its host.
 */
public interface Module {
}
