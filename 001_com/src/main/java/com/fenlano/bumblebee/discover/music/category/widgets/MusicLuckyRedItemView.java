/*
 * Relative layout that inflates a row of three text views and fills them from a CommonDetailModel.
 * Every constructor runs initView, so the text views exist before bindData can be called. bindData
 * copies the nickname, description and content into the title, subtitle and coin texts.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.R;

public class MusicLuckyRedItemView extends RelativeLayout {

    private TextView titleView;
    private TextView subTitleView;
    private TextView coinView;


    public MusicLuckyRedItemView(Context context) {
        super(context);
        MethodBeat.i(239);
        initView();
        MethodBeat.o(239);
    }

    public MusicLuckyRedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(240);
        initView();
        MethodBeat.o(240);
    }

    public MusicLuckyRedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(241);
        initView();
        MethodBeat.o(241);
    }


    private void initView() {
        MethodBeat.i(242);
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_music_lucky_red_item, this);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        coinView = findViewById(R.id.tv_coin);
        MethodBeat.o(242);
    }

    public void bindData(CommonDetailModel model) {
        MethodBeat.i(243);
        // A null model leaves the current texts unchanged, and MethodBeat.o still runs on this
        // path so the i call is matched.
        if (model == null) {
            MethodBeat.o(243);
        } else {
            titleView.setText(model.getNickname());
            subTitleView.setText(model.getDescribe());
            coinView.setText(model.getContent());
            MethodBeat.o(243);
        }
    }
}
