/*
 * Shows one comment's avatar, nickname, content and relative time in a shared comment layout, with
 * the layout's empty and reply-list parts hidden. setData fills the views from a CommentItemModel
 * and keeps the item for clicks. Content, time and reply clicks report that item to the
 * CommentItemListener. Avatar clicks go through CommentTitleClickListener to open the commenter's
 * home page.
 */
package com.fenlano.bumblebee.video.comment.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.DateUtils;
import com.norvarel.framework.multidown.tools.StringUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.comment.contract.CommentItemListener;
import com.fenlano.bumblebee.video.comment.model.CommentItemModel;

import java.util.Date;

public class CommentTitleView extends LinearLayout implements View.OnClickListener{


    /**
     * The item last passed to setData. It is null until then, and clicks report it as it is.
     */
    private CommentItemModel commentItem;
    public NetworkImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
    public TextView replyView;

    private CommentItemListener itemClickListener;

    public CommentTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1454);
        initView();
        MethodBeat.o(1454);
    }

    public CommentTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1455);
        initView();
        MethodBeat.o(1455);
    }

    private void initView() {
        MethodBeat.i(1456);
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.munity_view_comment_title_view, this);
        findViewById(R.id.ll_empty).setVisibility(GONE);
        findViewById(R.id.rp_list).setVisibility(GONE);
        findViewById(R.id.rl_content).setVisibility(VISIBLE);
        // INVISIBLE keeps the divider's space in the layout, where GONE would collapse it.
        findViewById(R.id.view_line).setVisibility(INVISIBLE);
        avatarView = findViewById(R.id.imv_munity_avtor);
        nameView = findViewById(R.id.tv_name_munity_comment);
        contentView = findViewById(R.id.tv_content_munity_comment);
        timeView = findViewById(R.id.tv_time_munity_comment);
        replyView = findViewById(R.id.tv_replay);
        // The avatar gets its own listener, so tapping it opens the user's home page instead of
        // reporting a reply selection.
        avatarView.setOnClickListener(new CommentTitleClickListener(this));
        contentView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        MethodBeat.o(1456);
    }

    final void onAvatarClick(View v) {
        MethodBeat.i(1460);
        // Nothing happens until setData has been given a non-null item.
        if (commentItem != null) {
            openUserHome(this.commentItem.getMemberId(), "5");
        }
        MethodBeat.o(1460);
    }

    private void openUserHome(String memberId, String source) {
        MethodBeat.i(1457);
        // An empty member id skips navigation entirely.
        if (!StringUtils.isEmpty(memberId)) {
            Bundle bundle = new Bundle();
            bundle.putString("member_id", memberId);
            bundle.putString("arg_source", source);
            // Opens the user home route with the member id and the source passed in; onAvatarClick
            // always passes "5".
            Router.build("/video/user_home").with(bundle).go(getContext());
        }
        MethodBeat.o(1457);
    }

    public void setOnItemChildClickListener(CommentItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(CommentItemModel commentItem) {
        MethodBeat.i(1458);
        // The item is stored even when null, so later clicks report null. In that case the views
        // keep whatever text they showed before.
        this.commentItem = commentItem;
        // The creation time is converted to milliseconds before formatting: createTime 90 becomes
        // a Date 90,000 ms after the epoch, which DateUtils.formatInterval measures against now.
        if (commentItem != null) {
            this.avatarView.setError(R.mipmap.common_ic_avatar_default).setPlaceHolder(R.mipmap.common_ic_avatar_placeholder)
                    .setImage(commentItem.getAvatar());
            this.nameView.setText(commentItem.getNickName());
            this.contentView.setText(commentItem.getContent());
            // create time is given in seconds
            this.timeView.setText(DateUtils.formatInterval(new Date(), new Date(commentItem.getCreateTime() * 1000)));
        }
        MethodBeat.o(1458);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1459);
        // With no listener set, these clicks do nothing.
        if (itemClickListener != null) {
            // Content, time and reply clicks all report the same item, so this call does not tell
            // the listener which view was tapped.
            itemClickListener.onReplySelected(this.commentItem);
        }
        MethodBeat.o(1459);
    }
}
