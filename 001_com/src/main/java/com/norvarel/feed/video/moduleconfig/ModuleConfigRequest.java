/*
 * Describes the module configuration API call for the HTTP framework. The URL is
 * FeedConfig.getChannel() with a fixed path appended, and the response text is parsed into a Gson
 * JsonObject. isResponseNotApiFormat returns false, and the annotation registers 800012 as the
 * request code.
 */
package com.norvarel.feed.video.moduleconfig;

import com.google.gson.JsonObject;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

@HttpAnnotation(requestCode = 800012)
public class ModuleConfigRequest implements ApiSpec {
    @Override
    public String getUrl() {
        MethodBeat.i(4503);
        // The channel value serves as the base of the URL, so the path is appended directly after
        // it.
        String url = FeedConfig.getChannel() + "/api/module/config";
        MethodBeat.o(4503);
        return url;
    }

    @Override
    public Object getObj(String responseJson) {
        MethodBeat.i(4504);
        Object result = JSONUtils.toObj(responseJson, JsonObject.class);
        MethodBeat.o(4504);
        return result;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
