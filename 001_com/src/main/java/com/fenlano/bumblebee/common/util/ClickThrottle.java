package com.fenlano.bumblebee.common.util;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Process-wide throttle. All callers share one timestamp, and it is not synchronized.
 */
public class ClickThrottle {
	private static long lastClickTime = 0;

	// True when called again within one second of the previous call
	public static boolean isFastClick() {
		MethodBeat.i(3167);
		long time = System.currentTimeMillis();
		boolean result = time - lastClickTime < 1000L;
		// Every call resets the window, even a rejected one, so steady taps under one second apart
		// all stay throttled.
		lastClickTime = time;
		MethodBeat.o(3167);
		return result;
	}
}
