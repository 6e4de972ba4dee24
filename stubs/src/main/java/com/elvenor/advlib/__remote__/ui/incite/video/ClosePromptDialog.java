// Stand-in for the ad SDK's ClosePromptDialog (the SDK can't be had): title, text, exit and continue buttons.
package com.elvenor.advlib.__remote__.ui.incite.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClosePromptDialog extends Dialog {
    private final LinearLayout root;
    private final Button exit;

    public ClosePromptDialog(Context context, InciteVideoDesConfig config, int style) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(config.close_dialog_title);
        TextView des = new TextView(context);
        des.setText(config.close_dialog_des);
        exit = new Button(context);
        exit.setText(config.close_dialog_exit_des);
        Button cont = new Button(context);
        cont.setText(config.close_dialog_continue_btn_des);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(title);
        root.addView(des);
        root.addView(exit);
        root.addView(cont);
        setContentView(root);
    }

    public void setExitListener(final View.OnClickListener listener) {
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }

    public void setRotation(int rotation) {
        root.setRotation(rotation);
    }
}
