/*
 * Sends the task reminder and task coin requests for the logged-in user and handles both replies
 * in one callback. requestTaskRemind posts code 10005 once, with the token and remind_version 2,
 * while requestTaskCoin posts code 100317 with the token. onResult tells the replies apart by
 * typeId. A successful reminder goes to the MedalBubbleListener service, and a positive coin value
 * triggers a click query and a toast.
 */
package com.fenlano.bumblebee.task;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.medal.TaskBubbleModel;
import com.fenlano.bumblebee.common.observer.ClickTracker;
import com.fenlano.bumblebee.common.network2.RequestManager2;

public class TaskRemindManager implements RequestManager2.ResultCallback {

    public void requestTaskRemind() {
        MethodBeat.i(11568);
        // A logged-out user gets the bubble removed instead of a request.
        if (!UserSession.isLoggedIn()) {
            ServiceLocator.get(MedalBubbleListener.class).onClose();
            MethodBeat.o(11568);
            return;
        }
        NameValueUtils nameValueUtils = NameValueUtils.create();
        nameValueUtils.append("token", UserSession.getToken());
        nameValueUtils.append("remind_version", "2");
        // 10005：任务提醒接口
        RequestManager2.postOnce(BaseApplication.getInstance(), 10005, nameValueUtils.build(), this);
        MethodBeat.o(11568);
    }

    public void requestTaskCoin() {
        MethodBeat.i(11569);
        // When the user is logged out, this sends no request and, unlike requestTaskRemind, leaves
        // the bubble alone.
        if (!UserSession.isLoggedIn()) {
            MethodBeat.o(11569);
            return;
        }
        NameValueUtils nameValueUtils = NameValueUtils.create();
        nameValueUtils.append("token", UserSession.getToken());
        // 100317：allow-push 接口
        RequestManager2.post(BaseApplication.getInstance(), 100317, nameValueUtils.build(), this);
        MethodBeat.o(11569);
    }

    @Override
    public void onResult(boolean success, int code, int typeId, String msg, Object obj) {
        MethodBeat.i(11570);
        if (typeId == 10005) {
            // The cast happens before success is checked. TaskRemindRequest turns the body into a
            // TaskBubbleModel, and dispatchTaskRemind drops it unless success is true and code is
            // 0.
            dispatchTaskRemind(success, code, (TaskBubbleModel) obj);
        } else if (typeId == 100317 && success && code == 0 && obj != null) {
            // obj is the raw string from AllowPushRequest. For example, a coin value of 30 shows
            // 完成任务获得30金币, while a value of 0 or less shows nothing.
            int coin = JSONUtils.getInt(obj.toString(), "coin");
            if (coin > 0) {
                ClickTracker.getInstance().dispatchQuery("clickTaskTab");
                QkToast.show(BaseApplication.getInstance(), "完成任务获得" + coin + "金币");
            }
        }
        MethodBeat.o(11570);
    }

    private void dispatchTaskRemind(boolean success, int code, TaskBubbleModel model) {
        MethodBeat.i(11571);
        if (success && code == 0) {
            ServiceLocator.get(MedalBubbleListener.class).onTaskBubbleReceived(model);
            MethodBeat.o(11571);
        } else {
            MethodBeat.o(11571);
        }
    }
}
