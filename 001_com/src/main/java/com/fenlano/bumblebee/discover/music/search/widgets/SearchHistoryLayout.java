/*
 * Shows recent search words as a wrapping flow of clickable chips, saved as one comma-joined
 * string through MmkvUtil under key_search_history_word. The constructor loads that string, and
 * saveHistory writes it back, which also runs on detach. historyTags and the child views keep the
 * same newest-first order, capped at ten tags, with one arrow ImageView inserted once there are
 * more than four chips. Collapsed, the arrow sits at child index 4 and every child after it is
 * GONE; expanded, it moves to the end and every child shows. onMeasure and onLayout share one
 * line-wrapping rule, and clicks leave through ClickTagListener.
 */
package com.fenlano.bumblebee.discover.music.search.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.discover.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryLayout extends ViewGroup implements View.OnClickListener {
    public static final String TAG;

    static {
        MethodBeat.i(692);
        TAG = SearchHistoryLayout.class.getSimpleName();
        MethodBeat.o(692);
    }

    /**
     * ArrayList that ignores add(E) of an element it already holds, checked with contains; only
     * that one-argument add is changed, so add(int, E), set and addAll still accept duplicates,
     * and addHistoryTag does its own contains check before add(0, tag).
     */
    public static class SearchList<E> extends ArrayList<E> {

        @Override
        public boolean add(E object) {
            MethodBeat.i(673);
            boolean b;
            if (contains(object)) {
                b = false;
                MethodBeat.o(673);
            } else {
                b = super.add(object);
                MethodBeat.o(673);
            }
            return b;
        }
    }

    /**
     * Created lazily on the fifth chip and kept after clearHistory; its id 1 is how onClick tells
     * it apart from chips, which get no id.
     */
    private ImageView arrowView;
    private int itemMarginLeft;
    private int itemMarginBottom;
    /**
     * Newest first; entry i matches child i except around the arrow's slot, which addHistoryTag
     * corrects for.
     */
    private List<String> historyTags;
    private boolean expanded;

    public interface ClickTagListener {
        public void onTagClick(String tag);

        public void onExpandChange(boolean expanded);
    }

    public void setClickTagListener(ClickTagListener clickTagListener) {
        this.clickTagListener = clickTagListener;
    }

    private ClickTagListener clickTagListener;

    public SearchHistoryLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(674);
        // Without attributes both item margins stay 0; with them, the shl_item_margin_* values are
        // read with defaults of 11dp and 13dp.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchHistoryLayout);
            itemMarginLeft = a.getInteger(R.styleable.SearchHistoryLayout_shl_item_margin_left, ScreenUtil.dp2px(11));
            itemMarginBottom = a.getInteger(R.styleable.SearchHistoryLayout_shl_item_margin_bottom, ScreenUtil.dp2px(13));
            a.recycle();
        }
        loadHistory();
        MethodBeat.o(674);
    }

    private void loadHistory() {
        MethodBeat.i(675);
        historyTags = new SearchList<>();
        // An empty or missing value leaves historyTags empty and adds no chips.
        String history = MmkvUtil.getInstance().getString("key_search_history_word", "");
        if (!TextUtils.isEmpty(history)) {
            String[] tags = history.split(",");
            if (tags != null && tags.length > 0) {
                List<String> list = new ArrayList<>(Arrays.asList(tags));
                addHistoryList(list);
            }
        }
        MethodBeat.o(675);
    }

    private void addHistoryList(List<String> historyList) {
        MethodBeat.i(676);
        if (historyList != null && !historyList.isEmpty()) {
            // Walks from the end because addHistoryTag inserts at the front: saved "a,b,c" is
            // added as c, b, a and comes out as a, b, c, as saved.
            for (int i = historyList.size() - 1; i >= 0; i--) {
                String tag = historyList.get(i);
                addHistoryTag(tag);
            }
        }
        MethodBeat.o(676);
    }

    /**
     * Flow measurement: children go left to right in the width left after padding, and one that
     * would overflow starts a new line. The size is the widest line and the sum of line heights
     * plus padding, except that an EXACTLY spec is used as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodBeat.i(677);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // 记录每一行的宽度
        int lineWidth = 0;
        // 记录每一行的高度
        int lineHeight = 0;
        int paddingParentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 获取单个View
            View child = getChildAt(i);
            if (child == null || child.getVisibility() != View.GONE) {
                // 计算childView的宽高
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Relies on every child holding MarginLayoutParams, which the generateLayoutParams
                // overrides and both create methods supply.
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 实际需要的宽度
                // 实际需要的高度
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Example with 300px available and three children 120px wide and 40px tall with
                // margins: 120 fits, 240 fits, 360 overflows, so width becomes 240, height 40 and
                // the third child opens line two; the last-child step then adds 40, giving 240 by
                // 80.
                if (lineWidth + childWidth > paddingParentWidth) {
                    // 换行
                    width = Math.max(width, lineWidth);
                    lineWidth = childWidth;
                    height += lineHeight;
                    lineHeight = childHeight;
                } else {
                    // 未超出时 记录宽度
                    lineWidth = lineWidth + childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // The final line is never closed by an overflow, so its height and width are added
                // once the last child is reached.
                if (i == childCount - 1) {
                    if (lineHeight != 0) {
                        height += lineHeight;
                    }
                    width = Math.max(width, lineWidth);
                }
            } else if (i == childCount - 1) {
                // 最后一个子View隐藏时也要计入当前行
                if (lineHeight != 0) {
                    height += lineHeight;
                }
                width = Math.max(width, lineWidth);
            }
        }
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom());
        MethodBeat.o(677);
    }

    /**
     * Places children with the same wrap rule as onMeasure: lineWidth is the x cursor and
     * lineHeight the top of the current line, both starting inside the padding, and GONE children
     * take no space.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MethodBeat.i(678);
        int childCount = getChildCount();
        int maxWidth = getWidth() - getPaddingRight();
        int lineWidth = 0 + getPaddingLeft();
        int lineHeight = 0 + getPaddingTop();
        int currentItemHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || View.GONE == child.getVisibility()) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            LayoutParams lp = child.getLayoutParams();
            MarginLayoutParams mp = (MarginLayoutParams) lp;
            int itemWidth = childWidth + mp.leftMargin + mp.rightMargin;
            int itemHeight = childHeight + mp.topMargin + mp.bottomMargin;
            // 换行
            int childLeft;
            int childTop;
            // On a break the new line starts below the previous one by the height, margins
            // included, of the child placed just before, and this child restarts at the left
            // padding.
            if (lineWidth + itemWidth > maxWidth) {
                lineHeight += currentItemHeight;
                childLeft = 0 + getPaddingLeft() + mp.leftMargin;
                childTop = lineHeight + mp.topMargin;
                int childRight = childLeft + childWidth;
                int childBottom = childTop + childHeight;
                child.layout(childLeft, childTop, childRight, childBottom);
                lineWidth = 0 + getPaddingLeft() + itemWidth;
            } else {
                // 准备放进一行
                childLeft = lineWidth + mp.leftMargin;
                childTop = lineHeight + mp.topMargin;
                int childRight = childLeft + childWidth;
                int childBottom = childTop + childHeight;
                child.layout(childLeft, childTop, childRight, childBottom);
                lineWidth = lineWidth + itemWidth;
            }
            currentItemHeight = itemHeight;
        }
        MethodBeat.o(678);
    }

    public String getFirstHistoryTag() {
        MethodBeat.i(679);
        String tag = historyTags != null && !historyTags.isEmpty() ? historyTags.get(0) : "";
        MethodBeat.o(679);
        return tag;
    }

    public boolean hasHistory() {
        MethodBeat.i(680);
        boolean hasTags = historyTags != null && !historyTags.isEmpty();
        MethodBeat.o(680);
        return hasTags;
    }

    /**
     * Puts a tag first in both the list and the chips; null or empty tags are ignored. A known tag
     * is moved to the front, and a new one gets a chip plus, past four chips, the arrow and the
     * ten-tag cap.
     */
    public void addHistoryTag(String tag) {
        MethodBeat.i(681);
        if (!TextUtils.isEmpty(tag)) {
            if (historyTags == null) {
                historyTags = new SearchList<>();
            }
            if (historyTags.contains(tag)) {
                if (historyTags.size() > 1) {
                    // Taken before the removal, so it is the tag's old position, where its chip
                    // still sits.
                    int index = historyTags.indexOf(tag);
                    historyTags.remove(tag);
                    historyTags.add(0, tag);
                    // Child positions mirror historyTags except that an arrow sitting before the
                    // tag shifts its view by one.
                    if (arrowView != null) {
                        int arrowIndex = indexOfChild(arrowView);
                        // Example: collapsed children a, b, c, d, arrow, e; moving e gives index
                        // 4, the arrow at 4 is not after it, so the chip is found at child 5.
                        if (arrowIndex >= 0 && arrowIndex <= index) {
                            index++;
                        }
                    }
                    if (index >= getChildCount()) {
                        MethodBeat.o(681);
                        return;
                    }
                    View view = getChildAt(index);
                    if (view == null) {
                        MethodBeat.o(681);
                        return;
                    }
                    removeViewAt(index);
                    // A chip hidden behind a collapsed arrow is shown again once moved to the
                    // front.
                    if (view != null) {
                        if (view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    addView(view, 0);
                }
            } else {
                TextView view = createTagView(tag);
                view.setOnClickListener(this);
                addView(view, 0);
                // The new chip is already added, so more than four children means the arrow is
                // needed; it is taken out first so the count below covers chips only.
                if (getChildCount() > 4) {
                    if (arrowView == null) {
                        arrowView = createArrowView();
                    }
                    removeView(arrowView);
                    // Ten-tag cap: an eleventh chip drops the last chip and the last list entry;
                    // the new tag is not in historyTags yet, so 10 entries become 9, then 10 after
                    // the add below.
                    if (getChildCount() > 10) {
                        removeViewAt(getChildCount() - 1);
                        historyTags.remove(historyTags.size() - 1);
                    }
                    // Every new tag collapses the list: the arrow goes to index 4 at rotation 270
                    // with four chips before it, and every child after it is set GONE.
                    arrowView.setRotation(270);
                    expanded = false;
                    addView(arrowView, 4);
                    int s = indexOfChild(arrowView);
                    for (int i = s + 1; i < getChildCount(); i++) {
                        if (getChildAt(i) != null && getChildAt(i).getVisibility() != View.GONE) {
                            getChildAt(i).setVisibility(GONE);
                        }
                    }
                }
                historyTags.add(0, tag);
            }
        }
        MethodBeat.o(681);
    }

    /**
     * Removes every child, arrow included; the arrow object is kept with rotation 90 and expanded
     * false, and a later addHistoryTag re-inserts the same view.
     */
    public void clearHistory() {
        MethodBeat.i(682);
        if (historyTags != null) {
            historyTags.clear();
        }
        if (arrowView != null) {
            arrowView.setRotation(90);
            expanded = false;
        }
        removeAllViews();
        MethodBeat.o(682);
    }

    /**
     * Builds one chip: wrap-content size, 5dp side and 6dp top and bottom margins, 13dp by 7dp
     * padding, bold 12sp centered text on bg_gray_corner; the caller sets the click listener.
     */
    @NonNull
    private TextView createTagView(String tag) {
        MethodBeat.i(683);
        TextView textView = new TextView(getContext());
        MarginLayoutParams layoutParams = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParams);
        int top = ScreenUtil.dp2px(6);
        layoutParams.leftMargin = layoutParams.rightMargin =
                ScreenUtil.dp2px(5);
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = top;
        int lr = ScreenUtil.dp2px(13);
        int tb = ScreenUtil.dp2px(7);
        textView.setPadding(lr, tb, lr, tb);
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_gray_corner));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.parseColor("#111111"));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tag);
        MethodBeat.o(683);
        return textView;
    }

    /**
     * Uses child 0's layout height as its size; child 0 is a chip from createTagView, so that
     * height is WRAP_CONTENT and at least one child must exist. Starts at rotation 270, the
     * collapsed state.
     */
    @NonNull
    private ImageView createArrowView() {
        MethodBeat.i(684);
        ImageView textView = new ImageView(getContext());
        textView.setId(1);
        textView.setOnClickListener(this);
        int size = getChildAt(0).getLayoutParams().height;
        MarginLayoutParams layoutParams = new MarginLayoutParams(
                size,
                size
        );
        textView.setLayoutParams(layoutParams);
        int top = ScreenUtil.dp2px(6);
        layoutParams.leftMargin = layoutParams.rightMargin =
                ScreenUtil.dp2px(5);
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = top;
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_gray_corner));
        textView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_arrow_right_gray_s));
        textView.setRotation(270);
        MethodBeat.o(684);
        return textView;
    }

    /**
     * A chip reports its current text, skipped when no listener is set or the text is empty.
     */
    @Override
    public void onClick(View v) {
        MethodBeat.i(685);
        if (v.getId() == 1) {
            toggleExpanded();
        } else if (v instanceof TextView) {
            String tag = ((TextView) v).getText().toString();
            if (clickTagListener != null && !TextUtils.isEmpty(tag)) {
                clickTagListener.onTagClick(tag);
            }
        }
        MethodBeat.o(685);
    }

    /**
     * Only reached from the arrow's click, so arrowView is set. Expanding moves the arrow to the
     * end at 90 and shows every child; collapsing puts it back at index 4 at 270 and hides
     * children from index 5. The listener gets the new state either way.
     */
    private void toggleExpanded() {
        MethodBeat.i(686);
        expanded = !expanded;
        if (expanded) {
            arrowView.setRotation(90);
            removeView(arrowView);
            addView(arrowView, getChildCount());
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        } else {
            arrowView.setRotation(270);
            removeView(arrowView);
            addView(arrowView, 4);
            for (int i = 5; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        if (clickTagListener != null) {
            clickTagListener.onExpandChange(expanded);
        }
        MethodBeat.o(686);
    }

    /**
     * These three overrides give every child MarginLayoutParams; copying from plain LayoutParams
     * keeps width and height with zero margins.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        MethodBeat.i(687);
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        MethodBeat.o(687);
        return marginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        MethodBeat.i(688);
        MarginLayoutParams mlp = new MarginLayoutParams(lp);
        MethodBeat.o(688);
        return mlp;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        MethodBeat.i(689);
        MarginLayoutParams mlp = new MarginLayoutParams(getContext(), attrs);
        MethodBeat.o(689);
        return mlp;
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(690);
        super.onDetachedFromWindow();
        saveHistory();
        MethodBeat.o(690);
    }

    /**
     * Joins newest first and drops the trailing comma: [a, b] builds "a,b," and stores "a,b". An
     * empty list stores an empty string, which loadHistory reads as no history.
     */
    public void saveHistory() {
        MethodBeat.i(691);
        String value = "";
        if (historyTags != null && !historyTags.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String t : historyTags) {
                builder.append(t).append(",");
            }
            value = builder.substring(0, builder.length() - 1);
        }
        MmkvUtil.getInstance().putString("key_search_history_word", value);
        MethodBeat.o(691);
    }
}
