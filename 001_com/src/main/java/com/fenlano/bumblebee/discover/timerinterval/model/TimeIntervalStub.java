/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.fenlano.bumblebee.discover.timerinterval.model;

public class TimeIntervalStub {
}
