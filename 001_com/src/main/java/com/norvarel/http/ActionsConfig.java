/*
 * Routes each HTTP-layer hook to one statically held IConfig and returns a fixed fallback when
 * none is set. setConfig must run before the other methods, or each logs an error and yields its
 * default: false, true for isBackground, null, an empty string or 0. Each method brackets its work
 * with MethodBeat.i and MethodBeat.o using the same id, and calls o on every return path. Toast
 * requests made off the main looper are handed to TaskScheduler instead of being shown on the
 * caller's thread.
 */
package com.norvarel.http;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.norvarel.framework.core.thread.TaskScheduler;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * config 配置管理
 */
public class ActionsConfig {

    /**
     * Stays null until setConfig runs. The Runnables posted by showToast read it again when they
     * run, so they see the value at that time, not at posting.
     */
    private static IConfig config;

    /**
     * Replaces any earlier config. Passing null returns every method to its fallback behaviour.
     */
    public static void setConfig(IConfig config) {
        ActionsConfig.config = config;
    }

    /**
     * Returns config.shouldRetry(responseCode). BaseResponseParser skips data extraction when this
     * is true. It is false when unconfigured, so parsing goes ahead.
     */
    static boolean isLoggedIn(int responseCode){
        MethodBeat.i(10653);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ hasLogin");
            MethodBeat.o(10653);
            return false;
        } else {
            boolean loggedIn = config.shouldRetry(responseCode);
            MethodBeat.o(10653);
            return loggedIn;
        }
    }

    /**
     * Answers with config.hasAbility(encode), or false when no config is set.
     */
    static boolean isNewEncode2(int encode) {
        MethodBeat.i(10654);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ isNewEncode(int)");
            MethodBeat.o(10654);
            return false;
        } else {
            boolean newEncode = config.hasAbility(encode);
            MethodBeat.o(10654);
            return newEncode;
        }
    }

    /**
     * Calls config.clear(); without a config it only logs.
     */
    static void prepare() {
        MethodBeat.i(10655);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ perpare");
            MethodBeat.o(10655);
        } else {
            config.clear();
            MethodBeat.o(10655);
        }
    }


    /**
     * Returns config.isDebug(context). Unlike the boolean hooks above, it falls back to true when
     * no config is set.
     */
    static boolean isBackground(Context context) {
        MethodBeat.i(10656);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ isBackground");
            MethodBeat.o(10656);
            return true;
        } else {
            boolean background = config.isDebug(context);
            MethodBeat.o(10656);
            return background;
        }
    }

    /**
     * Always shows the message with Type.SUCCESS. On the main looper it calls showMessage
     * directly. On any other thread it wraps the call in a Runnable for TaskScheduler.execute and
     * returns without waiting for it.
     */
    static void showToast(String message) {
        MethodBeat.i(10657);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ showToast");
            MethodBeat.o(10657);
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                config.showMessage(message, IConfig.Type.SUCCESS);
            } else {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(10594);
                        config.showMessage(message, IConfig.Type.SUCCESS);
                        MethodBeat.o(10594);
                    }
                });
            }
            MethodBeat.o(10657);
        }
    }

    /**
     * Uses the same thread handling as the one-argument form, but passes the caller's type, for
     * example Type.ERROR from BaseResponseParser.
     */
    static void showToast(final String message, final IConfig.Type type) {
        MethodBeat.i(10658);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ showToast");
            MethodBeat.o(10658);
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                config.showMessage(message, type);
            } else {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(10593);
                        config.showMessage(message, type);
                        MethodBeat.o(10593);
                    }
                });
            }
            MethodBeat.o(10658);
        }
    }

    /**
     * Forwards the code to config.handleCode; when unconfigured it only logs.
     */
    static void onFailed(int code) {
        MethodBeat.i(10659);
        if (config == null) {
            Log.e("ActionsConfig", "config not impl @ onFailed");
            MethodBeat.o(10659);
        } else {
            config.handleCode(code);
            MethodBeat.o(10659);
        }
    }

    /**
     * Shared null check for the getters below; it logs on each call made while the config is
     * missing.
     */
    private static boolean isConfigured() {
        MethodBeat.i(10660);
        if (config == null) {
            Log.e("ActionsConfig", "ability is null");
            MethodBeat.o(10660);
            return false;
        }
        MethodBeat.o(10660);
        return true;
    }

    /**
     * Returns config.getApplication(), or null when unconfigured, so callers must handle null.
     */
    static Application getApplication() {
        MethodBeat.i(10661);
        if (!isConfigured()) {
            MethodBeat.o(10661);
            return null;
        }
        Application application = config.getApplication();
        MethodBeat.o(10661);
        return application;
    }

    /**
     * Returns config.getVersionName(), or an empty string when unconfigured.
     */
    static String getVersionName() {
        MethodBeat.i(10662);
        if (!isConfigured()) {
            MethodBeat.o(10662);
            return "";
        }
        String versionName = config.getVersionName();
        MethodBeat.o(10662);
        return versionName;
    }

    /**
     * Returns config.getChannel(), or an empty string when unconfigured.
     */
    static String getChannel() {
        MethodBeat.i(10663);
        if (!isConfigured()) {
            MethodBeat.o(10663);
            return "";
        }
        String channel = config.getChannel();
        MethodBeat.o(10663);
        return channel;
    }

    /**
     * Returns config.getVersionCode(), or 0 when unconfigured.
     */
    static int getVersionCode() {
        MethodBeat.i(10664);
        if (!isConfigured()) {
            MethodBeat.o(10664);
            return 0;
        }
        int versionCode = config.getVersionCode();
        MethodBeat.o(10664);
        return versionCode;
    }

    /**
     * Takes its value from config.getProductId(); empty when unconfigured.
     */
    static String getDeviceId() {
        MethodBeat.i(10665);
        if (!isConfigured()) {
            MethodBeat.o(10665);
            return "";
        }
        String deviceId = config.getProductId();
        MethodBeat.o(10665);
        return deviceId;
    }

    /**
     * Reads config.getUserId(); empty when unconfigured.
     */
    static String getUserToken() {
        MethodBeat.i(10666);
        if (!isConfigured()) {
            MethodBeat.o(10666);
            return "";
        }
        String userToken = config.getUserId();
        MethodBeat.o(10666);
        return userToken;
    }

    /**
     * Reads config.getPackageName(); empty when unconfigured.
     */
    static String getUserName() {
        MethodBeat.i(10667);
        if (!isConfigured()) {
            MethodBeat.o(10667);
            return "";
        }
        String userName = config.getPackageName();
        MethodBeat.o(10667);
        return userName;
    }
}
