package com.norvarel.platform.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles for a ViewPager (one per page title), with an underline under the row and an
 * indicator under the selected tab; a tap on a title selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int selected;
    /**
     * Sizes are in pixels; textSize is applied as COMPLEX_UNIT_PX.
     */
    private int textSize = 30;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF000000;
    private int indicatorColor = 0xFFFF3A3A;
    private int indicatorHeight = 6;
    private int indicatorWidth;
    private int dividerColor;
    private int underlineColor = 0x1A000000;
    private int underlineHeight = 2;
    private Typeface typeface;
    private int typefaceStyle;
    private Typeface selectedTypeface;
    private int selectedTypefaceStyle;
    private int padLeft, padTop, padRight, padBottom;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setWillNotDraw(false) is needed because the underline and indicator are drawn in onDraw.
        // Fill viewport stretches a short tab row to the full width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must not be null. The listener is swapped only when the pager changes, so calling
     * this again after the adapter's count changes only rebuilds the tabs. A null adapter gives no
     * tabs.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != pager) {
            if (this.pager != null) {
                this.pager.removeOnPageChangeListener(this);
            }
            this.pager = pager;
            pager.addOnPageChangeListener(this);
        }
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selected = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(isSelected ? selectedTextColor : textColor);
            // A null typeface makes TextView use its default face in the given style.
            tab.setTypeface(isSelected ? selectedTypeface : typeface, isSelected ? selectedTypefaceStyle : typefaceStyle);
            tab.setPadding(padLeft, padTop, padRight, padBottom);
            tab.setSelected(isSelected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row; the indicator is drawn over it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // tabsContainer.getLeft adds the container's offset within this view. Example: a tab
            // at left 100 with width 80 and indicatorWidth 40 gives an indicator from 120 to 160.
            // An indicatorWidth of 0 spans the full tab.
            float center = tabsContainer.getLeft() + tab.getLeft() + tab.getWidth() / 2f;
            float half = indicatorWidth > 0 ? indicatorWidth / 2f : tab.getWidth() / 2f;
            paint.setColor(indicatorColor);
            canvas.drawRect(center - half, height - indicatorHeight, center + half, height, paint);
        }
        // 0 turns dividers off. Dividers sit between tabs and cover the middle half of the height.
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View child = tabsContainer.getChildAt(i);
                canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, paint);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the selected tab. Example: with view width 400, a tab at left 500 with width
            // 100 scrolls to 350. smoothScrollTo clamps the result to the valid range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setTabsGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Indicator, underline and divider setters only redraw; text and typeface setters also restyle
     * every tab.
     */
    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorWidthPx) {
        this.indicatorWidth = indicatorWidthPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setSelectedTypeface(Typeface typeface, int style) {
        this.selectedTypeface = typeface;
        this.selectedTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        updateTabStyles();
    }

    /**
     * Pads the tab row as a whole, separately from the per-tab padding set by setTabPadding.
     */
    public void setPaddingLeftRight(int paddingPx) {
        tabsContainer.setPadding(paddingPx, 0, paddingPx, 0);
    }
}
