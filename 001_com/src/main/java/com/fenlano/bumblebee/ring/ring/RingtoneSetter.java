/*
 * Registers an audio file with MediaStore and makes it the default ringtone. setRingtone builds
 * ContentValues from the file, removes any existing media row for the same path and inserts a new
 * one. It then passes the returned content Uri to RingtoneManager and to three second-SIM settings
 * keys. setContext must be called first, because every resolver call reads the stored context.
 */
package com.fenlano.bumblebee.ring.ring;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.File;

public class RingtoneSetter {
    private Context context;

    /**
     * Uses the same holder pattern as the other singletons, so the instance is built once, on the
     * first getInstance call.
     */
    private static class RingtoneSetterHolder {
        private static final RingtoneSetter INSTANCE;

        static {
            MethodBeat.i(1160);
            INSTANCE = new RingtoneSetter();
            MethodBeat.o(1160);
        }
    }

    private RingtoneSetter() {
    }

    public static RingtoneSetter getInstance() {
        MethodBeat.i(1161);
        RingtoneSetter ringtoneSetter = RingtoneSetterHolder.INSTANCE;
        MethodBeat.o(1161);
        return ringtoneSetter;
    }

    public void setContext(Context context2) {
        context = context2;
    }

    public void setRingtone(String str) {
        MethodBeat.i(1162);
        File file = new File(str);
        if (file == null) {
            Logger.error("file is null");
            MethodBeat.o(1162);
            return;
        }
        Uri.parse(file.getAbsolutePath());
        // The row is typed audio/mp3 whatever the file's real format, and it is flagged as a
        // ringtone only, not as a notification, alarm or music. File.length gives 0 for a missing
        // file, so in that case the row records size 0.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", file.getName());
        contentValues.put("_size", Long.valueOf(file.length()));
        contentValues.put("mime_type", "audio/mp3");
        contentValues.put("is_ringtone", Boolean.valueOf(true));
        contentValues.put("is_notification", Boolean.valueOf(false));
        contentValues.put("is_alarm", Boolean.valueOf(false));
        contentValues.put("is_music", Boolean.valueOf(false));
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Deleting rows whose _data equals this path first keeps a repeated call for the same file
        // from leaving duplicate MediaStore entries.
        context.getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        Uri insert = context.getContentResolver().insert(contentUriForPath, contentValues);
        // Without an inserted Uri there is nothing to point the ringtone settings at, so the
        // method stops before changing them.
        if (insert == null) {
            Logger.error("insert is null");
            MethodBeat.o(1162);
            return;
        }
        try {
            // Failures here, such as a missing permission to write system settings, are only
            // printed, and the second-SIM keys are still tried.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, insert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each vendor-specific second-SIM key is written in its own try, so one failing key
            // does not stop the others.
            Settings.System.putString(context.getContentResolver(), "ringtone2", insert.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            Settings.System.putString(context.getContentResolver(), "ringtone_sim2", insert.toString());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            Settings.System.putString(context.getContentResolver(), "ringtone_2", insert.toString());
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        MethodBeat.o(1162);
    }

    public void release() {
    }
}
