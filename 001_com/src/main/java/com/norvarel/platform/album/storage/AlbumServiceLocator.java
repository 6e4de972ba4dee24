/*
 * Resolves the AlbumApi service from the framework ServiceLocator and forwards requests to it.
 * Each helper looks the service up again on every call, and when lookup fails or yields null it
 * degrades: build mode falls back to RELEASE, the path getters return null, and the activity and
 * message helpers do nothing.
 */
package com.norvarel.platform.album.storage;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.platform.album.AlbumApi;
import com.norvarel.platform.album.BuildMode;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;

public class AlbumServiceLocator {
    public static AlbumApi getService() {
        AlbumApi service = null;
        // Any exception from the lookup is printed and swallowed, so callers see null instead of a
        // crash.
        try {
            service = ServiceLocator.getService(AlbumApi.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return service;
    }

    public static BuildMode getBuildMode() {
        AlbumApi service = getService();
        BuildMode mode;
        if (service == null) {
            mode = BuildMode.RELEASE;
        } else {
            mode = service.getBuildMode();
            // A service that reports no mode also counts as RELEASE.
            if (mode == null) {
                mode = BuildMode.RELEASE;
            }
        }

        return mode;
    }

    public static String getStoragePath(Context appContext) {
        AlbumApi service = getService();
        if (service == null) {
            return null;
        }

        // The storage path is whatever getHost returns for the given context.
        return service.getHost(appContext);
    }

    public static String getCachePath(Context appContext) {
        AlbumApi service = getService();
        if (service == null) {
            return null;
        }

        // The cache path comes from getOssHost.
        return service.getOssHost(appContext);
    }

    public static void startPicker(Activity activity, TemplateInfo data, int requestCode) {
        AlbumApi service = getService();
        if (service == null) {
            return;
        }

        service.openTemplate(activity, data, requestCode);
    }

    public static void startAlbum(Activity activity, TopicItem topicItem, Video video, int requestCode) {
        AlbumApi service = getService();
        if (service == null) {
            return;
        }

        service.openVideoEditor(activity, topicItem, video, requestCode);
    }

    public static void showMessage(Context context, String msg) {
        AlbumApi service = getService();
        if (service == null) {
            return;
        }

        // msg is passed as the URL argument of openUrl.
        service.openUrl(context, msg);
    }
}
