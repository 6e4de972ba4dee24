/*
 * Loading dialog with an undarkened background, two rotating arc rings and an optional message.
 * Views, drawables and animators are rebuilt in each onStart, so setMessage works before or after
 * showing: the text waits in a field until the TextView exists. Animators are tracked in a list,
 * cancelled before new ones start and again when the window detaches. As a BaseDialog it also
 * reports a priority and level and ranks itself against another dialog in compareWith.
 */
package com.fenlano.bumblebee.common.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class LoadingDialog extends BaseDialog {

    private ImageView loadingInImage;
    private ImageView loadingOutImage;
    private TextView loadingText;
    private String message;
    /**
     * Holds the running animators; each repeats infinitely, so they must be cancelled explicitly.
     */
    private final List<ObjectAnimator> rotations = new ArrayList<>();

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
        MethodBeat.i(3474);
        setCanceledOnTouchOutside(false);
        MethodBeat.o(3474);
    }

    @Override
    public void show() {
        MethodBeat.i(3475);
        super.show();

        if (getWindow() != null) {
            // A dim amount of 0 leaves whatever is behind the dialog undarkened.
            getWindow().setDimAmount(0);
        }
        MethodBeat.o(3475);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(3476);
        super.onStart();

        // Layout and lookups run here rather than in onCreate, so each start binds fresh views.
        setContentView(R.layout.view_dialog_loading);

        loadingInImage = (ImageView) findViewById(R.id.loading_in);
        loadingOutImage = (ImageView) findViewById(R.id.loading_out);
        loadingText = (TextView) findViewById(R.id.base_loading_textView);

        // A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        }

        // Inner ring is 24dp and light grey, outer ring 32dp and white; each drawable reports its
        // size as intrinsic size.
        loadingInImage.setImageDrawable(new ArcLoadingDrawable(Color.parseColor("#cccccc"),
                ScreenUtil.dpToPxSize(24), ScreenUtil.dpToPxSize(24)));
        loadingOutImage.setImageDrawable(new ArcLoadingDrawable(Color.WHITE,
                ScreenUtil.dpToPxSize(32), ScreenUtil.dpToPxSize(32)));
        // Clears animators from an earlier start so repeated shows don't stack extra rotations.
        cancelRotations();
        startRotation(loadingInImage);
        startRotation(loadingOutImage);
        MethodBeat.o(3476);
    }

    private void startRotation(View animView) {
        MethodBeat.i(3477);
        // Keyframes 0, 360, 360 turn the view once in the first half of the animated fraction and
        // hold in the second; with DecelerateInterpolator, 1-(1-t)^2 reaches 0.5 at t≈0.29, so
        // each 1200 ms cycle spins for about 350 ms and rests about 850 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(animView, "rotation",
                new float[]{0.0F, 360.0F, 360.0F});
        anim.setDuration(1200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        rotations.add(anim);
        anim.start();
        MethodBeat.o(3477);
    }

    private void cancelRotations() {
        for (ObjectAnimator anim : rotations) {
            anim.cancel();
        }
        rotations.clear();
    }

    public void setMessage(String message) {
        MethodBeat.i(3478);
        this.message = message;
        // Before onStart the TextView is null, so the message is only cached for the next start.
        if (loadingText != null) {
            loadingText.setText(message);
        }
        MethodBeat.o(3478);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodBeat.i(3479);
        cancelRotations();
        if (loadingInImage != null) {
            loadingInImage.clearAnimation();
        }

        if (loadingOutImage != null) {
            loadingOutImage.clearAnimation();
        }
        MethodBeat.o(3479);
    }

    /**
     * Draws two opposing rounded arcs inside the given bounds.
     */
    public static class ArcLoadingDrawable extends ShapeDrawable {

        private Paint paint;
        private int width, height, inset;

        public ArcLoadingDrawable(int color, int width, int height) {
            MethodBeat.i(3472);
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(ScreenUtil.dpToPxSize(2));
            paint.setAntiAlias(true);
            paint.setDither(true);

            this.width = width;
            this.height = height;
            // The 2dp inset matches the stroke width; half the stroke extends outward from the
            // path, so the 2dp inset keeps the stroke inside the bounds.
            inset = ScreenUtil.dpToPx(2f);
            MethodBeat.o(3472);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void draw(Canvas canvas) {
            MethodBeat.i(3473);
            // The rectangle uses the constructor size, not getBounds; two 140-degree arcs start at
            // 20 and 200 degrees, spanning 20–160 and 200–340 with 40-degree gaps.
            canvas.drawArc(new RectF(inset, inset, width - inset, height - inset), 20, 140, false,
                    paint);
            canvas.drawArc(new RectF(inset, inset, width - inset, height - inset), 200, 140, false,
                    paint);
            MethodBeat.o(3473);
        }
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
        return 1;
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public int compareWith(DialogConstraintImp imp) {
        MethodBeat.i(3480);
        // Returns 2 only if the other dialog is below both priority 1 and level 2, e.g. priority
        // 0, level 1; otherwise, e.g. priority 0, level 2, sets its state to 2 and returns 3.
        if (imp.getPriority() < 1 && imp.getLevel() < 2) {
            MethodBeat.o(3480);
            return 2;
        } else {
            imp.setState(2);
            MethodBeat.o(3480);
            return 3;
        }
    }
}
