/*
 * Vertical tooltip inflated from a layout, holding a text label and an arrow image. updatePosition
 * points it at a screen anchor: it compares x with the screen midline to pick a side, aligns both
 * children to that edge with margins derived from x, then measures itself and sets its own top
 * margin from y. The caller must attach it as a child of a FrameLayout, because it casts its own
 * layout params to FrameLayout.LayoutParams.
 */
package com.norvarel.feed.video.timer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.framework.core.utils.ScreenUtil;

public class TimerTipsView extends LinearLayout {

    private TextView tipsText;
    private ImageView arrow;

    public TimerTipsView(Context context) {
        this(context, null);
    }

    public TimerTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initView(context);
    }

    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.feed_timer_tips_layout, this);
        tipsText = view.findViewById(R.id.tv_tips);
        arrow = view.findViewById(R.id.iv_arraw);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTitle(String title) {

        tipsText.setText(title);
    }

    public void updatePosition(int x, int y, int txtCacheWidth) {
        // Label width is estimated as the given cache width minus 36dp, and half of it centres the
        // label on x. For example, x=200 and tipsWidth=300 give leftMargin 50. The margin turns
        // negative when x is less than half that width.
        int tipsWidth = txtCacheWidth - ScreenUtil.dp2px(36.0f);

        LinearLayout.LayoutParams lp = (LayoutParams) tipsText.getLayoutParams();
        LinearLayout.LayoutParams arrowLayoutParams = (LayoutParams) arrow.getLayoutParams();

        int leftMargin;
        int rightMargin;
        int arrowLeftMargin;
        int arrowRightMargin;

        // 中线左侧
        if (x < ScreenUtil.getScreenWidth(getContext()) / 2) {
            leftMargin = x - tipsWidth / 2;
            // The arrow's left edge sits 5dp before x, independent of the label width.
            arrowLeftMargin = x - ScreenUtil.dp2px(5.0f);
            lp.gravity = Gravity.LEFT;
            arrowLayoutParams.gravity = Gravity.LEFT;
            rightMargin = 0;
            arrowRightMargin = 0;
        } else {
            // Mirror of the left case, measured from the right screen edge. For example, screen
            // 1080, x=800 and tipsWidth=300 give rightMargin 1080-800-150=130.
            rightMargin = ScreenUtil.getScreenWidth(getContext()) - x - tipsWidth / 2;
            arrowRightMargin = ScreenUtil.getScreenWidth(getContext()) - x - ScreenUtil.dp2px(5.0f);
            lp.gravity = Gravity.RIGHT;
            arrowLayoutParams.gravity = Gravity.RIGHT;
            leftMargin = 0;
            arrowLeftMargin = 0;
        }

        lp.setMargins(leftMargin, 0, rightMargin, 0);
        tipsText.setLayoutParams(lp);

        arrowLayoutParams.setMargins(arrowLeftMargin, 0, arrowRightMargin, 0);
        arrow.setLayoutParams(arrowLayoutParams);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // With no params yet, for instance before being added to a parent, only the children's
        // margins are updated and the vertical placement is skipped.
        if (params == null) {
            return;
        }
        // Measures with a 1000px AT_MOST bound so tipsText has a measured height before the next
        // line reads it, even before any layout pass.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        measure(widthMeasureSpec, heightMeasureSpec);
        // A top margin of y minus the label height puts the view's top that many pixels above the
        // anchor y.
        params.setMargins(0, y - tipsText.getMeasuredHeight(), 0, 0);
        setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(null);
    }
}
