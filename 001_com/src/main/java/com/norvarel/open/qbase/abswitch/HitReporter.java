/*
 * Sends one tracking event per feature name the first time that feature is reported, recording the
 * experiment ids it uses and, when known, the ids that were hit. reportedNames holds the names
 * already handled. SwitchManagerImpl calls reset when new features arrive, so each feature can
 * report again after a refresh.
 */
package com.norvarel.open.qbase.abswitch;

import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.core.QBaseSdk;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 命中实验上报
 */

public class HitReporter {

    private final List<String> reportedNames;

    public HitReporter() {
        // Synchronized because reportHit runs on thread pool workers.
        reportedNames = Collections.synchronizedList(new ArrayList<String>());
    }

    /**
     * 实验命中上报业务打点
     */
    void reportHit(FeaturesItemModel model, String hitExpIds) {
        if (null != model && !reportedNames.contains(model.name)) {
            // The name is recorded before the early return, so a feature with no useExpId, or any
            // feature while the topic is empty, is not reported again until reset.
            reportedNames.add(model.name);
            if (TextUtils.isEmpty(model.useExpId) || TextUtils.isEmpty(QBaseSdk.getTopic())) {
                return;
            }
            // The user session is initialized lazily here so uid lookup works even if nothing has
            // called init yet.
            if (!UserSession.isInitialized()) {
                UserSession.init(App.get());
            }
            String uid = UserSession.getUid();
            Map<String, Object> extras = new HashMap<>(6);
            extras.put("topic", QBaseSdk.getTopic());
            extras.put("tk_id", InnoMain.loadInfo(App.get()));
            extras.put("member_id", uid);
            extras.put("device_code", DeviceUtils.getDeviceCode(App.get()));
            if (!TextUtils.isEmpty(hitExpIds)) {
                extras.put("hit_exp_ids", hitExpIds);
            }
            extras.put("use_exp_ids", model.useExpId);
            // The timestamp is taken when the worker runs the report, not when the feature was
            // looked up.
            extras.put("timestamp", System.currentTimeMillis());
            DataTracker.newCmdEvent().cmd(17001).map(extras).track();
        }
    }

    void reset() {
        reportedNames.clear();
    }

}
