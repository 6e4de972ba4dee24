package com.fenlano.bumblebee.ring.call;

import android.telecom.Call;

import java.util.ArrayList;
import java.util.List;

/** The calls the in-call service currently holds, oldest first. */
public class CallList {
    private static final CallList INSTANCE = new CallList();
    /**
     * Kept in add order with no duplicates, so the last element is always the newest call.
     */
    private final List<Call> calls = new ArrayList<>();

    public static CallList getInstance() {
        return INSTANCE;
    }

    /**
     * A call already held is not added again, so one remove always takes it out.
     */
    void add(Call call) {
        if (!calls.contains(call)) {
            calls.add(call);
        }
    }

    void remove(Call call) {
        calls.remove(call);
    }

    /** The newest call still held, or null. */
    Call getLast() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    void clear() {
        calls.clear();
    }
}
