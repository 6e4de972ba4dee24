/*
 * Runnable that carries a start model to the thread pool, where it calls
 * BumblebeeStartServiceImpl.saveUserConfig with that model.
 */
package com.fenlano.bumblebee.start.config;

import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

final class SaveModelTask implements Runnable {

    private final BumblebeeStartModel model;

    SaveModelTask(BumblebeeStartModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        BumblebeeStartServiceImpl.saveUserConfig(model);
    }
}
