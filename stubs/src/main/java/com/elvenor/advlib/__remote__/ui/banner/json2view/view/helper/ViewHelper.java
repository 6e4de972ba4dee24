// Stand-in for the ad SDK's json2view ViewHelper (the SDK can't be had): binds one IView node to its View.
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper;

import android.view.View;

import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IView;

public class ViewHelper {
    protected final IView baseView;
    protected final View view;

    public ViewHelper(IView baseView, View view) {
        this.baseView = baseView;
        this.view = view;
    }

    public void setViewProperties() {
    }
}
