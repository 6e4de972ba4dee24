package com.norvarel.framework.router.support;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the values a route was opened with (IRouter.with) from the started Intent.
 */
public class RouteParams {

    private final Bundle extras;

    private RouteParams(Bundle extras) {
        // A missing bundle becomes empty, so every getter returns null instead of throwing.
        this.extras = extras == null ? new Bundle() : extras;
    }

    public static RouteParams getInstance(Intent intent) {
        return new RouteParams(intent == null ? null : intent.getExtras());
    }

    public String getString(String key) {
        Object value = extras.get(key);
        // Non-string values are turned into text, e.g. an int 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }

    public <T> T getObject(String key, Class<T> type) {
        Object value = extras.get(key);
        // A value of another type yields null rather than a ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
