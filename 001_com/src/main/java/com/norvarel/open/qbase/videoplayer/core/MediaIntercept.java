/*
 * Hooks a MediaControl consults through setMediaIntercept to refuse a state or uri, which
 * listeners see as onIntercepted.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;
import android.view.ViewGroup;

public interface MediaIntercept {
    boolean shouldInterceptState(int state);

    boolean shouldInterceptUri(Uri uri);

    boolean shouldBlockUri(Uri uri);

    ViewGroup getVideoContainer();
}
