/*
 * Binds the child replies of one top-level comment as rows inside the nested list that
 * CommentListAdapter sets up. Each row shows the nickname and reply text as one string. The last
 * row also carries a "查看全部N条回复" link when the parent's total child count is larger than the number
 * of replies loaded here. parentComment must be set before any row is bound, because binding the
 * last row reads it; CommentListAdapter sets it on every bind of the host row.
 */
package com.norvarel.feed.video.comment.a;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.List;

/**
 * 二级回复列表
 */

public class ReplyListAdapter extends LoadMoreAdapter {

    private List<CommentItemModel> replies;
    /**
     * The top-level comment these replies belong to; binding the last row dereferences it, so it
     * must not be null by then.
     */
    private CommentItemModel parentComment;

    public ReplyListAdapter(List data, boolean hasMore) {
        super(data, hasMore);
        addItemType(CommentItemModel.COMMENT_RECYCLER_ITEM_TYPE, R.layout.feed_comment_item_reply);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // The "look more" tap is only registered when the reply layout contains that view.
        if (viewHolder.getView(R.id.feed_comment_look_more) != null) {
            viewHolder.addOnClickListener(R.id.feed_comment_look_more);
        }
        return viewHolder;
    }

    @Override
    public void convertItemAt(BaseViewHolder viewHolder, DefaultItemType item, int position) {
        //bind二级评论
        bindReply(viewHolder, (CommentItemModel) item, position);
    }

    /**
     * bind二级评论
     */
    public void bindReply(final BaseViewHolder viewHolder, CommentItemModel item, int position) {
        item.getItemType();
        fillReplyData(viewHolder, item, position);
    }

    /**
     * 填充二级回复数据
     */
    private void fillReplyData(final BaseViewHolder viewHolder, final CommentItemModel reply, int position) {
        // The first reply gets a 10dp top margin to separate it from the parent row; every later
        // reply gets 8dp.
        if (position == 0) {
            ViewUtils.modifyMarginTop(viewHolder.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(10f));
        } else {
            ViewUtils.modifyMarginTop(viewHolder.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(8f));
        }

        // Rows before the last hide the link and have no bottom margin. On the last row, for
        // example, a total of 25 with 3 loaded shows "查看全部25条回复 " with a 14dp bottom margin, while
        // a total of 3 with 3 loaded hides the link and uses 10dp.
        if (position < (getItemCount() - 1)) {
            viewHolder.getView(R.id.feed_comment_look_more).setVisibility(View.GONE);
            ViewUtils.modifyMarginBottom(viewHolder.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(0f));
        } else if (position == (getItemCount() - 1)) {
            if (parentComment.getTotalCountChildComments() > mData.size()) {
                viewHolder.setText(R.id.feed_comment_look_more, "查看全部" + parentComment.getTotalCountChildComments() + "条回复" + " ");
                viewHolder.getView(R.id.feed_comment_look_more).setVisibility(View.VISIBLE);
                ViewUtils.modifyMarginBottom(viewHolder.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(14f));
            } else {
                viewHolder.getView(R.id.feed_comment_look_more).setVisibility(View.GONE);
                ViewUtils.modifyMarginBottom(viewHolder.itemView, ViewUtils.LAYOUT_MODIFY_MODE.RESET, ScreenUtil.dpToPx(10f));
            }
        }

        String nickname = reply.getNickName();
        // A non-empty nickname is followed by a full-width colon; an empty or null one drops both,
        // leaving the font-tag string directly before the content.
        String content = (!TextUtils.isEmpty(nickname) ? (nickname + "：") : "") + "<font color='#313332'>" + reply.getContent();
        viewHolder.setText(R.id.feed_comment_second_level_str, content);
    }

    /**
     * Stores the list reference as given; CommentListAdapter passes its whole top-level comment
     * list.
     */
    public void setReplies(List<CommentItemModel> replies) {
        this.replies = replies;
    }


    public CommentItemModel getParentComment() {
        return parentComment;
    }

    public void setParentComment(CommentItemModel parentComment) {
        this.parentComment = parentComment;
    }
}
