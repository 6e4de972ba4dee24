/*
 * Dialog that cannot be cancelled, showing a round progress view, a percentage label and an
 * optional notice. Views are bound once in onCreate, and show resizes the window to a centred
 * 100dp square after super.show(). setProgress takes a fraction and scales it into the 0–100 range
 * set as the view's maximum. As a BaseDialog it reports a priority and level and ranks itself
 * against another dialog in compareWith.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.norvarel.cydarex.ui.view.RoundProgressView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class RoundProgressDialog extends BaseDialog {

    private TextView noticeText;
    private RoundProgressView progressView;
    private TextView percentText;

    public RoundProgressDialog(@NonNull Context context) {
        super(context, R.style.munity_progressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(3481);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.munity_progress_dialog);
        // Neither the back key nor an outside tap closes it; it stays until dismiss is called.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        MethodBeat.o(3481);
    }

    private void initView() {
        MethodBeat.i(3482);
        Log.d("progressdialog", "initView");
        progressView = (RoundProgressView) findViewById(R.id.pw_progress);
        percentText = (TextView) findViewById(R.id.tv_progress);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        // A maximum of 100 matches the percent scaling in setProgress.
        progressView.setMaxProgress(100);
        MethodBeat.o(3482);
    }

    /**
     * Expects a fraction and must run after onCreate binds the views: 0.456 becomes (int) 45.6 =
     * 45, shown as "45%"; truncation means 0.999 shows 99%. Values outside 0..1 are not clamped.
     */
    public void setProgress(float progress) {
        MethodBeat.i(3483);
        progressView.setProgress((int) (progress * 100));
        percentText.setText((int) (progress * 100) + "%");
        MethodBeat.o(3483);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(3484);
        super.dismiss();
        MethodBeat.o(3484);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodBeat.i(3485);
        super.onDetachedFromWindow();
        dismiss();
        MethodBeat.o(3485);
    }

    @Override
    public DialogConstraintImp createDialog(Context context) {
        return null;
    }

    @Override
    public boolean canShowOn(QKPageConfig.PageInfo params) {
        return true;
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int compareWith(DialogConstraintImp imp) {
        MethodBeat.i(3486);
        // Priority 3 yields 1; any other priority yields 1 only when the other level is
        // Integer.MAX_VALUE, else 3. Every branch sets the other dialog's state to 2, e.g.
        // priority 5, level 1 gives result 3.
        if (imp.getPriority() == 3) {
            imp.setState(2);
            MethodBeat.o(3486);
            return 1;
        } else {
            imp.setState(2);
            if (imp.getLevel() == Integer.MAX_VALUE) {
                MethodBeat.o(3486);
                return 1;
            } else {
                MethodBeat.o(3486);
                return 3;
            }
        }
    }

    @Override
    public void show() {
        MethodBeat.i(3487);
        super.show();
        if (getContext() == null) {
            MethodBeat.o(3487);
            return;
        }
        if (getWindow() != null) {
            Log.d("progressdialog", "show");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();

            // Without existing attributes, new 100dp-square params are built; otherwise the
            // current ones are resized in place, keeping their other fields.
            if (attrs == null) {
                attrs = new WindowManager.LayoutParams(ScreenUtil.dpToPx(100F), ScreenUtil.dpToPx(100F));
            } else {
                attrs.width = ScreenUtil.dpToPx(100F);
                attrs.height = ScreenUtil.dpToPx(100F);
            }
            attrs.gravity = Gravity.CENTER;
            // Removing decor padding lets the content use the whole 100dp square.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(attrs);
        }
        MethodBeat.o(3487);
    }

    public void setNotice(String notice) {
        MethodBeat.i(3488);
        // Unlike setProgress, this is ignored before onCreate binds the views, and the text is not
        // kept for later.
        if (noticeText != null) {
            noticeText.setText(notice);
        }
        MethodBeat.o(3488);
    }

}
