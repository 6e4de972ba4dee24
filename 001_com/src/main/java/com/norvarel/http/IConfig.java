package com.norvarel.http;

import android.app.Application;
import android.content.Context;

/**
 * What the host app gives this HTTP library: its application, versions, user and channel, how it
 * shows messages, and which request types and response codes it handles itself.
 */
public interface IConfig {

    /**
     * Kind of message handed to showMessage, so the host can show successes and errors
     * differently.
     */
    enum Type {
        SUCCESS, ERROR
    }

    Application getApplication();

    /** Whether requests of this type are sent encoded in "qdata". */
    boolean hasAbility(int abilityCode);

    boolean isDebug(Context context);

    void showMessage(String content, Type type);

    /** Called with the count of failed requests in a row. */
    void handleCode(int code);

    String getUserId();

    String getVersionName();

    int getVersionCode();

    /** Whether the host handles this response code itself, so its data is not read here. */
    boolean shouldRetry(int code);

    void clear();

    String getProductId();

    String getChannel();

    String getPackageName();
}
