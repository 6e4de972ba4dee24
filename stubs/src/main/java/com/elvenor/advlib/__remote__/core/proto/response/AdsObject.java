// Stand-in for the ad SDK's AdsObject (the SDK can't be had): one ad's data, its stash and its report hooks.
package com.elvenor.advlib.__remote__.core.proto.response;

import android.content.Context;
import android.view.View;

import com.elvenor.advlib.__remote__.core.ICliUtils;
import com.elvenor.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.elvenor.advlib.__remote__.ui.incite.tryplay.PlayableBean;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class AdsObject {
    public NativeMaterial native_material;
    private String expFeature = "";
    private String playType = "";
    private final Map<String, String> stash = new HashMap<>();
    private Map<String, Integer> touchMap = new HashMap<>();
    private ICliUtils.StateListener downloadEndListener;

    public static class NativeMaterial {
        public String url;
        public String text_link_btn;
        public String app_name;
        public String app_package;
        public String idea_id;
        public PlayableBean playable;
    }

    public AdsObject setExpFeature(String expFeature) {
        this.expFeature = expFeature == null ? "" : expFeature;
        return this;
    }

    public String getExpFeature() {
        return expFeature;
    }

    public String getPlayType() {
        return playType;
    }

    public AdsObject putStash(String key, String value) {
        stash.put(key, value);
        return this;
    }

    public String getStash(String key) {
        return stash.get(key);
    }

    public String getStash(String key, String def) {
        String v = stash.get(key);
        return v == null ? def : v;
    }

    public NativeMaterial getNativeMaterial() throws NoSuchMaterialException {
        if (native_material == null) throw new NoSuchMaterialException("no native material");
        return native_material;
    }

    public void setTouchMap(Map<String, Integer> touchMap) {
        this.touchMap = touchMap;
    }

    public Map<String, Integer> getTouchMap() {
        return touchMap;
    }

    public void setDownloadEndListener(ICliUtils.StateListener listener) {
        this.downloadEndListener = listener;
    }

    public void onShowedReport() {
        report("show", null);
    }

    public void onClickedReport() {
        report("click", touchMap);
    }

    public void onClickedReportWithPosition(Map<String, Integer> position) {
        report("click", position);
    }

    /** A click on a download ad: reported, and the (absent) download counts as finished at once. */
    public void doClick(Context context, Object extra, View view, Map<String, Integer> position) {
        report("click", position);
        if (downloadEndListener != null) downloadEndListener.onSuccess();
    }

    private void report(String op, Map<String, Integer> position) {
        Map<String, String> map = new HashMap<>();
        map.put("op1", op);
        if (position != null) {
            for (Map.Entry<String, Integer> e : position.entrySet()) map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        NetUtils.AsyncRcvReport(null, this, map);
    }
}
