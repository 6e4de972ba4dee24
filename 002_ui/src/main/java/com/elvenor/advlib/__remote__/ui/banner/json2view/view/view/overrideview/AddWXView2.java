/*
 * Subclass of AddWXView that adds no behaviour of its own.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;

import com.elvenor.advlib.__remote__.ui.elements.AddWXView;

public class AddWXView2 extends AddWXView {
    public AddWXView2(Context context) {
        super(context);
    }
}
