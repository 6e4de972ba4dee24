/*
 * Shows a double-tap hint that appears three seconds after construction, pulses three times and
 * then removes itself. The constructor inflates the layout, hides the view and posts
 * startAnimation with a delay. startAnimation fades the view in and, at the same moment, starts a
 * timeline of three pulses followed by a fade-out. The fade-out ends by taking the view out of its
 * parent, and detaching cancels the timeline.
 */
package com.norvarel.feed.video.detail.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;

public class DoubleClickGuideView extends RelativeLayout {

    private ImageView innerRing;
    private ImageView outerRing;
    private ImageView guideHand;
    private TextView guideText;
    private AnimatorSet animatorSet;

    public DoubleClickGuideView(Context context) {
        this(context, null);
    }

    public DoubleClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        scheduleGuide();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_view_double_click_guide, this);
        innerRing = (ImageView) findViewById(R.id.iv_ring_inner);
        outerRing = (ImageView) findViewById(R.id.iv_ring_outer);
        guideHand = (ImageView) findViewById(R.id.iv_guide_hand);
        guideText = (TextView) findViewById(R.id.tv_guide_text);
        // Stays GONE until the fade-in starts, so nothing shows during the 3000 ms wait.
        setVisibility(GONE);
    }

    private void scheduleGuide() {
        // Runs startAnimation on the view's message queue 3000 ms after posting.
        postDelayed(this::startAnimation, 3000);
    }

    /**
     * Both animators start together. The fade-in takes the first 250 ms and the first pulse waits
     * 1000 ms, so the view is fully shown before it pulses.
     */
    void startAnimation() {
        createFadeInAnimator().start();
        animatorSet = getAnimatorSet();
        animatorSet.start();
    }

    /**
     * Each delay counts from the start of the returned set: pulses at 1000, 3000 and 5000 ms, and
     * the 250 ms fade-out at 7000 ms. One pulse lasts 980 ms, because its inner ring waits 280 ms
     * and runs 700 ms. The pulses therefore do not overlap, and the last one ends at 5980 ms,
     * before the fade-out.
     */
    private AnimatorSet getAnimatorSet() {
        AnimatorSet finalAnimatorSet = new AnimatorSet();

        AnimatorSet progress1 = buildPulseAnimator();
        finalAnimatorSet.play(createFadeOutAnimator()).after(7000);
        finalAnimatorSet.play(progress1).after(5000);

        AnimatorSet progress2 = buildPulseAnimator();
        finalAnimatorSet.play(progress2).after(3000);

        AnimatorSet progress3 = buildPulseAnimator();
        finalAnimatorSet.play(progress3).after(1000);
        return finalAnimatorSet;
    }


    /**
     * Builds one pulse. The hand scales 1, 0.8, 1, 0.8, 1 over 400 ms, two presses in a row. The
     * outer ring starts after 120 ms and the inner ring after 280 ms. Each ring reaches full size
     * at 30% and twice that size at the end of 700 ms, while its alpha falls to 0.5 at 70% and to
     * 0 at the end.
     */
    private AnimatorSet buildPulseAnimator() {
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        AnimatorSet handAnimatorSet = new AnimatorSet();
        AnimatorSet butAnimatorSet = new AnimatorSet();
        AnimatorSet buffAnimatorSet = new AnimatorSet();

        PropertyValuesHolder handpvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, .8f),
                Keyframe.ofFloat(.5f, 1f),
                Keyframe.ofFloat(.75f, .8f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder handpvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, .8f),
                Keyframe.ofFloat(.5f, 1f),
                Keyframe.ofFloat(.75f, .8f),
                Keyframe.ofFloat(1f, 1f));

        ObjectAnimator handAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHand, handpvhX);
        ObjectAnimator handAnimator1 = ObjectAnimator.ofPropertyValuesHolder(guideHand, handpvhY);

        // A duration set on an AnimatorSet is applied to every child, so both hand animators run
        // for 400 ms.
        handAnimatorSet.setDuration(400);
        handAnimatorSet.playTogether(handAnimator, handAnimator1);


        PropertyValuesHolder butpvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.3f, 1f),
                Keyframe.ofFloat(1f, 2f));
        ObjectAnimator butAnimator = ObjectAnimator.ofPropertyValuesHolder(outerRing, butpvhX);

        PropertyValuesHolder butpvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.3f, 1f),
                Keyframe.ofFloat(1f, 2f));
        ObjectAnimator butAnimator1 = ObjectAnimator.ofPropertyValuesHolder(outerRing, butpvhY);
        PropertyValuesHolder butpvhA = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.7f, .5f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator butAnimatora = ObjectAnimator.ofPropertyValuesHolder(outerRing, butpvhA);

        butAnimatorSet.playTogether(butAnimator, butAnimator1, butAnimatora);
        // The start delay stays with this child set inside the playTogether below, so the outer
        // ring starts 120 ms after the hand and the inner ring 160 ms after the outer ring.
        butAnimatorSet.setStartDelay(120);
        butAnimatorSet.setDuration(700);


        PropertyValuesHolder buffpvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.3f, 1f),
                Keyframe.ofFloat(1f, 2f));
        ObjectAnimator buffAnimator = ObjectAnimator.ofPropertyValuesHolder(innerRing, buffpvhX);

        PropertyValuesHolder buffpvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.3f, 1f),
                Keyframe.ofFloat(1f, 2f));
        ObjectAnimator buffAnimator1 = ObjectAnimator.ofPropertyValuesHolder(innerRing, buffpvhY);
        PropertyValuesHolder buffpvhA = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.7f, .5f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator buffAnimatora = ObjectAnimator.ofPropertyValuesHolder(innerRing, buffpvhA);

        buffAnimatorSet.playTogether(buffAnimator, buffAnimator1, buffAnimatora);
        buffAnimatorSet.setStartDelay(280);
        buffAnimatorSet.setDuration(700);

        finalAnimatorSet.playTogether(handAnimatorSet, buffAnimatorSet, butAnimatorSet);
        return finalAnimatorSet;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps pending pulses and the fade-out from running after the view leaves
        // the window.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Animates the alpha property by name from 1 to 0 over 250 ms, then removes this view from its
     * parent. The null check covers a view that has already been removed.
     */
    public ObjectAnimator createFadeOutAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
        animator.setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(DoubleClickGuideView.this);
                }
            }
        });
        return animator;
    }

    /**
     * Animates alpha from 0 to 1 over 250 ms and switches the view from GONE to VISIBLE when it
     * starts. The view therefore appears at zero alpha rather than at full opacity.
     */
    public ObjectAnimator createFadeInAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1f);
        animator.setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });
        return animator;
    }
}
