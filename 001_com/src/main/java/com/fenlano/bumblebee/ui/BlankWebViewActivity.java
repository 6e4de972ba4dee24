/*
 * Shows a web page whose address and title come from the launching intent. onCreate inflates the
 * layout, finds the web view, title text and back image, makes the back image close the activity,
 * then calls loadIntentData to read the "url" and "title" extras.
 */
package com.fenlano.bumblebee.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.web.BlankWebView;

/**
 * 网页
 *
 *
 */
public class BlankWebViewActivity extends Activity {

    private BlankWebView webView;

    private TextView titleView;

    private ImageView backButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(11603);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_web);
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.imv_back);
        // Pressing back here closes the whole activity with finish(); it does not step back
        // through the web view's page history.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(11622);
                finish();
                MethodBeat.o(11622);
            }
        });
        // This must run after the findViewById calls above, because it relies on the view fields;
        // before them they are null and the null checks would skip both the load and the title.
        loadIntentData();
        MethodBeat.o(11603);
    }


    private void loadIntentData() {
        MethodBeat.i(11604);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // A missing or empty url leaves the web view blank, but the title below is still
            // applied.
            if (!TextUtils.isEmpty(url)) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
            String title = intent.getStringExtra("title");
            if (titleView != null) {
                // A missing "title" extra passes null, which TextView shows as empty text.
                titleView.setText(title);
            }
        }
        MethodBeat.o(11604);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
