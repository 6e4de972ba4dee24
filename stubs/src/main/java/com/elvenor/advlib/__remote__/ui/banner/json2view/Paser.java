// Stand-in for the ad SDK's json2view Paser (the SDK's layout renderer is not rebuilt): builds a plain placeholder.
package com.elvenor.advlib.__remote__.ui.banner.json2view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

import java.util.HashMap;
import java.util.Map;

public class Paser {
    private final Context context;
    private final AdsObject adsObject;
    private final Map listeners;
    private final Map<String, View> views = new HashMap<>();

    public Paser(Context context, AdsObject adsObject, Map listeners) {
        this.context = context;
        this.adsObject = adsObject;
        this.listeners = listeners;
    }

    public View json2view(String json) {
        return new FrameLayout(context);
    }

    public View getViewById(String id) {
        return views.get(id);
    }

    public DownloadBar2 getDownloadBar() {
        return null;
    }
}
