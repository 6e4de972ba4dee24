/*
 * Sends the two publish requests and turns their replies into PublishCallback events.
 * fetchUploadToken posts request 900029, and onTokenFetched copies the AccessToken credentials,
 * bucket and endpoint into a new PublishConentTask for onTokenReady. submitVideo posts request
 * 900030 with the fields the upload steps stored on the video, and onVideoSubmitted reports
 * finished or failed. Both replies arrive through onResult, which routes them by request code.
 */
package com.fenlano.bumblebee.publish2;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.model.Video;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.model.AccessToken;
import com.fenlano.bumblebee.upload.PublishConentTask;

public class PublishRequester implements RequestManager2.ResultCallback {

    /**
     * May be null; each report is skipped when it is.
     */
    private PublishCallback callback;

    public PublishRequester(PublishCallback callback) {
        this.callback = callback;
    }

    public void fetchUploadToken() {
        MethodBeat.i(2340);
        String token = UserSession.getToken();
        NameValueUtils pairs = NameValueUtils.create();
        // A null or empty session token is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(token)) {
            pairs.append("token", token);
        }
        RequestManager2.postOnce(BaseApplication.getInstance(), 900029, pairs.build(), this);
        MethodBeat.o(2340);
    }

    /**
     * Expects extraTag and extraInfo to have been filled by the video and cover uploads; they are
     * sent as video_url and cover_image.
     */
    public void submitVideo(Video video) {
        MethodBeat.i(2341);
        String token = UserSession.getToken();
        NameValueUtils pairs = NameValueUtils.create();
        if (!TextUtils.isEmpty(token)) {
            pairs.append("token", token);
        }
        pairs.append("describe", video.extraNote);
        pairs.append("video_url", video.extraTag);
        pairs.append("video_duration", video.getDuration());
        pairs.append("video_size", video.getSize());
        pairs.append("cover_image", video.extraInfo);
        pairs.append("cover_width", video.coverWidth);
        pairs.append("cover_height", video.coverHeight);
        pairs.append("video_height", video.videoHeight);
        pairs.append("video_width", video.videoWidth);
        RequestManager2.post(BaseApplication.getInstance(), 900030, pairs.build(), this);
        MethodBeat.o(2341);
    }

    // 900029: upload credentials, 900030: video submission
    @Override
    public void onResult(boolean success, int code, int _requestCode, String msg, Object data) {
        MethodBeat.i(2342);
        // Replies with any other request code are ignored.
        if (_requestCode == 900029) {
            onTokenFetched(success, code, data);
        } else if (_requestCode == 900030) {
            onVideoSubmitted(success, code, data);
        }
        MethodBeat.o(2342);
    }

    private void onVideoSubmitted(boolean success, int code, Object data) {
        MethodBeat.i(2343);
        // Publishing counts as finished only when the success flag is set, the code is 0 and data
        // is non-null; anything else reports onPublishFailed.
        if (success && code == 0 && data != null) {
            if (callback != null) {
                callback.onPublishFinished();
            }
        } else if (callback != null) {
            callback.onPublishFailed();
        }
        MethodBeat.o(2343);
    }

    private void onTokenFetched(boolean success, int code, Object data) {
        MethodBeat.i(2344);
        // Needs success, code 0 and data; otherwise the chain ends through onPublishFailed.
        if (success && code == 0 && data != null) {
            AccessToken token = null;
            if (data != null) {
                // The cast relies on OssSignRequest, whose getObj parses these replies into
                // AccessToken.
                token = (AccessToken) data;
                // With no credentials the chain ends through onPublishFailed.
                if (token != null && token.getCredentials() != null) {
                    // A new task is built on each fetch, holding the three credential strings plus
                    // bucket and endpoint; the presenter adds the cover and file paths later.
                    PublishConentTask contentTask = new PublishConentTask();
                    contentTask.accessKeyId = token.getCredentials().getAccessKeyId();
                    contentTask.accessKeySecret = token.getCredentials().getAccessKeySecret();
                    contentTask.securityToken = token.getCredentials().getSecurityToken();
                    contentTask.bucket = token.getBucket();
                    contentTask.endPoint = token.getEndPoint();
                    if (callback != null) {
                        callback.onTokenReady(contentTask);
                    }
                } else if (callback != null) {
                    callback.onPublishFailed();
                }
            }
        } else if (callback != null) {
            callback.onPublishFailed();
        }
        MethodBeat.o(2344);
    }
}
