/*
 * Reads an entire file from the app's assets into a byte array through a static application
 * context. init must run first, because until then readAssets dereferences a null context and
 * throws a NullPointerException. A missing file or read error is printed and yields null.
 */
package com.sylelix.innosecure;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MyAssets {
    public static Context context;
    public static void init(Context context){
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // by the static field.
        MyAssets.context=context.getApplicationContext();
    }
    public static byte[] readAssets(String fileName) {
        byte[] updateSart = null;
        InputStream localInputStream = null;
        try {
            localInputStream = context.getAssets().open(fileName);

            if (localInputStream != null) {
                int ch;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                try {
                    // Reads in 1024-byte chunks; a 2500-byte asset is copied as 1024, 1024 and 452
                    // bytes.
                    while ((ch = localInputStream.read(buffer)) != -1) {
                        byteOut.write(buffer, 0, ch);
                    }
                    localInputStream.close();
                    byteOut.close();
                    byte pfxBytes[] = byteOut.toByteArray();
                    // The result is a same-length, element-by-element copy of the collected bytes.
                    byte b_rw[] = new byte[pfxBytes.length];
                    for (int ii = 0; ii < pfxBytes.length; ii++) {
                        b_rw[ii] = pfxBytes[ii];
                    }
                    updateSart = b_rw;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the close after the loop; on success it
            // is closed a second time.
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return updateSart;
    }
}
