/*
 * Hands out increasing ints from 10000, restarting at 10000 once the counter wraps negative.
 */
package com.norvarel.cydarex.hoststate.sequence;

public class IdSequence {
  private static volatile int counter = 10000;

  public static synchronized int next() {
    if (counter < 10000) {
      counter = 10000;
    }
    return counter++;
  }
}
