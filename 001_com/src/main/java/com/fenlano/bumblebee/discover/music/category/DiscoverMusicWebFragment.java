/*
 * Shows a web page in a reused web view, loading it on visibility changes and swapping in a blank
 * page when the fragment is hidden. initViews reads the address from the fragment arguments and
 * routes touches through WebViewTouchListener back into handleTouch. The visibility callbacks
 * share webView2 and url2 and expect initViews to have run first; their null check only skips the
 * work when it has not.
 */
package com.fenlano.bumblebee.discover.music.category;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.web.qruntime.webview.QX5WebView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.fragment.BaseX5WebViewFragment;

public class DiscoverMusicWebFragment extends BaseX5WebViewFragment {

    /**
     * Set from the "discover_url" argument; stays null when the fragment has no arguments.
     */
    private String url2;
    private QX5WebView webView2;

    @Override
    protected void initViews() {
        MethodBeat.i(180);
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            url2 = bundle.getString("discover_url");
        }

        webView2 = isResumedState();
        webView2.setOnTouchListener(new WebViewTouchListener(this));
        MethodBeat.o(180);
    }

    // Keeps parent views from intercepting gestures that start on the web page.
    final boolean handleTouch(View v, MotionEvent event) {
        MethodBeat.i(183);
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            webView2.requestDisallowInterceptTouchEvent(true);
        }
        MethodBeat.o(183);
        // Returning false lets the web view still handle the event itself, so scrolling and taps
        // inside the page keep working.
        return false;
    }

    @Override
    public void onVisibleStateChanged(boolean visibility, boolean isFirst) {
        MethodBeat.i(181);
        super.onVisibleStateChanged(visibility, isFirst);
        Logger.d("DiscoverMusicWebFragment isFirst = " + visibility);
        // Loads on every visibility change, shown or hidden, so a page replaced by about:blank in
        // onInvisible is loaded again the next time this callback runs.
        if (webView2 != null) {
            webView2.loadUrl(url2);
        }
        MethodBeat.o(181);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(182);
        super.onInvisible();
        SwitchManager abService = ServiceLocator.getService(SwitchManager.class);
        FeaturesItemModel itemModel = abService.getFeature("key_reload_cailing");
        Logger.d("DiscoverMusicWebFragment onFragmentPause = " + itemModel);
        // Unload the page when hidden unless the switch is present and turned off.
        if (itemModel == null || itemModel.enable == 1) {
            if (webView2 != null) {
                webView2.loadUrl("about:blank");
            }
        }
        MethodBeat.o(182);
    }
}
