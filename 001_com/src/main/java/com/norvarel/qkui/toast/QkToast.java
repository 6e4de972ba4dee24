/*
 * Shows a text toast from any thread. The static show method builds a new QkToast through the
 * private ToastBuilder for every message, and makes sure showToast runs on the main thread by
 * posting to the main looper when called from elsewhere. showToast uses a custom view or inflates
 * a text layout and shows it as a long toast. It then schedules its own cancel after 2000 ms, so
 * the toast stays visible for about two seconds. Each instance keeps its own Toast, Handler and
 * dismiss runnable, so a cancel only touches the toast that instance created.
 */
package com.norvarel.qkui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.norvarel.qkui.R;
import com.norvarel.qkui.view.QkTextView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class QkToast {

    private Toast toast;

    private String content;
    private int gravity;
    private View customView;

    /**
     * Bound to the looper of the thread that creates the instance; show only builds instances on
     * the main thread, so the delayed cancel runs there.
     */
    private Handler handler = new Handler();

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            MethodBeat.i(3584);
            cancel();
            MethodBeat.o(3584);
        }
    };

    static ToastBuilder createBuilder() {
        MethodBeat.i(3577);
        ToastBuilder builder = new ToastBuilder();
        MethodBeat.o(3577);
        return builder;
    }

    public QkToast(ToastBuilder builder) {
        MethodBeat.i(3576);
        content = builder.getText();
        gravity = builder.getGravity();
        customView = builder.getView();
        MethodBeat.o(3576);
    }

    public static void show(final Context context, final String text) {
        MethodBeat.i(3578);
        if (context == null) {
            // A null context is logged and ignored; MethodBeat.o still runs before the early
            // return to keep its pair with MethodBeat.i.
            Log.e("QkToast", "context can not be null");
            MethodBeat.o(3578);
            return;
        }
        // Off the main thread, building and showing both happen inside a post to the main looper,
        // so the Handler field and the Toast are created there and this call returns before the
        // toast appears.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MethodBeat.i(3585);
                    QkToast.createBuilder().setText(text).build().showToast(context);
                    MethodBeat.o(3585);
                }
            });
        } else {
            QkToast.createBuilder().setText(text).build().showToast(context);
        }
        MethodBeat.o(3578);
    }

    /**
     * 显示Toast
     */
    private void showToast(Context context) {
        MethodBeat.i(3579);
        if (context == null) {
            Log.e("QkToast", "context can not be null");
            MethodBeat.o(3579);
            return;
        }
        // Without a custom view, empty or null text is logged and nothing is shown.
        if (customView == null && TextUtils.isEmpty(content)) {
            Log.e("QkToast", "content can not be null or \"\"");
            MethodBeat.o(3579);
            return;
        }
        View rootView;
        if (customView != null) {
            rootView = customView;
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.qkui_toast_text, null);
            ((QkTextView) rootView.findViewById(R.id.title)).setText(content);
        }
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // A gravity of -1 means unset and falls back to centered; the x and y offsets are always
        // zero.
        toast.setGravity(gravity != -1 ? gravity : Gravity.CENTER, 0, 0);
        toast.setView(rootView);
        toast.show();
        // LENGTH_LONG is cut short by the delayed cancel. Removing any pending runnable first
        // makes a repeated call on the same instance restart the 2000 ms countdown instead of
        // stacking cancels.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 2000L);
        MethodBeat.o(3579);
    }

    /**
     * 取消Toast显示
     */
    private void cancel() {
        MethodBeat.i(3580);
        // Cancels the toast if one was shown and drops any pending delayed cancel; the null checks
        // let it run safely before showToast has created a toast.
        if (toast != null) toast.cancel();
        if (dismissRunnable != null && handler != null)
            handler.removeCallbacks(dismissRunnable);
        MethodBeat.o(3580);
    }

    private static class ToastBuilder {

        /**
         * -1 marks a value as unset; for gravity, showToast turns it into Gravity.CENTER.
         */
        private int duration = -1;
        private String text;
        private int gravity = -1;
        private View view;

        public ToastBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public String getText() {
            return text;
        }

        public int getGravity() {
            return gravity;
        }

        public View getView() {
            return view;
        }

        public QkToast build() {
            MethodBeat.i(3586);
            QkToast qkToast = new QkToast(this);
            MethodBeat.o(3586);
            return qkToast;
        }

    }

}
