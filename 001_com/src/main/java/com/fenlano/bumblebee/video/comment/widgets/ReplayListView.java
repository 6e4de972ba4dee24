/*
 * Renders a comment's replies, or a post's inline comments, as stacked rows of HTML-styled text
 * above a reply-count row. setData and setComments each clear the rows, build one TextView per
 * entry through createReplyView, and decide whether the count row shows. setData also keeps the
 * comment, so a tap on the count row can open its detail page after a login check. Rows get a
 * ReplayItemClickListener and the count row a ReplayNumClickListener, and both call back into
 * package-private methods here.
 */
package com.fenlano.bumblebee.video.comment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.comment.contract.CommentItemListener;
import com.fenlano.bumblebee.video.comment.model.CommentItemModel;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

import io.reactivex.annotations.Nullable;

import java.util.List;

public class ReplayListView extends LinearLayout{

    private LinearLayout replyContainer;
    private TextView replyNumView;
    /**
     * Only setData sets this field. setComments leaves it unchanged, so a count-row click after
     * setComments uses the comment from the last setData, or does nothing if there was none.
     */
    private CommentModel comment;
    private CommentItemListener itemClickListener;
    /**
     * Passed to the comment detail route as arg_page_source; it is null if never set.
     */
    private String pageSource;

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public ReplayListView(Context context) {
        super(context);
        MethodBeat.i(1461);
        initView();
        MethodBeat.o(1461);
    }

    public ReplayListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1462);
        initView();
        MethodBeat.o(1462);
    }

    public ReplayListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1463);
        initView();
        MethodBeat.o(1463);
    }

    private void initView() {
        MethodBeat.i(1464);
        LayoutInflater.from(getContext()).inflate(R.layout.munity_replay_view, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.munity_bg_replay);
        replyNumView = findViewById(R.id.tv_replay_num);
        replyContainer = findViewById(R.id.ll_replay_content);
        replyNumView.setOnClickListener(new ReplayNumClickListener(this));
        MethodBeat.o(1464);
    }

    final void onReplayNumClick(View v) {
        MethodBeat.i(1467);
        // A logged-out user is sent to the login route instead of the detail page, and the click
        // stops there.
        if (!UserSession.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("key_login_judge", "key_login_judge");
            Router.build("/app/LoginActivity").with(bundle).go(getContext());
            MethodBeat.o(1467);
            return;
        }

        // The comment and its item are both needed to supply the ids; without them the click does
        // nothing.
        if ((this.comment != null) && (this.comment.getCommentItem() != null)) {
            Router.build("community_comment_detail").with("comment_id", this.comment.getCommentItem().getCommentId())
                    .with("post_id", this.comment.getCommentItem().getPostId())
                    .with("arg_page_source", pageSource)
                    .go(getContext());
        }
        MethodBeat.o(1467);
    }

    public void setData(CommentModel comment, CommentItemListener listener) {
        MethodBeat.i(1465);
        this.comment = comment;
        this.replyContainer.removeAllViews();
        replyNumView.setVisibility(GONE);
        // The earlier rows and count row are cleared before these checks, so a null comment or
        // one with no replies shows none of them.
        if (comment == null) {
            MethodBeat.o(1465);
            return;
         }

        List<CommentModel> replayList = comment.getReplyList();
        if ((replayList == null) || (replayList.size() == 0)) {
            MethodBeat.o(1465);
            return;
        }

        // The listener is stored only when there are replies to show; the early returns above keep
        // whatever listener was set before.
        this.itemClickListener = listener;
        // createReplyView returns null for a reply with no comment item; that null is skipped.
        for (int i = 0; i < replayList.size(); i++) {
            TextView view = createReplyView(replayList.get(i));
            if (view != null) {
                replyContainer.addView(view);
            }
        }

        // The threshold is fixed at 3, however many rows were built. totalCount 5 shows the count
        // row with 5 formatted into the string, while totalCount 3 hides it.
        if (comment.getTotalCount() > 3) {
            replyNumView.setVisibility(VISIBLE);
            String numText = String.format(getResources().getString(R.string.munity_replay_num), comment.getTotalCount() + "");
            replyNumView.setText(numText);
        }
        else {
            replyNumView.setVisibility(GONE);
        }
        MethodBeat.o(1465);
    }

    /**
     * Shows a post's inline comments as rows, with the count row when the post has more than shown.
     */
    public void setComments(List<CommentModel> comments, int totalCount, CommentItemListener listener) {
        // comments must not be null, since size() is called on it directly.
        this.itemClickListener = listener;
        this.replyContainer.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            TextView view = createReplyView(comments.get(i));
            if (view != null) {
                replyContainer.addView(view);
            }
        }
        // Unlike setData, the count row shows when totalCount exceeds the number of entries
        // passed. Two entries with totalCount 7 show it, and two with totalCount 2 hide it.
        // Entries that createReplyView skips still count in comments.size().
        if (totalCount > comments.size()) {
            replyNumView.setVisibility(VISIBLE);
            replyNumView.setText(String.format(getResources().getString(R.string.munity_replay_num), totalCount + ""));
        } else {
            replyNumView.setVisibility(GONE);
        }
    }

    private TextView createReplyView(CommentModel replyModel) {
        MethodBeat.i(1466);
        TextView textView = null;
        // A null model, or one without a comment item, yields null, which both callers skip.
        if ((replyModel == null) || (replyModel.getCommentItem() == null)) {
            MethodBeat.o(1466);
            return textView;
        }
        CommentItemModel item = replyModel.getCommentItem();
        CommentItemModel reply = replyModel.getReply();
        textView = new TextView(getContext());
        // setTextSize(float) takes scaled pixels, so 15 follows the user's font scale.
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#2E3230"));
        // String.valueOf keeps a null nickname or content from reaching htmlEncode, which would
        // throw. htmlEncode escapes markup characters so that Html.fromHtml shows user text
        // literally instead of reading it as tags.
        String name = TextUtils.htmlEncode(String.valueOf(item.getNickName()));
        String content = TextUtils.htmlEncode(String.valueOf(item.getContent()));

        String html = "<font color=#999999>" + name + "</font>";
        // The reply-target segment is added only when the reply item has a non-empty nickname.
        // Nickname A, reply nickname B and content hi give grey A, the separator word, grey B, a
        // grey colon, then hi.
        if ((reply != null) && !TextUtils.isEmpty(reply.getNickName())) {
            html = html + " 回复 " + "<font color=#999999>" + TextUtils.htmlEncode(reply.getNickName()) + "</font>";
        }
        html = html + "<font color=#999999>: </font>";
        html = html + content;
        textView.setText(Html.fromHtml(html));
        textView.setTag(replyModel.getCommentItem());
        textView.setOnClickListener(new ReplayItemClickListener(this));
        MethodBeat.o(1466);
        return textView;
    }

    final void onItemClick(View view) {
        if (itemClickListener != null) {
        }
    }
}
