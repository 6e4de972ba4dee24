/*
 * Feeds a list of CommentModel rows into a load-more RecyclerView adapter, building every row as a
 * ReplyViewHolder and binding it through the CommentViewHolder base. The row's style number
 * doubles as its view type, and each holder gets the page source and reply listener given to the
 * adapter.
 */
package com.fenlano.bumblebee.video.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.ui.recycler.BaseLoadMoreAdapter;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.comment.contract.CommentItemListener;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

import java.util.List;

public class CommentAdapter extends BaseLoadMoreAdapter<CommentModel> {

    private String pageSource;
    private CommentItemListener replyListener;

    public CommentAdapter(Context mContext, String pageSource, List<CommentModel> dataList, CommentItemListener replyListener) {
        super(mContext, dataList);
        this.pageSource = pageSource;
        this.replyListener = replyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Logger.error("CommentBottomAdapter", " getViewHolder viewType = " + viewType);
        return new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.munity_detail_comment_replay, parent, false), pageSource, context, replyListener);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommentViewHolder) holder).bind(dataList.get(position));
    }

    @Override
    public int getDataViewType(int position) {
        // A negative or out-of-range style falls back to the base adapter's type; style 1 at
        // position 0, for example, yields type 1.
        if (dataList != null && dataList.size() > position) {
            int viewType = dataList.get(position).getStyle();
            if (viewType >= 0) {
                return viewType;
            }
        }
        return super.getDataViewType(position);
    }

}
