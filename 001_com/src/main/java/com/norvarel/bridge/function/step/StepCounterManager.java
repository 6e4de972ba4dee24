/*
 * A lazily created singleton that reports today's steps and the base count from a
 * StepCounterListener, and whether the device has a step-counter feature. Both step getters return
 * 0 while no listener is held. The sensor check returns false while no context is held.
 */
package com.norvarel.bridge.function.step;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class StepCounterManager {
    private static StepCounterManager instance;
    private StepCounterListener stepListener;
    private Context context;

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized StepCounterManager getInstance() {
        MethodBeat.i(10586);

        if (instance == null) {
            instance = new StepCounterManager();
        }

        StepCounterManager stepCounterManager = instance;
        MethodBeat.o(10586);
        return stepCounterManager;
    }

    public int getTodaySteps() {
        MethodBeat.i(10587);

        int todaySteps = 0;
        if (stepListener == null) {
            MethodBeat.o(10587);
            return 0;
        }

        todaySteps = stepListener.getTodaySteps();

        MethodBeat.o(10587);
        return todaySteps;
    }

    public int getBaseSteps() {
        MethodBeat.i(10588);

        int baseSteps = 0;
        if (stepListener == null) {
            MethodBeat.o(10588);
            return 0;
        }

        baseSteps = stepListener.getBaseSteps();

        MethodBeat.o(10588);
        return baseSteps;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isStepSensorAvailable() {
        MethodBeat.i(10589);

        if (context == null) {
            MethodBeat.o(10589);
            return false;
        }

        // Asks the package manager for the system feature string that names a step counter.
        boolean available = context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter");

        MethodBeat.o(10589);
        return available;
    }

    /**
     * The flag is "0" when the step-counter feature is present. It is "1" when the feature is
     * absent or when no context is held.
     */
    public String getStepSensorFlag() {
        MethodBeat.i(10590);

        String isStepSensorAvailable = isStepSensorAvailable() ? "0" : "1";

        MethodBeat.o(10590);
        return isStepSensorAvailable;
    }

    private StepCounterManager() {
    }

}
