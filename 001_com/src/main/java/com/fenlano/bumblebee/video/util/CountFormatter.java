/*
 * Turns a count into short display text.
 */
package com.fenlano.bumblebee.video.util;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 计数器转换
 */
public class CountFormatter {
  private static final long TEN_THOUSAND = 10000L;
  private static final long HUNDRED_MILLION = 100000000L;

  public static String formatCount(long count) {
    MethodBeat.i(1468);
    String result = count + "";
    // Zero and negatives give "0"; 10,000 to 99,999,999 use integer division, so 15,600 becomes
    // "1w"; larger values stay plain digits.
    if (count <= 0) {
      result = "0";
    } else if (count >= TEN_THOUSAND && count < HUNDRED_MILLION) {
      result = count / TEN_THOUSAND + "w";
    }
    MethodBeat.o(1468);
    return result;
  }
}
