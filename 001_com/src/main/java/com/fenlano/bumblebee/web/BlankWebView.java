/*
 * Subclasses DWebView without adding behaviour. The three constructors forward to the parent, so
 * the view can be built in code or inflated from XML.
 */
package com.fenlano.bumblebee.web;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.qu.open.web.bridge.basic.DWebView;

public class BlankWebView extends DWebView {
    public BlankWebView(Context context) {
        super(context);
    }

    public BlankWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
