/*
 * Describes the request under code 10005 that TaskRemindManager.requestTaskRemind posts. getUrl
 * joins AppConstants.HOST with the remind path, and getObj parses the body into a TaskBubbleModel
 * through JSONUtils.toObject. That model reaches TaskRemindManager.onResult as obj, where it is
 * cast back to TaskBubbleModel.
 */
package com.fenlano.bumblebee.task;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;

/**
 * This code must equal the 10005 used in TaskRemindManager, both when posting and when matching
 * typeId.
 */
@HttpAnnotation(requestCode = 10005)
public class TaskRemindRequest implements ApiSpec {
    @Override
    public Object getObj(String response) {
        MethodBeat.i(11587);
        TaskBubbleModel model = parseTaskRemind(response);
        MethodBeat.o(11587);
        return model;
    }

    @Override
    public String getUrl() {
        MethodBeat.i(11585);
        String result = AppConstants.HOST + "/bumblebee/task/remind";
        MethodBeat.o(11585);
        return result;
    }

    public TaskBubbleModel parseTaskRemind(String response) {
        MethodBeat.i(11586);
        TaskBubbleModel model = JSONUtils.toObject(response, TaskBubbleModel.class);
        MethodBeat.o(11586);
        return model;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
