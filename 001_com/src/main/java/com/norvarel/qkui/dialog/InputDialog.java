/*
 * Shows a dialog with an optional title, a single text field with a clear icon, and two horizontal
 * buttons whose clicks hand the field to the listener. The constructor calls initViews to inflate
 * the layout, fill the views from TextDialog's Builder values and apply any DialogManager theme.
 * It then calls bindListeners, which depends on the views found there. A TextWatcher keeps the
 * clear icon in step with whether the field holds text.
 */
package com.norvarel.qkui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.DialogManager;
import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 输入弹窗
 */

public class InputDialog extends TextDialog implements View.OnClickListener{

    private EditText input;
    private View divider;
    private ImageView cleanIcon;
    /**
     * Kept in a field once bindListeners has registered it on the input.
     */
    private TextWatcher textWatcher;
    private View container;

    public InputDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3592);
        // Must run before bindListeners, which registers the watcher on input without a null
        // check.
        initViews();
        bindListeners();
        MethodBeat.o(3592);
    }

    private void initViews() {
        MethodBeat.i(3593);
        View view = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_input, null);
        setContentView(view);
        // Set unconditionally here, so an outside touch does not cancel this dialog whatever the
        // builder holds.
        setCanceledOnTouchOutside(false);
        titleView = (TextView) view.findViewById(R.id.qkui_dialog_tv_title);
        input = (EditText) view.findViewById(R.id.qkui_dialog_edt_input);
        cleanIcon = (ImageView) view.findViewById(R.id.qkui_dialog_ic_clean);
        positiveButton = (TextView) view.findViewById(R.id.qkui_dialog_btn_positive_hor);
        negativeButton = (TextView) view.findViewById(R.id.qkui_dialog_btn_negative_hor);
        divider = view.findViewById(R.id.qkui_dialog_v_interval_hor);
        container = view.findViewById(R.id.qkui_dialog_container);

        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }

        // The iconUrl builder value is used as the field's hint text; when it is empty, the
        // layout's own hint stays.
        if(!TextUtils.isEmpty(iconUrl)) {
            input.setHint(iconUrl);
        }

        // Both buttons stay visible whatever their text; an empty text only gives a blank label,
        // unlike the other dialogs in this package, which hide the button.
        if(TextUtils.isEmpty(positiveText)) {
            positiveButton.setText("");
        } else {
            positiveButton.setText(positiveText);
        }

        if(TextUtils.isEmpty(negativeText)) {
            negativeButton.setText("");
        } else {
            negativeButton.setText(negativeText);
        }


        if (DialogManager.getInstance().getDialog() != null) {
            if (DialogManager.getInstance().getDialog().getDialogBackground() != null) {
                container.setBackgroundDrawable(DialogManager.getInstance().getDialog().getDialogBackground());
            }
            if (DialogManager.getInstance().getDialog().getTitleColor() != -1) {
                titleView.setTextColor(DialogManager.getInstance().getDialog().getTitleColor());
            }
            // Input text colour and input background are theme values that only this dialog
            // applies; -1 and null mean not set.
            if (DialogManager.getInstance().getDialog().getInputTextColor() != -1) {
                input.setTextColor(DialogManager.getInstance().getDialog().getInputTextColor());
            }
            if (DialogManager.getInstance().getDialog().getInputBackground() != null) {
                input.setBackgroundDrawable(DialogManager.getInstance().getDialog().getInputBackground());
            }
            if (positiveButton != null) {
                if (DialogManager.getInstance().getDialog().getPositiveBackground() != null) {
                    positiveButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getPositiveBackground());
                }
                if (DialogManager.getInstance().getDialog().getPositiveTextColor() != null) {
                    positiveButton.setTextColor(DialogManager.getInstance().getDialog().getPositiveTextColor());
                }
            }

            if (negativeButton != null) {
                if (DialogManager.getInstance().getDialog().getNegativeBackground() != null) {
                    negativeButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getNegativeBackground());
                }
                if (DialogManager.getInstance().getDialog().getNegativeTextColor() != null) {
                    negativeButton.setTextColor(DialogManager.getInstance().getDialog().getNegativeTextColor());
                }
            }
        }
        MethodBeat.o(3593);
    }

    private void bindListeners() {
        MethodBeat.i(3594);
        if(positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        if(negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        if(cleanIcon != null) {
            cleanIcon.setOnClickListener(this);
        }

        // afterTextChanged fires only on edits, so until the first edit the clear icon keeps the
        // visibility from the layout. For example, typing one character shows the icon, and
        // deleting it back to length 0 hides it.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MethodBeat.i(3627);
                if(s != null && s.length() > 0) {
                    cleanIcon.setVisibility(View.VISIBLE);
                } else {
                    cleanIcon.setVisibility(View.GONE);
                }
                MethodBeat.o(3627);
            }
        };
        input.addTextChangedListener(textWatcher);
        MethodBeat.o(3594);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3595);
        // setText("") fires the watcher with an empty Editable, which hides the clear icon again.
        if(v.getId() == R.id.qkui_dialog_ic_clean) {
            if(input != null) {
                input.setText("");
            }
        } else if(v.getId() == R.id.qkui_dialog_btn_positive_hor) {
            if(listener != null) {
                // The EditText itself is passed, so the listener reads the text and decides
                // whether to dismiss; with no listener, both buttons just dismiss.
                listener.onPositiveClickWithInput(this, positiveButton, input);
            } else {
                dismiss();
            }
        } else if(v.getId() == R.id.qkui_dialog_btn_negative_hor) {
            if(listener != null) {
                listener.onNegativeClickWithInput(this, negativeButton, input);
            } else {
                dismiss();
            }
        }
        MethodBeat.o(3595);
    }
}
