/*
 * Shows a dialog made of one top image and a close icon, with no text of its own. The constructor
 * inflates the layout, swaps in the builder's icon resource when one is set, and wires both views
 * to onClick. onClick routes taps to the shared DialogClickListener.
 */
package com.norvarel.qkui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 占位布局
 */

public class PlaceholderDialog extends TextDialog implements View.OnClickListener {

    private ImageView topImage;
    private ImageView closeButton;

    public PlaceholderDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3623);
        initViews();
        bindListeners();
        MethodBeat.o(3623);
    }

    private void initViews() {
        MethodBeat.i(3624);
        View contentView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_placeholder, null);
        this.setContentView(contentView);
        // Looked up on the dialog after setContentView, so the inflated views are reachable;
        // cancelling on an outside touch is off whatever the builder holds.
        topImage = (ImageView) findViewById(R.id.qkui_dialog_iv_top);
        closeButton = (ImageView) findViewById(R.id.qkui_dialog_iv_bottom_colse);
        this.setCanceledOnTouchOutside(false);
        // iconView
        if (iconRes > 0) {
            // iconRes defaults to -1 in the builder, and any value of zero or less keeps the image
            // defined in the layout.
            topImage.setImageResource(iconRes);
        }
        MethodBeat.o(3624);
    }

    private void bindListeners() {
        MethodBeat.i(3625);
        topImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        MethodBeat.o(3625);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3626);
        // A tap on the top image is reported as an image click and dismisses only when there is
        // no listener.
        if (v.getId() == R.id.qkui_dialog_iv_top) {
            if (listener != null) {
                listener.onImageClick(PlaceholderDialog.this, topImage);
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.qkui_dialog_iv_bottom_colse) {
            // The close icon always dismisses, after notifying the listener when one is present.
            if (listener != null) listener.onCloseClick();
            this.dismiss();
        }
        MethodBeat.o(3626);
    }
}
