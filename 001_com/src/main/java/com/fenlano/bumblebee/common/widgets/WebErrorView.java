/*
 * Error panel that inflates its layout into itself and wires three clickable views to retry,
 * report and contact-service callbacks on an ErrorActionListener. The listener field is read at
 * click time, not when wiring, so setListener can set, replace or clear it at any point; while it
 * is null, clicks do nothing. The one- and two-argument constructors delegate to the
 * three-argument one, which does the inflation.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class WebErrorView extends RelativeLayout {

    /**
     * One callback per clickable view in the inflated layout.
     */
    public interface ErrorActionListener {

        void onRetry();

        void onReport();

        void onContactService();

    }

    private ErrorActionListener listener;

    public WebErrorView(Context context) {
        this(context, null);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3493);
        initView(context);
        MethodBeat.o(3493);
    }

    private void initView(Context context) {
        MethodBeat.i(3494);
        // Inflating with this as root adds the layout's children directly under this
        // RelativeLayout, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_webview_error, this);
        findViewById(R.id.vcw_btn_error).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(3490);
                if (listener == null) {
                    MethodBeat.o(3490);
                    return;
                }
                listener.onRetry();
                MethodBeat.o(3490);
            }
        });
        findViewById(R.id.vcw_view_report).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(3491);
                if (listener == null) {
                    MethodBeat.o(3491);
                    return;
                }
                listener.onReport();
                MethodBeat.o(3491);
            }
        });
        findViewById(R.id.vcw_view_kf).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(3492);
                if (listener == null) {
                    MethodBeat.o(3492);
                    return;
                }
                listener.onContactService();
                MethodBeat.o(3492);
            }
        });
        MethodBeat.o(3494);
    }

    public void setListener(ErrorActionListener listener) {
        // Passing null detaches; the handlers stay wired but call nothing.
        this.listener = listener;
    }
}
