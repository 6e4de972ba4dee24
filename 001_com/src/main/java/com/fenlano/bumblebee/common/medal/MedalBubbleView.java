/*
 * A horizontal bubble with a 20dp network icon and a 12sp white text. It starts invisible and is
 * filled by one of two paths: setBubbleData, for a medal with icon and toast, or
 * setTaskBubbleData, for the first task of a list, which also makes the bubble open that task when
 * clicked. Both paths pass their text through buildHighlightedText, which highlights the first run
 * of digits. To start the animation, each path posts a MedalBubbleDismissTask that holds this
 * view. Only slideIn makes the bubble visible, sliding it in from its own width to the right.
 */
package com.fenlano.bumblebee.common.medal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.utils.TextStyleSpan;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 勋章气泡View
 * 滑入显示，特定文字特殊高亮显示
 *
 */

public class MedalBubbleView extends LinearLayout {

    private NetworkImageView iconView;

    private TextView textView;

    /**
     * Set by setBubbleData and read only by refresh.
     */
    private BumblebeeMedalModel medalModel;

    /**
     * Kept from the last valid call to setTaskBubbleData and used by performTaskClick; a call with
     * an empty list leaves it unchanged.
     */
    private TaskBubbleModel.Task task;

    /**
     * Compiled once; matches one or more ASCII digits.
     */
    private Pattern numberPattern;

    public MedalBubbleView(Context context) {
        this(context, null);
    }

    public MedalBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1724);
        initViews();
        MethodBeat.o(1724);
    }

    private void initViews() {
        MethodBeat.i(1725);
        setOrientation(HORIZONTAL);
        setBackground(getContext().getResources().getDrawable(R.drawable.common_bg_bubble));
        setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until slideIn sets it visible, so setting data alone does not show the bubble.
        setVisibility(INVISIBLE);
        int paddingLeft = ScreenUtil.dp2px(9F);
        int paddingVertical = ScreenUtil.dp2px(5F);
        setPadding(paddingLeft, paddingVertical, ScreenUtil.dip2px(4F), paddingVertical);
        iconView = new NetworkImageView(getContext());
        int imageSize = ScreenUtil.dip2px(20F);
        iconView.setImageWidthAndHeight(imageSize, imageSize);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(imageSize, imageSize);
        iconView.setLayoutParams(layoutParams);
        textView = new TextView(getContext());
        textView.setTextSize(12F);
        textView.setPadding(ScreenUtil.dp2px(1.0f), 0, 0, 0);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);
        addView(iconView);
        addView(textView);
        numberPattern = Pattern.compile("[0-9]+");
        MethodBeat.o(1725);
    }

    public void setBubbleData(BumblebeeMedalModel medalModel) {
        MethodBeat.i(1726);
        this.medalModel = medalModel;
        refresh();
        MethodBeat.o(1726);

    }

    /**
     * Shows the task bubble: the first task's toast (its name when there is no toast), sliding in
     * when slide is set.
     */
    public void setTaskBubbleData(boolean slide, List<TaskBubbleModel.Task> tasks) {
        // A null list, an empty list or a null first task returns early, leaving the text,
        // listener and task as they were.
        if (tasks == null || tasks.isEmpty() || tasks.get(0) == null) {
            return;
        }
        task = tasks.get(0);
        // Each valid call installs a new listener, replacing the one before.
        setOnClickListener(v -> performTaskClick());
        // Uses the toast unless it is null or empty, then the name; if both are empty the text
        // becomes an empty builder.
        textView.setText(buildHighlightedText(TextUtils.isEmpty(task.getToast()) ? task.getName() : task.getToast()));
        // Without slide the text changes but visibility does not, so a bubble never slid in stays
        // invisible.
        if (slide) {
            scheduleAnimation();
        }
    }

    /** Opens the bubble's task. */
    public void performTaskClick() {
        // Clicking before any task was set does nothing.
        if (task != null) {
            MainTabNavigator.openTask(getContext(), task);
        }
    }

    private void refresh() {
        MethodBeat.i(1727);
        // A null model changes nothing and schedules no animation.
        if (medalModel != null) {
            // An empty icon URL keeps whatever image was shown before.
            if (!TextUtils.isEmpty(medalModel.getIcon())) {
                iconView.setImage(medalModel.getIcon());
            }
            textView.setText(buildHighlightedText(medalModel.getToast()));
            // The medal path always schedules the animation, unlike the task path, which waits for
            // slide.
            scheduleAnimation();
        }
        MethodBeat.o(1727);
    }

    /**
     * 通过post保证在UI线程执行
     */
    private void scheduleAnimation() {
        MethodBeat.i(1728);
        this.post(new MedalBubbleDismissTask(this));
        MethodBeat.o(1728);
    }

    final void slideIn() {
        MethodBeat.i(1731);
        // Starts shifted right by the view's width and eases to 0 over 500ms; if width is still 0
        // the bubble appears without moving.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0);
        animatorX.setDuration(500L);
        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorX.start();
        // Visibility is set after start, so the first visible frame is already at the offset
        // position.
        setVisibility(View.VISIBLE);
        MethodBeat.o(1731);
    }

    /**
     * Only the first digit run is styled: "Earned 3 medals in 12 days" gets both spans on "3"
     * (index 7 to 8), while "12" stays plain. A null or empty input returns an empty builder.
     */
    private SpannableStringBuilder buildHighlightedText(String string) {
        MethodBeat.i(1729);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(string)) {
            builder.append(string);
            Matcher matcher = numberPattern.matcher(string);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at the edges of the number from
                // taking the style.
                builder.setSpan(TextStyleSpan.from(getContext()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Fully opaque color given as ARGB, applied to the same range as the style span.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF9CE16")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        MethodBeat.o(1729);
        return builder;
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(1730);
        super.onDetachedFromWindow();
        clearAnimation();
        MethodBeat.o(1730);
    }


}
