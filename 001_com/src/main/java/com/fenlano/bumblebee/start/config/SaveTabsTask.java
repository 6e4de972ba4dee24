/*
 * Runnable that writes the filtered bottom tabs as JSON off the calling thread through
 * saveBottomJson.
 */
package com.fenlano.bumblebee.start.config;

import java.util.List;

final class SaveTabsTask implements Runnable {

    private final List tabs;

    SaveTabsTask(List tabs) {
        this.tabs = tabs;
    }

    @Override
    public void run() {
        BumblebeeStartServiceImpl.saveBottomJson(tabs);
    }
}
