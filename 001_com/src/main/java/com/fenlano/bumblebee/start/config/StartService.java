/*
 * Entry point to trigger the start or config load; neither call returns a result to the caller.
 */
package com.fenlano.bumblebee.start.config;

public interface StartService {

    void loadStart();

    void loadConfig();
}
