package com.norvarel.framework.core.service;

/**
 * A source of services added at run time (e.g. by a plugin); ServiceLocator keeps one per
 * identity as decided by equals.
 */
public interface ServiceMatcher {
}
