package com.norvarel.platform.datatracker;

/**
 * Where tracked events go: the default (v2) and the inno (v3) topics and their server addresses.
 * The app registers one implementation with ServiceLocator.
 */
public interface IDataTrackerProvider {
    /**
     * DataTracker uses this only when an event sets no topic of its own.
     */
    String getDefaultTopic();

    String getServerAddress();

    String getInnoTopic();

    String getInnoServerAddress();
}
