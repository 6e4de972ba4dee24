/*
 * Writes and reads small text files in an "hl" subdirectory under a base directory fixed once when
 * the class is first loaded. The static initializer takes the base from BridgeHost's context, so
 * that context must be set before this class is first touched, or the base path is empty.
 * writeFile creates the directory and file as needed and replaces earlier content; readFile finds
 * the file by exact name and returns its text, or null when it is absent. Errors in both methods
 * are printed and swallowed rather than thrown.
 */
package com.norvarel.bridge.util;

import android.content.Context;

import com.norvarel.bridge.BridgeHost;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class FileCache {

  /**
   * Normally the app's internal files directory.
   */
  private static String baseDir;

  /**
   * Set once to baseDir plus "/hl/"; later context changes do not move it.
   */
  private static String cacheDir;

  static {
    MethodBeat.i(10532);
    baseDir = resolveBaseDir();
    cacheDir = baseDir + "/hl/";
    MethodBeat.o(10532);
  }

  /** 写的是他 "hl" 目录下 */
  public static void writeFile(String fileName, String content) {
    MethodBeat.i(10529);
    ByteArrayInputStream byteArrayInputStream = null;
    FileOutputStream fileOutputStream = null;
    try {
      File dir = new File(cacheDir);
      if (!dir.exists()) {
        // The mkdirs result is not checked; a failure shows up as an exception from createNewFile
        // or FileOutputStream, caught below.
        dir.mkdirs();
      }
      File file = new File(dir, fileName);
      if (!file.exists()) {
        file.createNewFile();
      }
      // getBytes uses the platform default charset, matching the default-charset os.toString() in
      // readFile, so text round-trips on one device. Null content throws here and is caught below.
      byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
      // Opening without append truncates the file, so each write replaces the old content; data is
      // copied in 1024-byte chunks.
      fileOutputStream = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      int len;
      while ((len = byteArrayInputStream.read(buffer)) > 0) {
        fileOutputStream.write(buffer, 0, len);
      }
      fileOutputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
        if (byteArrayInputStream != null) {
          byteArrayInputStream.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    MethodBeat.o(10529);
  }

  /** 读的是他 "hl" 目录下 */
  public static String readFile(final String fileName) {
    MethodBeat.i(10530);
    String content = null;
    File dir = new File(cacheDir);
    if (dir.exists() && dir.isDirectory()) {
      // The filter accepts only the exact file name, so at most one entry matches; a null result
      // from listFiles leaves content null.
      File[] files =
          dir.listFiles(
              new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                  MethodBeat.i(10500);
                  boolean result = fileName.equals(s);
                  MethodBeat.o(10500);
                  return result;
                }
              });

      if (files != null && files.length > 0) {
        ByteArrayOutputStream os = null;
        FileInputStream is = null;
        try {
          os = new ByteArrayOutputStream();
          is = new FileInputStream(files[0]);
          byte[] buffer = new byte[1024];
          int size;
          while ((size = is.read(buffer)) > 0) {
            os.write(buffer, 0, size);
          }
          // Decodes with the platform default charset, the same one writeFile encoded with.
          content = os.toString();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            if (os != null) {
              os.close();
            }
            if (is != null) {
              is.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    MethodBeat.o(10530);
    return content;
  }

  private static String resolveBaseDir() {
    MethodBeat.i(10531);
    // A null context gives an empty base path.
    Context context = BridgeHost.getContext();
    if (context == null) {
      MethodBeat.o(10531);
      return "";
    }

    // Fallback path mnt/sdcard/<package name>, returned only if getFilesDir throws.
    String legacyFileDir =
        "mnt" + File.separator + "sdcard" + File.separator + context.getPackageName();
    String appFileDir;
    try {
      appFileDir = context.getFilesDir().getAbsolutePath();
    } catch (Exception e) {
      MethodBeat.o(10531);
      return legacyFileDir;
    }
    MethodBeat.o(10531);
    return appFileDir;
  }
}
