/*
 * Declares what the album module needs from its host app: the build mode and server hosts, opening
 * the template, video editor and URL screens, and sending HTTP requests whose outcome comes back
 * through a ResultCallback. The interface holds no state; implementations supply all behaviour.
 */
package com.norvarel.platform.album;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.request.ResultCallback;

import java.util.List;
import java.util.Map;

public interface AlbumApi {
    BuildMode getBuildMode();
    String getHost(Context context);
    String getOssHost(Context context);

    void openTemplate(Activity activity, TemplateInfo template, int requestCode);

    void openVideoEditor(Activity activity, TopicItem item, Video video, int requestCode);

    void openUrl(Context context, String url);

    /**
     * request lets the caller pick the HTTP method and pass extra header pairs; post takes a JSON
     * body string alongside the params.
     */
    void request(Method method, String path, Map<String, String> params, List<NameValueUtils.NameValuePair> header, ResultCallback callback);
    void post(String path, Map<String, String> params, String jsonBody, ResultCallback callback);

}
