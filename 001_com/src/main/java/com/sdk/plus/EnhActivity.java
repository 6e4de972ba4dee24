/*
 * Turns an activity launch into a wake report: onCreate hands the launching intent to
 * WakeDispatcher as an activity wake, then ends.
 */
package com.sdk.plus;

import android.app.Activity;
import android.os.Bundle;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Activity that reports a wake event and finishes immediately.
 *
 */

public class EnhActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MethodBeat.i(4231);
		
			super.onCreate(savedInstanceState);
			WakeDispatcher.getInstance().handleWake(WakedType.FROM_ACTIVITY, this, getIntent());
			Logger.log("WUS_EA", "finish");
			// Finishing inside onCreate closes the activity right after it reports.
			finish();
			
		MethodBeat.o(4231);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		
			super.onWindowFocusChanged(hasFocus);
			MethodBeat.at(this, hasFocus);
			
	}
}
