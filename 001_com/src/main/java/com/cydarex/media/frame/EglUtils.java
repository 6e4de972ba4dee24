/*
 * Drains every pending EGL error, logging each in hex with the caller's prefix. If any were found,
 * it then throws one RuntimeException, so a failed EGL step stops whoever called it.
 */
package com.cydarex.media.frame;

import android.opengl.EGL14;
import android.util.Log;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class EglUtils {
    public static void checkEglError(String prefix) {
        MethodBeat.i(10712);
        boolean hadError = false;

        int error;
        while((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            Log.e("TAG", prefix + ": EGL error: 0x" + Integer.toHexString(error));
            hadError = true;
        }

        if (hadError) {
            RuntimeException e = new RuntimeException("EGL error encountered (see log)");
            MethodBeat.o(10712);
            throw e;
        }
        MethodBeat.o(10712);
    }
}
