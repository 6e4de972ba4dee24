/*
 * Reuses LoginWXEntryActivity unchanged, except that each window focus change is also passed to
 * MethodBeat.at after the superclass handles it.
 */
package com.fenlano.bumblebee.wxapi;

import com.norvarel.open.biz.login.activity.LoginWXEntryActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class WXEntryActivity extends LoginWXEntryActivity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }

}
