/*
 * Turns the running total of a step-counter sensor into today's steps by subtracting a base
 * reading saved in preferences. The first event loads the saved base and its day. After that, each
 * event does one of three things: it subtracts the base on the same day, it resets the base to
 * zero when the reading falls below it, or it stores the current reading as the new base on a new
 * day. getTodaySteps and getBaseSteps return the values from the last event.
 */
package com.norvarel.bridge.function.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.Calendar;

public class StepCounterListener implements SensorEventListener {

    private Context context = App.get();
    private int todaySteps;
    /**
     * A value of -1 marks that the base has not been loaded yet. After the first event the base is
     * a stored reading or 0.
     */
    private int baseSteps = -1;
    private long recordDay;

    @Override
    public void onSensorChanged(SensorEvent event) {
        MethodBeat.i(10591);

        // The sensor gives a float running total, and the cast truncates it to an int.
        int todayTotalSteps = (int) event.values[0];

        // A base of -1 means not yet loaded; the stored base and its day are read once and 0 is used
        // if nothing was saved.
        if (baseSteps == -1) {
            baseSteps = PreferenceUtil.getInt(context, "key_record_step_counter", 0);
            recordDay = PreferenceUtil.getLong(context, "key_record_step_date", 0L);
        }

        long currentDay = getDayOfMonth();
        // Days are compared only by the day-of-month number that getDayOfMonth returns.
        if (recordDay == currentDay) {
            if (todayTotalSteps >= baseSteps) {
                // Example: a base of 5000 and a reading of 5230 give 230 steps today.
                todaySteps = todayTotalSteps - baseSteps;
            } else {
                // A reading below the base, such as 120 against 5000, is treated as a counter that
                // restarted. The base becomes 0, the whole reading counts as today's steps, and
                // the zero base is saved.
                baseSteps = 0;
                todaySteps = todayTotalSteps;
                PreferenceUtil.putValue(context, "key_record_step_counter", Integer.valueOf(baseSteps));
            }
        } else {
            // On a new day the current reading becomes the saved base and the first-event time is
            // stored, so today's count restarts at 0.
            PreferenceUtil.putValue(context, "key_record_step_date", currentDay);
            PreferenceUtil.putValue(context, "key_today_first_time", System.currentTimeMillis());
            PreferenceUtil.putValue(context, "key_record_step_counter", todayTotalSteps);
            baseSteps = todayTotalSteps;
            recordDay = currentDay;
            todaySteps = 0;
        }

        MethodBeat.o(10591);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    public int getBaseSteps() {
        return baseSteps;
    }

    public static int getDayOfMonth() {
        MethodBeat.i(10592);

        // Returns 1 to 31 from a Calendar in the device's default time zone.
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        MethodBeat.o(10592);
        return dayOfMonth;
    }

}
