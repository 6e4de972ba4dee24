/*
 * Connects an AddWXView2 to its IAddWXView2 description: after the shared property setup, it calls
 * AddWXView.generator to fill the view with content for the described ad. The constructor casts
 * both arguments, so it works only for that pairing.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper;

import android.view.View;

import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IAddWXView2;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.AddWXView2;
import com.elvenor.advlib.__remote__.ui.elements.AddWXView;

public class AddWXView2Helper extends ViewHelper {

    IAddWXView2 iView;

    AddWXView2 parent;


    public AddWXView2Helper(IView baseView, View view) {
        super(baseView, view);
        // Throws ClassCastException when baseView is any other IView subclass.
        this.iView = (IAddWXView2) baseView;
        this.parent = (AddWXView2) view;
    }

    @Override
    public void setViewProperties() {
        super.setViewProperties();
        // Runs after super.setViewProperties(), so the generic properties are applied before
        // generator fills in the view.
        AddWXView.generator(parent.getContext(),parent,iView.getAdsObject());
    }
}
