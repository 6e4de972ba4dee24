package com.jaredrummler.android.processes;

import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/** 进程工具类。 */
public class ProcessUtils {

  /**
   * Off by default, and no setter is shown, so log and logThrowable stay no-ops unless the field
   * is set elsewhere.
   */
  private static boolean logEnabled;

  /**
   * 记录日志
   *
   * @param message 日志内容
   * @param args 日志参数
   */
  public static void log(String message, Object... args) {
    MethodBeat.i(5144);
    if (logEnabled) {
      // With no args the message is logged as is, so a literal '%' in it cannot make String.format
      // throw.
      Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args));
    }
    MethodBeat.o(5144);
  }

  /**
   * Print an exception.
   *
   * @param t the exception
   * @param message the message to print
   * @param args optional message arguments
   */
  public static void logThrowable(final Throwable t, final String message, final Object... args) {
    MethodBeat.i(5145);
    if (logEnabled) {
      Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args), t);
    }
    MethodBeat.o(5145);
  }

  /**
   * 进程是否在前台运行
   *
   * @return true=前台, false=后台
   */
  public static boolean isForeground() {
    boolean foreground = false;
    MethodBeat.i(5146);
    // Any failure to read our own process state counts as background, never as a thrown error.
    try {
      AndroidAppProcess process = new AndroidAppProcess(android.os.Process.myPid());
      foreground = process.foreground;
    } catch (Exception e) {
      logThrowable(e, "Error finding our own process");
    }
    MethodBeat.o(5146);
    return foreground;
  }
}
