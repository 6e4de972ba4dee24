/*
 * Shows one comment row, chosen in bind from the model's style: either an empty placeholder, or
 * the author's avatar, name, relative time, text and nested replies. The constructor looks up all
 * views once and registers this holder as click listener for the avatar, reply button and text.
 * Bind stores the model so that onClick can later read the author's member id and open that user's
 * home page. The page source goes to the nested reply list, and the item listener is passed on to
 * it on each bind that has replies.
 */
package com.fenlano.bumblebee.video.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.DateUtils;
import com.norvarel.framework.multidown.tools.StringUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.comment.contract.CommentItemListener;
import com.fenlano.bumblebee.video.comment.model.CommentItemModel;
import com.fenlano.bumblebee.video.comment.model.CommentModel;
import com.fenlano.bumblebee.video.comment.widgets.ReplayListView;

import java.util.Date;

public class ReplyViewHolder extends CommentViewHolder implements View.OnClickListener {
    public NetworkImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    private TextView replyButton;
    private ReplayListView replyList;
    private RelativeLayout contentLayout;
    private LinearLayout emptyLayout;
    /**
     * Last non-null model passed to bind; null until then, which onClick checks before use.
     */
    private CommentModel comment;

    private CommentItemListener listener;
    private Context context;
    private String pageSource;

    public ReplyViewHolder(View itemView, String pageSource, Context context, CommentItemListener listener) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        this.pageSource = pageSource;
        avatarView = itemView.findViewById(R.id.imv_munity_avtor);
        nameView = itemView.findViewById(R.id.tv_name_munity_comment);
        contentView = itemView.findViewById(R.id.tv_content_munity_comment);
        timeView = itemView.findViewById(R.id.tv_time_munity_comment);
        replyList = itemView.findViewById(R.id.rp_list);
        replyList.setPageSource(this.pageSource);
        emptyLayout = itemView.findViewById(R.id.ll_empty);
        contentLayout = itemView.findViewById(R.id.rl_content);

        replyButton = itemView.findViewById(R.id.tv_replay);
        avatarView.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }


    /**
     * Stops when AccountHelper.tryLogin returns true; otherwise routes to the user home page only
     * for a non-empty id, passing the id and source in a Bundle.
     */
    private void openUserHome(String userId, String fromSource) {
        if (AccountHelper.tryLogin(context)) {
            return;
        }
        if (!StringUtils.isEmpty(userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("member_id", userId);
            bundle.putString("arg_source", fromSource);

            Router.build("/video/user_home").with(bundle).go(context);
        }
    }

    @Override
    public void bind(CommentModel model) {
        if (model == null) {
            return;
        }

        this.comment = model;
        // Style 1 shows only the empty layout and leaves the other views untouched.
        if (model.getStyle() == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            CommentItemModel comment = model.getCommentItem();
            // Returns before any view changes, so the row keeps what an earlier bind left on it.
            if (comment == null) {
                return;
            }

            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            avatarView.setError(R.mipmap.common_ic_avatar_default).setPlaceHolder(R.mipmap.common_ic_avatar_placeholder).setImage(comment.getAvatar());
            nameView.setText(comment.getNickName());
            // Create time is in seconds, and the long literal makes the product long. So 61
            // becomes 61,000 ms, and values above about 2.1 million seconds cannot wrap as int
            // arithmetic would.
            timeView.setText(DateUtils.formatInterval(new Date(), new Date(comment.getCreateTime() * 1000l)));

            if (model.getReplyList() == null || model.getReplyList().size() == 0){
                replyList.setVisibility(View.GONE);
            }else{
                replyList.setVisibility(View.VISIBLE);
                replyList.setData(model, listener);
            }
            CommentItemModel reply = model.getReply();
            String content;
            // Style 0, or any row without a reply, shows the raw text with no HTML parsing.
            // Otherwise, text "hi", reply nick "bob" and reply text "ok" render as hi//@bob:ok
            // with @bob in grey. A null part prints as "null" through String.valueOf.
            if (model.getStyle() == 0 || reply == null){
                contentView.setText(comment.getContent());
            }else {
                // The text parts are HTML-encoded and the whole string is parsed as HTML so the font tag applies.
                content = TextUtils.htmlEncode(String.valueOf(comment.getContent())) + "//<font color=#999999>" + "@" + TextUtils.htmlEncode(String.valueOf(reply.getNickName())) + "</font>" + ":" + TextUtils.htmlEncode(String.valueOf(reply.getContent()));
                contentView.setText(Html.fromHtml(content));
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Only the avatar click acts; the member id comes from the model kept by the latest bind.
        if (v.getId() == R.id.imv_munity_avtor) {
            if (comment != null && comment.getCommentItem() != null)
                openUserHome(comment.getCommentItem().getMemberId(), "5");
        } else if (v.getId() == R.id.tv_replay) {


        } else if (v.getId() == R.id.tv_content_munity_comment) {


        }
    }

}
