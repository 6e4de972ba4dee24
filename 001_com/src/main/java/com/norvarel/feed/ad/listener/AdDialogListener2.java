/*
 * No-op AdDialogListener whose empty methods let a subclass override one callback.
 */
package com.norvarel.feed.ad.listener;

public class AdDialogListener2 implements AdDialogListener {
    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }
}
