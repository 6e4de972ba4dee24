/*
 * Holds the current feature map and experiment test ids, restoring both from PrefStore at
 * construction and replacing them when updateFeatures and setTestIds get server data. The feature
 * map is static and concurrent, so it is shared across instances and readable from any thread.
 * getFeature returns the cached model and queues a hit report on the thread pool, which adds the
 * name to ignoredKeys when a model was found. Updates and reloads drop those names before merging,
 * so a feature that has been read keeps the value it had when first read.
 */
package com.norvarel.open.qbase.abswitch;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.StringJoinUtils;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.abswitch.parser.FeatureJsonParser;
import com.norvarel.open.qbase.abswitch.parser.FeatureStringParser;
import com.norvarel.open.qbase.videoplayer.util.PrefStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@QkServiceDeclare(api = SwitchManager.class, singleton = true)
public class SwitchManagerImpl implements SwitchManager {
    private static final Map<String, FeaturesItemModel> features = new ConcurrentHashMap<>();
    private final HitReporter reporter;
    private final List<String> ignoredKeys;
    private String testIds;

    public SwitchManagerImpl() {
        ignoredKeys = Collections.synchronizedList(new ArrayList<String>());
        this.reporter = new HitReporter();
        ignoredKeys.clear();
        // The list was just created, so at construction loadLocal has no ignored names to remove.
        loadLocal();
    }

    private void loadLocal() {
        String configRoot = PrefStore.getString("key_switch_root");
        String testIds = PrefStore.getString("key_switch_test_ids");
        if (!TextUtils.isEmpty(configRoot)) {
            Map<String, FeaturesItemModel> features = new FeatureStringParser(configRoot).parse();
            if (features != null) {
                for (String ignored : ignoredKeys) {
                    features.remove(ignored);
                }
                SwitchManagerImpl.features.putAll(features);
            }
            // Stored test ids are restored only when a stored feature root exists.
            this.testIds = testIds;
        }
    }

    @Override
    public void setTestIds(List<String> abTestIds) {
        if (abTestIds == null || abTestIds.isEmpty()) {
            return;
        }
        // Ids are joined with commas, so a list of a and b becomes "a,b", which HitReporter sends
        // as hit_exp_ids.
        this.testIds = StringJoinUtils.join(",", abTestIds.toArray());
        PrefStore.putString("key_switch_test_ids", testIds);
    }

    @Override
    public void updateFeatures(JsonObject object) {
        if (object == null) {
            return;
        }
        if (reporter != null) {
            reporter.reset();
        }
        // The raw JSON is saved before parsing so loadLocal can re-parse it with the string parser
        // on the next start.
        PrefStore.putString("key_switch_root", object.toString());
        Map<String, FeaturesItemModel> features = new FeatureJsonParser(object).parse();
        if (features != null) {
            for (int i = 0; i < ignoredKeys.size(); i++) {
                features.remove(ignoredKeys.get(i));
            }
            // putAll only adds and overwrites, so features absent from the new object stay in the
            // map.
            SwitchManagerImpl.features.putAll(features);
        }
    }

    @Override
    public FeaturesItemModel getFeature(String featureName) {
        FeaturesItemModel model = null;
        if (!TextUtils.isEmpty(featureName)) {
            model = features.get(featureName);
            reportHit(model, featureName);
        }
        return model;
    }

    private void reportHit(final FeaturesItemModel model, final String name) {
        // The task runs after getFeature returns, so ignoredKeys and the report are updated later,
        // and testIds is read when the task runs.
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (null != model && !ignoredKeys.contains(name)) {
                    ignoredKeys.add(name);
                }
                reporter.reportHit(model, SwitchManagerImpl.this.testIds);
            }
        });
    }
}
