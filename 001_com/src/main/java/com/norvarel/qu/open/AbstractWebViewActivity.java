package com.norvarel.qu.open;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.bridge.function.ad.ICpcNativeAdInteractionActivity;
import com.norvarel.qu.open.web.qruntime.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.qruntime.webview.QWebView;

/** A page for one url (extra {@link Const#WEBVIEW_URL}): a title bar over the bridge WebView. */
public abstract class AbstractWebViewActivity extends FragmentActivity implements
        IPageLifeCycleListener, IWebChromeClientListener, ICpcNativeAdInteractionActivity {

    protected QWebView webView;
    private View toolBar;
    private TextView titleView;
    private ProgressBar progressBar;
    private FrameLayout rootView;

    /**
     * This is called once from onCreate, after the bars are built, and must return a new view for
     * this activity.
     */
    protected abstract QWebView createWebView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes below are in dp scaled to pixels. For example, a 48dp bar at density 3 is 144 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextSize(20);
        back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = new TextView(this);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 lets the title take all the bar space left beside the back button.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolBar = bar;
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // The horizontal style gives a determinate bar. Max 100 matches the 0 to 100 progress sent
        // to onProgressChanged.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (2 * density)));

        // Listeners are attached before loadUrl so the first page and progress events reach this
        // activity.
        webView = createWebView();
        webView.setPageLifeCycleListener(this);
        webView.setWebChromeClientListener(this);
        // Height 0 with weight 1 lets the WebView fill everything under the two bars.
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // This FrameLayout is what getRootView returns, so views added to it sit over the page.
        rootView = new FrameLayout(this);
        rootView.addView(content);
        setContentView(rootView);

        String url = getIntent().getStringExtra(Const.WEBVIEW_URL);
        // A missing or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void hideToolBar() {
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is stopped and destroyed before super. Nulling it makes onResume, onPause and
        // onBackPressed skip it afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void pageStart(View view, String url, Bitmap favicon) {
        // The page callbacks assume onCreate has built progressBar and titleView.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinish(View view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void pageError(View view, String errorUrl) {
        progressBar.setVisibility(View.GONE);
    }

    /** http(s) stays in the page; other schemes go to the app that handles them. */
    @Override
    public boolean shouldOverrideUrlLoading(View view, String url) {
        // Returning false for null or http(s) lets the WebView load the url itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // If no app handles the scheme, the exception is swallowed and the link is still
            // consumed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onTitleChanged(String title) {
        titleView.setText(title);
    }
}
