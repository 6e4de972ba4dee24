/*
 * Binds top-level comments into rows of a load-more list and, when sub-comments are enabled, nests
 * a ReplyListAdapter inside each row for that comment's child replies. convertItemAt hands each
 * item to fillCommentData, which fills nickname, content, avatar, like count, city and relative
 * time, and then calls bindReplyContainer and bindLookAllLayout. Two flags set from outside,
 * displayMode and showSubComments, decide together whether the like count, the reply action and
 * the nested reply list appear. Only displayMode 0 with showSubComments true shows the like count
 * and nested replies. A nested list keeps its adapter across rebinds, marked by a view tag, and is
 * only rebuilt when that tag or the adapter is missing.
 */
package com.norvarel.feed.video.comment.a;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 一级评论adapter
 */

public class CommentListAdapter extends LoadMoreAdapter {

    /**
     * Mode 0 is the full row. Mode 1 hides the reply action and drops the " · " separator after
     * the time. The like count and nested replies need mode 0.
     */
    private int displayMode = 0;
    /**
     * Defaults to false, so until setShowSubComments(true) is called, like counts, the reply
     * action and nested replies stay hidden.
     */
    private boolean showSubComments; //是否显示子评论


    public CommentListAdapter(List data, boolean hasMore) {
        super(data, hasMore);
        // Only one row type is registered, so every item must report COMMENT_RECYCLER_ITEM_TYPE to
        // get the feed_comment_item layout.
        addItemType(CommentItemModel.COMMENT_RECYCLER_ITEM_TYPE, R.layout.feed_comment_item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Listeners are only attached when the layout has a reply view; both the reply text and
        // the like count then report taps through the item child click listener.
        if (viewHolder.getView(R.id.feed_comment_replay_str) != null) {
            viewHolder.addOnClickListener(R.id.feed_comment_replay_str).addOnClickListener(R.id.feed_comment_like_count);
        }
        return viewHolder;
    }

    @Override
    public void convertItemAt(BaseViewHolder viewHolder, DefaultItemType item, int position) {
        // The cast requires every item in the list to be a CommentItemModel; any other
        // DefaultItemType here throws ClassCastException.
        bindComment(viewHolder, (CommentItemModel) item, position);
    }

    /**
     * 填充评论数据，包括昵称，评论内容，点赞数等
     */
    public void bindComment(BaseViewHolder viewHolder, CommentItemModel comment, int pos) {
        fillCommentData(viewHolder, comment, pos);
    }

    /**
     * 填充评论数据，包括昵称，评论内容，点赞数等
     */
    private void fillCommentData(BaseViewHolder viewHolder, final CommentItemModel comment, int position) {
        viewHolder.setText(R.id.feed_comment_nickname, comment.getNickName());
        viewHolder.setText(R.id.feed_comment_content, comment.getContent());
        ImageView headV = (ImageView) viewHolder.getView(R.id.feed_comment_head_view);
        // Width and height are read from the view at bind time; on a view that has not been laid
        // out yet, Android reports both as 0.
        FeedDisplayUtils.loadImageSimple((headV.getContext()), comment.getAvatar(), headV,
                headV.getWidth(), headV.getHeight(), R.mipmap.feed_avatar_placeholder, R.mipmap.feed_avatar_default, true);

        //显示赞数量
        TextView likeCountV = (TextView) viewHolder.getView(R.id.feed_comment_like_count);
        // A count of 0 or less leaves the text empty so only the like or dislike icon shows;
        // outside mode 0 with sub-comments the whole view is hidden.
        if (displayMode == 0 && showSubComments) {
            int likeCount = comment.getLikeCount();
            if (likeCount > 0) {
                likeCountV.setText(FeedDisplayUtils.formatCount(likeCount));
            } else {
                likeCountV.setText("");
            }
            if (comment.isLike()) {
                likeCountV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.feed_comment_like, 0, 0, 0);
            } else{
                likeCountV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.feed_comment_dislike, 0, 0, 0);
            }
        } else {
            likeCountV.setVisibility(View.GONE);
        }

        String city = comment.getCity();
        // A non-empty city gets a " · " suffix so it reads as a prefix to the time shown after it;
        // an empty or null city leaves the view blank.
        viewHolder.setText(R.id.feed_comment_replay_city, TextUtils.isEmpty(city) ? "" : (city + " · "));

