/*
 * Groups the result listener used by VideoListLoader: one method for user video list results and
 * one for personal works results.
 */
package com.fenlano.bumblebee.video.user.presenter;

public interface ListResultCallback {
    interface Listener {
        void onUserListResult(boolean success, int code, Object data);

        void onWorksResult(boolean success, int code, Object data);
    }
}
