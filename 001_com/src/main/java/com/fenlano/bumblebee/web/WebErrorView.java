/*
 * Error panel for a web page. It inflates a layout with three clickable views and sends their taps
 * to one Listener as onRetry, onReport and onKefu. The listener is set through setListener and can
 * change at any time, because each click reads the field when it happens. With no listener set, a
 * tap does nothing.
 */
package com.fenlano.bumblebee.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;

public class WebErrorView extends RelativeLayout {

    public interface Listener {
        void onRetry();

        void onReport();

        void onKefu();
    }

    private Listener listener;

    public WebErrorView(Context context) {
        this(context, null);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so the layout is inflated and the clicks
     * are wired once per instance.
     */
    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4353);
        initView(context);
        MethodBeat.o(4353);
    }

    private void initView(Context context) {
        MethodBeat.i(4354);
        // Inflating with this as the parent adds the layout's children to this RelativeLayout, so
        // the findViewById calls below look inside it.
        LayoutInflater.from(context).inflate(R.layout.view_webview_error, this);
        findViewById(R.id.vcw_btn_error).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(4355);
                // Taps that happen before setListener, or after it is given null, return early and
                // still close the MethodBeat bracket.
                if (listener == null) {
                    MethodBeat.o(4355);
                    return;
                }
                listener.onRetry();
                MethodBeat.o(4355);
            }
        });
        findViewById(R.id.vcw_view_report).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(4375);
                if (listener == null) {
                    MethodBeat.o(4375);
                    return;
                }
                listener.onReport();
                MethodBeat.o(4375);
            }
        });
        findViewById(R.id.vcw_view_kf).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(4356);
                if (listener == null) {
                    MethodBeat.o(4356);
                    return;
                }
                listener.onKefu();
                MethodBeat.o(4356);
            }
        });
        MethodBeat.o(4354);
    }

    /**
     * Replaces any earlier listener, and null disables all three actions.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
