/*
 * Supplies the content of a privacy consent dialog to AbstractPrivacyDialog: the inflated layout,
 * its agree and deny buttons, and a sentence in which the two bracketed agreement titles are
 * tappable links. Tapping a title opens BlankWebViewActivity with that agreement's title and page
 * address as extras. createContentView fills the button fields, so the two find methods return
 * null if called before it.
 */
package com.fenlano.bumblebee.loginguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.coldstart.privacy.AbstractPrivacyDialog;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.ui.BlankWebViewActivity;

public class PrivacyProtocolDialog extends AbstractPrivacyDialog {

    protected TextView positiveButton;
    protected TextView negativeButton;

    private TextView protocolView;

    public PrivacyProtocolDialog(@NonNull Context context, PrivacyListener listener) {
        super(context, listener);
    }

    @Override
    public View createContentView(Context context) {
        MethodBeat.i(11555);
        // With a null root, the inflater returns the layout's top view unattached and ignores that
        // view's own layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.app_view_protocol, null);
        positiveButton = view.findViewById(R.id.tv_positive);
        negativeButton = view.findViewById(R.id.tv_negative);
        protocolView = view.findViewById(R.id.tv_protocol);
        setupProtocolText();
        MethodBeat.o(11555);
        return view;
    }

    @Override
    protected TextView findDenyButton(View view) {
        // The view argument is ignored, because the button was already found in createContentView.
        return negativeButton;
    }

    @Override
    public TextView findAgreeButton(View view) {
        return positiveButton;
    }

    private void setupProtocolText() {
        MethodBeat.i(11556);
        SpannableStringBuilder builder = new SpannableStringBuilder("查看完整版《用户协议》及《隐私协议》");

        // Each span is placed by finding its bracketed title in the fixed sentence, with the
        // brackets inside the span. If a title were removed from the sentence, indexOf would
        // return -1 and setSpan would throw on the negative start.
        int userProtocolStart = builder.toString().indexOf("《用户协议》");
        int userProtocolEnd = userProtocolStart + "《用户协议》".length();
        int privacyProtocolStart = builder.toString().indexOf("《隐私协议》");
        int privacyProtocolEnd = privacyProtocolStart + "《隐私协议》".length();

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                MethodBeat.i(11551);
                // Each link starts BlankWebViewActivity from the dialog's context, with a title
                // extra and a url extra naming the agreement page.
                Intent intent = new Intent(getContext(), BlankWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://pages.example/static/aL1B.html");
                getContext().startActivity(intent);
                MethodBeat.o(11551);
            }

            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                MethodBeat.i(11552);
                // The base call applies the usual link drawing. The color is then replaced with a
                // fixed opaque value and the underline is removed.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF9CE16"));
                ds.setUnderlineText(false);
                MethodBeat.o(11552);
            }
        }, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                MethodBeat.i(11514);
                Intent intent = new Intent(getContext(), BlankWebViewActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://pages.example/static/aL1Q.html");
                getContext().startActivity(intent);
                MethodBeat.o(11514);
            }

            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                MethodBeat.i(11515);
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF9CE16"));
                ds.setUnderlineText(false);
                MethodBeat.o(11515);
            }
        }, privacyProtocolStart, privacyProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would not open.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolView.setText(builder);
        MethodBeat.o(11556);
    }
}
