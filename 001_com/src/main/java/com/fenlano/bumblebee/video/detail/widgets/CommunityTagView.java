/*
 * Renders a tag chip: a horizontal layout inflated from munity_tag_view whose text view shows a
 * formatted label. Background and text color can come from XML attributes, read once in initView,
 * which every constructor calls; otherwise a stock background and the default tagColor are used.
 * setTag then fills in the text.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

public class CommunityTagView extends LinearLayout {

    private TextView tagText;

    private Drawable tagBackground;

    private Drawable tagIcon;

    private int tagColor = Color.parseColor("#0079F3");
    public CommunityTagView(Context context) {
        super(context);
        MethodBeat.i(835);
        initView(context, null);
        MethodBeat.o(835);
    }

    public CommunityTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(836);
        initView(context, attrs);
        MethodBeat.o(836);
    }

    public CommunityTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(837);
        initView(context, attrs);
        MethodBeat.o(837);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        MethodBeat.i(838);

        // Without attrs, as from the one-argument constructor, every field keeps its default; each
        // attribute overrides only when it is present.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommunityTagView);
            if (a.hasValue(R.styleable.CommunityTagView_munity_tag_bg)) {
                tagBackground = a.getDrawable(R.styleable.CommunityTagView_munity_tag_bg);
            }
            if (a.hasValue(R.styleable.CommunityTagView_munity_tag_color)) {
                tagColor = a.getColor(R.styleable.CommunityTagView_munity_tag_color, Color.parseColor("#0079F3"));
            }
            if (a.hasValue(R.styleable.CommunityTagView_munity_tag_icon)) {
                tagIcon = a.getDrawable(R.styleable.CommunityTagView_munity_tag_icon);
            }
        }

        // Falls back to the stock tag background both when attrs were absent and when the XML
        // omitted munity_tag_bg.
        if(tagBackground == null){
            tagBackground = getResources().getDrawable(R.drawable.munity_tag_detail_bg);
        }
        setOrientation(HORIZONTAL);
        // Inflation attaches the layout's views to this instance, so tv_tag_community can be
        // looked up on it right after.
        LayoutInflater.from(getContext()).inflate(R.layout.munity_tag_view, this);

        tagText = (TextView) findViewById(R.id.tv_tag_community);
        setBackground(tagBackground);
        tagText.setTextColor(tagColor);
        MethodBeat.o(838);
    }

    //设置标签文案
    public void setTag(String content) {
        MethodBeat.i(839);
        // tagText is null only if the inflated layout lacks tv_tag_community, in which case the
        // call does nothing.
        if (tagText != null) {
            // The content is slotted into the munity_detail_tag format string; a String argument
            // selects this overload over View.setTag(Object), so the view's tag object is not
            // touched.
            String tag = String.format(getResources().getString(R.string.munity_detail_tag), content);
            tagText.setText(tag);
        }
        MethodBeat.o(839);
    }
}
