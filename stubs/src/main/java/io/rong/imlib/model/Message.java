package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's Message: one received IM message, passed on to listeners.
 */
public class Message {
}