        long createTime = comment.getCreateTime();
        // createTime is in seconds and Date expects milliseconds, so it is scaled by 1000; for
        // example 1,700,000,000 becomes 1,700,000,000,000. A null result from formatInterval hides
        // the time view below.
        String timeStr = DateUtils.formatInterval(new Date(), new Date(createTime * 1000));
        TextView timeView = (TextView) viewHolder.getView(R.id.feed_comment_replay_time);
        TextView replyStrView = (TextView) viewHolder.getView(R.id.feed_comment_replay_str);
        // This branch only hides the reply action; nothing here makes it visible, so its
        // visibility in mode 0 with sub-comments comes from the layout.
        if (displayMode == 1 || !showSubComments) {
            replyStrView.setVisibility(View.GONE);
        }
        if (timeStr == null) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            // The " · " suffix separates the time from the reply action, so it is added only when
            // that action can show: mode other than 1 and showSubComments true.
            timeView.setText(displayMode == 1 ? timeStr : ((showSubComments ? (timeStr + " · ") : timeStr)));
        }

        // The nested reply list is bound first, then the "look all" footer and its bottom margin.
        bindReplyContainer(viewHolder, comment, position);
        bindLookAllLayout(viewHolder, comment, position);
    }

    private void bindLookAllLayout(BaseViewHolder hostContext, CommentItemModel commentItemModel, int position) {
        // Item view type 1 shows the "look all" view with a 14dp bottom margin on the row
        // container; every other type hides it and uses 18dp.
        if (commentItemModel.getItemViewType() == 1) {
            hostContext.getView(R.id.feed_comment_look_all).setVisibility(View.VISIBLE);
            ViewUtils.modifyMarginBottom(hostContext.getView(R.id.feed_comment_item_container),
                    ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(14f));
        } else {
            ViewUtils.modifyMarginBottom(hostContext.getView(R.id.feed_comment_item_container),
                    ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(18f));
            hostContext.getView(R.id.feed_comment_look_all).setVisibility(View.GONE);
        }
    }

    //绑定二级评论视图布局内容
    private void bindReplyContainer(BaseViewHolder viewHolder, CommentItemModel comment, int position) {
        RecyclerView replyContainer = (RecyclerView) viewHolder.getView(R.id.feed_comment_2_replay_container);
        // The nested list shows only in mode 0 with sub-comments on and at least one child; a null
        // child list counts as size 0 and hides it.
        if (displayMode == 0 && showSubComments) {
            int reSize = comment.getChildComments() != null ? comment.getChildComments().size() : 0;
            if (reSize > 0) {
                bindSecondLevel(replyContainer, comment);
            } else {
                replyContainer.setVisibility(View.GONE);
            }
        } else {
            replyContainer.setVisibility(View.GONE);
        }
    }

    //绑定二级回复
    private void bindSecondLevel(RecyclerView recyclerView, CommentItemModel comment) {
        // No-op when the row layout has no nested reply list.
        if (recyclerView == null) return;

        //recyclerView 首次设置数据的时候，创建并设置adapter和布局管理器
        if (!"had_init".equals(recyclerView.getTag(R.id.feed_comment_second_recyclerView_init))
                || recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof ReplyListAdapter)) {
            setupSecondLevelAdapter(recyclerView, comment.getChildComments(), comment);
            return;
        }

        ReplyListAdapter replyListAdapter = (ReplyListAdapter) recyclerView.getAdapter();
        if (replyListAdapter == null) return;
        recyclerView.setVisibility(View.VISIBLE);

        //replyListAdapter 绑定二级评论所属的一级评论
        replyListAdapter.setParentComment(comment);

        //子评论列表已更换时重新设置数据
        if (replyListAdapter.getData() != null && replyListAdapter.getData() != comment.getChildComments()) {
            replyListAdapter.setNewData(comment.getChildComments());
        } else if (comment.getChildCommentsAddSize() > 0) {
            replyListAdapter.notifyDataSetChanged();
        } else {
            // Same list and nothing added: the rows are left as they are, and both lists are
            // logged as JSON.
            LogUtil.log("use old data"
                    + "; old data:" + JSONUtils.toJson(replyListAdapter.getData())
                    + "; new data:" + JSONUtils.toJson(comment), this);
        }
    }

    /**
     * Runs once per nested RecyclerView: nested scrolling is turned off, the adapter is created
     * without load-more, and it gets the whole top-level list through setReplies plus this row's
     * parent comment. Child clicks go to the listener returned by getItemLongClickListener. The
     * init tag is written last so bindSecondLevel reuses this adapter next time. The add counter
     * is cleared because the new adapter already shows every child.
     */
    private void setupSecondLevelAdapter(RecyclerView recyclerView, List<CommentItemModel> replyList, CommentItemModel comment) {
        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setBackground(recyclerView.getContext().getResources().getDrawable(R.drawable.feed_comment_second_level_bg));
        ReplyListAdapter replyListAdapter = new ReplyListAdapter(replyList, false);
        replyListAdapter.setReplies(getData());
        replyListAdapter.setParentComment(comment);
        replyListAdapter.setOnItemChildClickListener(getItemLongClickListener());
        recyclerView.setAdapter(replyListAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setTag(R.id.feed_comment_second_recyclerView_init, "had_init");
        comment.setChildCommentsAddSize(0);
    }

    /**
     * Does not notify the adapter; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Like setDisplayMode, this only takes effect on the next bind of each row.
     */
    public void setShowSubComments(boolean showSubComments) {
        this.showSubComments = showSubComments;
    }
}
