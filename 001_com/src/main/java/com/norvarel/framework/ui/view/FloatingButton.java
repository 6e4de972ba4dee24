/*
 * A floating action button: a frame holding an icon and a label inflated from
 * floating_button_content. XML attributes set the icon, text, text styling and a size class. The
 * size class fixes the icon size in initViews and an exact square size in onMeasure. When movable,
 * dragging places the view under the finger, and lifting the finger slides it toward the right
 * screen edge. The slide is driven by an ObjectAnimator that calls setDistance with values from 0
 * to 1.
 */
package com.norvarel.framework.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;

public class FloatingButton extends FrameLayout {

    @Nullable
    private Drawable icon;
    private String text;
    private int textSize;
    private int textColor;
    private boolean movable;
    /**
     * Size class: 0 when there is no text, 1 for text with any size attribute other than "big",
     * and 2 for "big".
     */
    private int size;
    private float textMarginTop;

    private int screenWidth;
    private ImageView iconView;
    private TextView actionText;
    private float lastRawX;
    private ObjectAnimator animator;

    public FloatingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingButton);

        icon = typedArray.getDrawable(R.styleable.FloatingButton_src);
        text = typedArray.getString(R.styleable.FloatingButton_text);
        movable = typedArray.getBoolean(R.styleable.FloatingButton_movable, false);
        // Zero means unset for the text size, colour and top margin, and initViews then leaves the
        // inflated defaults.
        textSize = typedArray.getInt(R.styleable.FloatingButton_button_text_size, 0);
        textColor = typedArray.getInt(R.styleable.FloatingButton_button_text_color, 0);
        // This value is in dp and is converted to pixels in initViews.
        textMarginTop = typedArray.getFloat(R.styleable.FloatingButton_button_text_margin_top, 0);
        // The size attribute is read only when there is text, so an icon-only button stays in
        // class 0 whatever size it declares.
        if(!TextUtils.isEmpty(text)){
            String sizeStr = typedArray.getString(R.styleable.FloatingButton_size);
            if("big".equals(sizeStr)){
                size = 2;
            }else{
                size = 1;
            }
        }
        typedArray.recycle();

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.floating_button_content, this, true);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        actionText = (TextView) findViewById(R.id.tv_action);

        // The delegate colour is applied first, so a non-zero textColor attribute overrides it
        // below.
        if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getTextColor() != 0){
            actionText.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
        }
        if (textSize != 0) {
            actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        }
        if(textColor != 0){
            actionText.setTextColor(textColor);
        }
        if(icon != null){
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }
        if(!TextUtils.isEmpty(text)){
            actionText.setVisibility(VISIBLE);
            actionText.setText(text);
        }
        if(textMarginTop != 0){
            // The cast requires tv_action to sit directly inside a LinearLayout in the inflated
            // layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionText.getLayoutParams();
            layoutParams.setMargins(0,ScreenUtil.dp2px(textMarginTop),0,0);
            actionText.setLayoutParams(layoutParams);
        }


        // Read once here and used as the right edge for the slide in setDistance.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // Icon side by class: 0 gives 24dp, 1 gives 22dp and 2 gives 24dp. Any other value keeps
        // the inflated size.
        switch (size) {
            case 0:
                params.width = ScreenUtil.dp2px(24);
                params.height = ScreenUtil.dp2px(24);
                break;
            case 1:
                params.width = ScreenUtil.dp2px(22);
                params.height = ScreenUtil.dp2px(22);
                break;
            case 2:
                params.width = ScreenUtil.dp2px(24);
                params.height = ScreenUtil.dp2px(24);
                break;
            default:

                break;
        }
        iconView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;
        // The parent's specs are replaced by an exact square: 44dp for class 0, 54dp for class 1
        // and 60dp for class 2.
        switch (size) {
            case 0:
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(44), MeasureSpec.EXACTLY);
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(44), MeasureSpec.EXACTLY);
                break;
            case 1:
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(54), MeasureSpec.EXACTLY);
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(54), MeasureSpec.EXACTLY);
                break;
            case 2:
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(60), MeasureSpec.EXACTLY);
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(60), MeasureSpec.EXACTLY);
                break;
            default:
                break;
        }
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    public ImageView getIvIcon() {
        return iconView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(movable){
            // This stops a scrolling parent from taking over the gesture during a drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Places the view so the touch point is at its bottom centre, converting raw
                    // screen coordinates to the parent's coordinates for layout().
                    int[] parentLocation = new int[2];
                    ((View) getParent()).getLocationOnScreen(parentLocation);
                    int touchX = (int) event.getRawX() - parentLocation[0];
                    int touchY = (int) event.getRawY() - parentLocation[1];
                    // layout() sets the bounds directly without requesting a layout. A later
                    // layout pass of the parent calls layout again with its own values.
                    layout(
                            touchX - getWidth() / 2,
                            touchY - getHeight(),
                            touchX + getWidth() / 2,
                            touchY
                    );
                    break;

                case MotionEvent.ACTION_UP:
                    // The finger's raw X becomes the starting left edge for the slide.
                    lastRawX = event.getRawX();
                    animateMove();
                    break;
            }
            // Every event is consumed and super is skipped while movable, so the View's click
            // handling does not run.
            return true;
        }else{
            return  super.onTouchEvent(event);
        }
    }

    // 由 ObjectAnimator 通过属性名 "distance" 调用
    public void setDistance(float distance){
        // Example: screen 1080px, lastRawX 500, 16dp = 48px, width 180 gives 1080 - 500 - 48 - 180
        // = 352. At 0 the left edge is 500, and at 1 it is 852 with the right edge at 1032, 16dp
        // from the screen edge.
        float movableDistance = screenWidth - lastRawX - ScreenUtil.dp2px(16) - getWidth();
        layout(
                (int) (lastRawX + movableDistance * distance),
                getTop(),
                (int) (lastRawX + movableDistance * distance + getWidth()),
                getBottom()
        );
    }

    private void animateMove(){
        if(animator == null){
            // The animator is created once and reused. Each start animates "distance" from 0 to 1
            // over 300ms with deceleration.
            animator = ObjectAnimator.ofFloat(this,"distance",0,1);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }
}
