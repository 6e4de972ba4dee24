/*
 * Shows one row of the popular-search list from the inflated discover_view_popular_search_word
 * layout: a rank number, the keyword in fake bold, an optional tag and an optional play count with
 * a hot icon. bindData fills the row, and getKeyWord reads the keyword back from the displayed
 * text.
 */
package com.fenlano.bumblebee.discover.music.search.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.discover.R;

public class PopularSearchWordView extends FrameLayout {

    private ImageView hotIcon;
    private TextView tagView;
    private TextView nameView;
    private TextView rankView;
    private TextView playCountView;

    /**
     * The shorter constructors chain to the three-argument one, so initViews runs exactly once for
     * every construction path.
     */
    public PopularSearchWordView(@NonNull Context context) {
        this(context, null);
    }

    public PopularSearchWordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularSearchWordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(669);
        initViews();
        MethodBeat.o(669);
    }

    private void initViews() {
        MethodBeat.i(670);
        View rootView = inflate(getContext(), R.layout.discover_view_popular_search_word, this);
        rankView = rootView.findViewById(R.id.tv_rank);
        nameView = rootView.findViewById(R.id.tv_search_name);
        tagView = rootView.findViewById(R.id.tv_tag);
        hotIcon = rootView.findViewById(R.id.iv_hot);
        playCountView = rootView.findViewById(R.id.tv_play_cnt);
        nameView.getPaint().setFakeBoldText(true);
        MethodBeat.o(670);
    }

    public void bindData(int rank, String keyWord, String tag, int playCount) {
        MethodBeat.i(671);
        // Ranks of 3 and below are red and higher ranks grey, so rank 3 is red and rank 4 is grey.
        if (rank <= 3) {
            rankView.setTextColor(Color.parseColor("#FF4444"));
        } else {
            rankView.setTextColor(Color.parseColor("#B1B1B1"));
        }
        rankView.setText(String.valueOf(rank));
        nameView.setText(keyWord);
        // An empty or null tag sets the tag view to GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(tag)) {
            tagView.setText(tag);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
        // A count of zero or less clears the text and hides the hot icon; positive counts go
        // through CommonHelper.formatCount.
        if (playCount > 0) {
            playCountView.setText(CommonHelper.formatCount(playCount));
            hotIcon.setVisibility(VISIBLE);
        } else {
            playCountView.setText("");
            hotIcon.setVisibility(GONE);
        }
        MethodBeat.o(671);
    }

    public String getKeyWord() {
        MethodBeat.i(672);
        // Returns whatever bindData last put in the name view, or the layout's own text if nothing
        // has been bound yet.
        String keyWord = nameView.getText().toString();
        MethodBeat.o(672);
        return keyWord;
    }
}
