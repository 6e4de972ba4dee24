package com.fenlano.bumblebee.common.view.fragment;

import com.norvarel.open.common.R;
import com.norvarel.qu.open.web.qruntime.webview.QX5WebView;

/**
 * A visibility-aware fragment holding one full-size X5 web view; subclasses decide what it loads.
 */
public class BaseX5WebViewFragment extends SupportVisibleListenFragment {

    private QX5WebView webView;

    @Override
    protected int initialize() {
        return R.layout.common_fragment_x5_web_view;
    }

    @Override
    protected void initViews() {
        webView = (QX5WebView) rootView.findViewById(R.id.common_x5_web_view);
    }

    /**
     * The fragment's web view, set once initViews has run.
     */
    protected QX5WebView isResumedState() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
            // The cached root holds the destroyed web view; the next onCreateView inflates anew.
            rootView = null;
        }
        super.onDestroyView();
    }
}
