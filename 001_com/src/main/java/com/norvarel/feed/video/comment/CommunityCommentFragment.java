/*
 * Shows a bottom sheet with a paged list of comments for one video or, when parentCommentId is
 * non-zero, the replies under one comment, and lets the user like, reply and open replies.
 * CommentPresenter fetches pages and posts replies, then calls back onCommentsLoaded and
 * onReplyPosted, which fill the adapter and switch between the status view and the list by
 * swapping layout weights. A "look more" click in a nested reply list opens a second instance of
 * this class, seeded through setReplyData so the parent comment becomes a header row. After a
 * post, the fragment sends CommentChangeEvent or VideoChangeEvent on EventBus, and top-level
 * instances listen for CommentChangeEvent to redraw a row's replies. refreshFragment lets one
 * instance be pointed at another video.
 */
package com.norvarel.feed.video.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.a.ReplyListAdapter;
import com.norvarel.feed.video.comment.a.CommentListAdapter;
import com.norvarel.feed.video.comment.b.CommentContract;
import com.norvarel.feed.video.comment.c.CommentPresenter;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.comment.widgets.BaseBottomSheetBehavior;
import com.norvarel.feed.video.comment.widgets.CommentBottomSheetDialog;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.common.comment.CommentCallback;
import com.norvarel.feed.video.common.comment.CommentDialog;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.CommentChangeEvent;
import com.norvarel.feed.video.utils.DialogUtil;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.ValueCache;
import com.norvarel.feed.video.utils.VideoChangeEvent;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表 BottomSheetDialogFragment
 */
public class CommunityCommentFragment extends BottomSheetDialogFragment
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        CommentContract.View2, CommonRecyclerView.OnLoadMoreListener {

    /**
     * Set from bit 0 of FeedConfig.getTimeOffset() in the constructor; when false, the reply bar
     * is hidden, rows don't show sub-comments and the empty text becomes 暂无评论.
     */
    private boolean replyEnabled;//是否启用回复

    private View rootView;
    private CommonStatusView statusView;
    private ImageView closeView;
    private CommonRecyclerView recyclerView;
    private CommentListAdapter adapter;
    private CommentPresenter presenter;
    private CommentBottomSheetDialog bottomSheetDialog;
    private BaseBottomSheetBehavior bottomSheetBehavior;
    private List<CommentItemModel> commentList;
    /**
     * Becomes true once a page comes back empty or with hasMore false, so onLoadMore stops asking
     * the presenter; loadComments resets it.
     */
    private boolean hasNoData;
    /**
     * Reply instance created on the first "look more" click and reused afterwards;
     * updateChildFragment reloads it only when its target changes.
     */
    private CommunityCommentFragment childFragment;
    private Activity attachedActivity;
    private CommentDialog inputDialog;
    private long videoId;
    private int totalCount;
    /**
     * Set by setReplyData and consumed once by insertHeaderIfNeeded, so the parent comment is
     * inserted as a header exactly once per setReplyData call.
     */
    private boolean hasPendingHeader;
    /**
     * Comment whose replies this instance shows; non-null only for instances seeded by
     * setReplyData. It is the reply target of the bottom bar and makes shortVideoDataChanged
     * ignore events.
     */
    private CommentItemModel parentComment;
    private CommentChangeEvent videoEvent;
    private ShortVideoItemModel videoItem;
    private int pageSource;
    /**
     * onCommentsLoaded drops results until onCreateView has run, because the adapter and
     * recyclerView only exist from then on.
     */
    private boolean viewCreated = false;
    /**
     * The same list object is handed to the adapter in initViews, so clearing it plus
     * notifyDataSetChanged empties the list in place; a non-empty list at onViewCreated skips the
     * first load.
     */
    private List<CommentItemModel> commentItems = new ArrayList<>();
    /**
     * 0 means the video's top-level comments; any other value is the comment whose replies are
     * requested, and the title becomes 评论详情.
     */
    private long parentCommentId;
    /**
     * Set by refreshFragment so the next onCommentsLoaded scrolls to the top and drops the old
     * video's rows even if the presenter reports isRefresh false.
     */
    private boolean needsRefresh = false;


    public CommunityCommentFragment() {
        videoId = 0;
        // Only the lowest bit counts: an offset of 5 enables replies, 4 disables them.
        replyEnabled = (FeedConfig.getTimeOffset() & 1L) != 0L;
    }

    /**
     * Prepares a reply instance; the header row is added on the next load that returns rows or on
     * the first reply posted here.
     */
    public void setReplyData(List<CommentItemModel> commentList, CommentItemModel item) {
        this.commentList = commentList;
        this.parentComment = item;
        hasPendingHeader = true;
    }

    /**
     * @return parentCommentId为0代表主评论
     */
    public static CommunityCommentFragment newInstance(long videoId, long parentCommentId, int totalCount) {
        CommunityCommentFragment fragment = new CommunityCommentFragment();
        fragment.videoId = videoId;
        fragment.totalCount = totalCount;
        fragment.parentCommentId = parentCommentId;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for CommentDialog.create in showReplyDialog.
        this.attachedActivity = (Activity) getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated loads and before likeComment, which uses
        // the field directly.
        getPresenter();
        // EventBus rejects registering the same subscriber twice, and onCreate can run again for a
        // reused instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so onStart can reach the design_bottom_sheet container through its
        // delegate.
        bottomSheetDialog = new CommentBottomSheetDialog(getContext(), FeedConfig.getShareDialogStyle());
        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations; when reused it must first be removed
        // from its old parent, since a view can only have one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.feed_comment_fragment, container, false);
            initViews(rootView);
        } else {
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        }
        viewCreated = true;
        // ADJUST_NOTHING on both the activity and the dialog window keeps the keyboard from
        // resizing or shifting the sheet.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused instance that still holds rows keeps them instead of reloading.
        if (commentItems == null || commentItems.size() == 0) {
            loadComments();
        }
    }

    private void initViews(View view) {
        // Drops rows left from earlier data before the new adapter is bound to the same list.
        if (commentItems != null && commentItems.size() > 0) {
            commentItems.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        recyclerView = view.findViewById(R.id.feed_comment_list_recycler_view);
        statusView = view.findViewById(R.id.feed_comment_status_view);
        closeView = view.findViewById(R.id.feed_comment_close);

        view.findViewById(R.id.feed_comment_reply_container).setOnClickListener(this);
        if (!replyEnabled) {
            view.findViewById(R.id.feed_comment_reply_container).setVisibility(View.GONE);
        }

        FixBugLinearLayoutManager linearLayoutManager = new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // commentItems is passed by reference, so adapter.addData and this field see the same
        // rows.
        adapter = new CommentListAdapter(commentItems, true);
        adapter.setOnItemChildClickListener(this);
        adapter.setItemLongClickListener(this);


        adapter.bindToRecyclerView(recyclerView);
        adapter.setShowSubComments(replyEnabled);

        recyclerView.setItemViewCacheSize(10);


        recyclerView.setAdapter(adapter);

        recyclerView.setOnLoadMoreListener(this);
        closeView.setOnClickListener(this);
        updateTitle();
    }

    /**
     * Reply instances show 评论详情; a top-level instance shows videoItem's count, e.g. 12 gives
     * "12条评论"; with no videoItem the layout's own title stays.
     */
    private void updateTitle() {
        TextView title = rootView.findViewById(R.id.feed_comment_title);
        if (parentCommentId != 0) {
            title.setText("评论详情");
        } else if (videoItem != null) {
            title.setText(videoItem.getCommentCount() + "条评论");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetDialog != null) {
            int screenHeight = ScreenUtil.getScreenHeight(getContext());
            // 60% of the screen, but never under 490dp: a 1920px screen gives 1152px, while at 3x
            // density 490dp is 1470px, so 1470 wins.
            int sheetHeight = (int) (screenHeight * 0.6);
            sheetHeight = Math.max(sheetHeight, ScreenUtil.dpToPx(490.0F));

            // Without the bottom sheet container nothing below can be sized, so the method stops.
            FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = sheetHeight;

            bottomSheetBehavior = BaseBottomSheetBehavior.from(bottomSheet);
            if (bottomSheetBehavior != null) {
                // 3: 展开
                bottomSheetBehavior.setState(3);
                // A peek height equal to the full sheet height makes collapsed and expanded the
                // same size.
                bottomSheetBehavior.setPeekHeight(sheetHeight);
                bottomSheetBehavior.setScrollableView(recyclerView);
                bottomSheetBehavior.setBottomSheetCallback(new BaseBottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // 5: 隐藏
                        if (newState == 5) {
                            // Dragging the sheet down to hidden dismisses the fragment, allowing
                            // state loss because this can happen after state has been saved.
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so a destroyed fragment gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void showLoadingView() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showExceptionView(String msg) {

    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Called by the presenter for first pages and later pages; the parameter commentItems shadows
     * the field of the same name.
     */
    @Override
    public void onCommentsLoaded(List<CommentItemModel> commentItems, boolean hasMore, boolean isRefresh, String commentURL, String apiUrl) {
        if (!viewCreated) {
            return;
        }

        // A refresh, or a pending switch from refreshFragment, clears old rows before the new page
        // is added; only the switch also scrolls to the top.
        if (isRefresh || needsRefresh) {
            if (needsRefresh) {
                recyclerView.scrollToTop();
                needsRefresh = false;
            }
            this.commentItems.clear();
            adapter.notifyDataSetChanged();
        }

        if (commentItems != null && commentItems.size() > 0 && adapter != null) {
            adapter.addData(commentItems);
        }

        // For example, 20 rows with hasMore true leave paging on; 20 rows with hasMore false, or
        // an empty page, turn it off.
        if (commentItems == null || commentItems.size() == 0 || !hasMore) {
            hasNoData = true;
        } else {
            hasNoData = false;
        }

        // getItem(0) is null when the list is empty, so the empty state shows; a reply instance
        // with no replies therefore gets no header row.
        if (adapter.getItem(0) == null) {
            showStatus(1);
        } else {
            insertHeaderIfNeeded();
            showContentView();
        }
    }

    /**
     * Resets paging and asks for the first page of the current video and parent comment.
     */
    public void loadComments() {
        hasNoData = false;
        getPresenter().refreshComments(videoId, parentCommentId, pageSource);
    }

    /**
     * Creates the presenter once, initializing it before attaching this fragment as its view.
     */
    private CommentPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter();
            presenter.initialize();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_comment_close) {
            dismiss();
        } else if (v.getId() == R.id.feed_comment_reply_container) {
            // In a top-level instance parentComment is null, so the bar writes a comment on the
            // video; -1 marks that no row was clicked.
            showReplyDialog(parentComment, -1);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks from a nested reply list come through its ReplyListAdapter; all others come from
        // the main list.
        if (adapter instanceof ReplyListAdapter) {
            handleLookMoreClick(adapter, view, position);
        } else {
            handleCommentClick(adapter, view, position);
        }
    }

    /**
     * 评论相关点击事件
     */
    private void handleCommentClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from this fragment's own adapter, not the adapter that sent the click.
        CommentItemModel item = (CommentItemModel) this.adapter.getItem(position);
        if (item == null) {
            LogUtil.logWithLevel(6, "commentModel is null; position:" + position, this);
            return;
        }
        // A comment with replies disabled blocks both liking and replying.
        if (item.isDisableComment()) {
            ToastHelper.showToast("暂不允许评论");
            return;
        }

        if (view.getId() == R.id.feed_comment_like_count) {
            likeComment((TextView) view, item);
        } else if (view.getId() == R.id.feed_comment_replay_str) {
            showReplyDialog(item, position);
        }
    }

    private boolean openChildFragment(BaseQuickAdapter adapter, View view, CommentItemModel item) {
        // Returns false when the main list is empty or the clicked list has no parent comment, so
        // no dialog is shown.
        if (LoadMoreAdapter.getDataSize(this.adapter) < 1 || item == null) {
            return false;
        }

        if (childFragment != null) {
            updateChildFragment(videoId, this.adapter.getData(), item);
        } else {
            childFragment = newInstance(videoId, item.getCommentId(), item.getTotalCountChildComments());
            childFragment.setReplyData(this.adapter.getData(), item);
            childFragment.parentCommentId = item.getCommentId();
        }
        return true;
    }

    private void updateChildFragment(long videoId, List<CommentItemModel> commentItems, CommentItemModel item) {
        // Skips reloading when the same video and parent comment are already loaded, unless
        // onVideoCommentPosted marked the comment for a forced refresh.
        if (childFragment.videoId == videoId && childFragment.parentCommentId == item.getCommentId()
                && !item.isForceRefreshComment()) {
            return;
        }
        childFragment.setReplyData(commentItems, item);
        childFragment.videoId = videoId;
        childFragment.parentCommentId = item.getCommentId();
        childFragment.totalCount = item.getTotalCountChildComments();
        // Shows loading before the new replies arrive.
        childFragment.showStatus(0);
        childFragment.loadComments();
    }

    /**
     * 二级评论查看更多点击事件
     */
    private void handleLookMoreClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.feed_comment_look_more) {
            if (adapter instanceof ReplyListAdapter && openChildFragment(adapter, view, ((ReplyListAdapter) adapter).getParentComment())) {
                // Only shown when openChildFragment found a target.
                DialogUtil.showDialogFragment((AppCompatActivity) getHostActivity(), childFragment, "second_fragment");
            }
        }
    }

    private void likeComment(TextView likeCountTv, CommentItemModel item) {
        // A comment can be liked only once; the count and icon are updated locally before the
        // presenter call, e.g. 9 becomes 10 at once.
        if (item.isLike()) {
            return;
        }
        int likeCount = item.getLikeCount();
        likeCount++;
        item.setLikeCount(likeCount);
        item.setLike(true);

        String likeCountInfo = likeCount > 0 ? FeedDisplayUtils.formatCount(likeCount) : "";
        likeCountTv.setText(likeCountInfo);
        likeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_comment_like, 0, 0, 0);

        presenter.likeComment(videoId, item.getCommentId(), pageSource, true);
    }

    private void showReplyDialog(final CommentItemModel item, final int position) {
        // In debug mode the reply dialog never opens.
        if (FeedConfig.isDebugMode()) {
            return;
        }

        // One input dialog is reused; its text and listener are rebound on every open.
        if (inputDialog == null) {
            inputDialog = CommentDialog.create(attachedActivity);
        }
        long cid = 0;
        String nickName = null;
        String input = null;
        boolean videoComment = false;
        // Drafts for a reply are looked up by video and comment id, drafts for a video comment by
        // video id alone.
        if (item != null) {
            cid = item.getCommentId();
            nickName = item.getNickName();
            input = ValueCache.getEntryValue(videoId, cid);
        } else {
            input = ValueCache.getValue(videoId);
            videoComment = true;
        }
        CommentDialog.bindInput(inputDialog, input, nickName);
        final long targetCommentId = cid;
        final boolean finalVideoComment = videoComment;
        inputDialog.setListener(new CommentCallback() {
            @Override
            public void onSend(View view, String comment) {
                presenter.postReply(videoId, targetCommentId, pageSource, comment, position, finalVideoComment);
            }

            @Override
            public void onDraftSaved(String keptData) {
                if (TextUtils.isEmpty(keptData)) {
                    if (finalVideoComment) {
                        ValueCache.removeValue(videoId);
                    } else {
                        ValueCache.removeEntry(targetCommentId);
                    }
                    return;
                }
                if (finalVideoComment) {
                    ValueCache.putValue(videoId, keptData);
                } else {
                    ValueCache.putEntry(videoId, targetCommentId, keptData);
                }
            }
        });
        inputDialog.show();
    }

    @Override
    public void onLoadMore() {
        if (!hasNoData) {
            adapter.loadMoreEnd();
            getPresenter().loadMoreComments(videoId, parentCommentId, pageSource);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Codes: 0 loading, 1 empty, 2 error. The status view gets weight 1 and the list weight 0 and
     * GONE, so the status view fills the sheet.
     */
    private void showStatus(int status) {
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            params.weight = 1;
            statusView.setLayoutParams(params);
            switch (status) {
                case 0: // 加载中
                    statusView.showLoading();
                    break;
                case 1: // 空数据
                    if (!replyEnabled && statusView.getEmptyView() != null &&
                            statusView.getEmptyView().findViewById(R.id.feed_empty_view_id) != null) {
                        ((TextView) statusView.getEmptyView().findViewById(R.id.feed_empty_view_id)).setText("暂无评论");
                    }
                    statusView.showEmpty();
                    break;
                case 2: // 出错
                    statusView.showError();
                    break;
                default:
                    break;
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.weight = 0;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Inverse of showStatus: the list takes the full weight and the status view collapses.
     */
    private void showContentView() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            params.weight = 0;
            statusView.setLayoutParams(params);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.weight = 1;
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void onReplyPosted(CommentItemModel item, String input, int position, boolean videoComment) {
        inputDialog.dismiss();
        if (parentCommentId != 0) {
            onChildCommentPosted(item, input, position, videoComment);
        } else {
            onVideoCommentPosted(item, input, position, videoComment);
        }
    }

    private void onChildCommentPosted(CommentItemModel item, String input, int position, boolean videoComment) {
        // The header goes in first so the reply lands after it: with a header and 3 replies the
        // new reply becomes row 1; with no header and an empty list it becomes row 0.
        insertHeaderIfNeeded();
        if (adapter.getItem(0) == null) {
            adapter.addItem(0, item);
        } else {
            adapter.addItem(1, item);
        }
        if (this.parentComment != null) {
            // The parent's reply count grows by one and the event lets top-level instances redraw
            // that comment's reply list.
            this.parentComment.addTotalCountChildComments(1);
            LogUtil.log("mCurrentComment change @" + this.parentComment.hashCode(), this);
            EventBus.getDefault().post(new CommentChangeEvent(this.parentComment));
        }
        showContentView();
        ValueCache.removeEntry(parentCommentId);
        recyclerView.scrollToPosition(0);
    }

    /**
     * A video comment goes to the top, its draft is cleared and the video count grows, e.g. 12 to
     * 13条评论 after updateTitle.
     */
    private void onVideoCommentPosted(CommentItemModel item, String input, int position, boolean videoComment) {
        if (videoComment) {
            adapter.addItem(0, item);

            showContentView();
            ValueCache.removeValue(videoId);
            recyclerView.scrollToPosition(0);

            if (this.videoItem != null) {
                videoItem.addCommentCount(1);

                LogUtil.log("mShortVideoItemModel change @" + videoItem.hashCode(), this);

                EventBus.getDefault().post(new VideoChangeEvent(videoItem));
            }
            updateTitle();
            return;
        }

        // Otherwise the reply targets the row clicked in showReplyDialog; it gains the new reply
        // and is marked so an open reply instance reloads next time.
        CommentItemModel lastClickItem = (CommentItemModel) adapter.getItem(position);

        if (lastClickItem == null) {
            return;
        }

        ValueCache.removeEntry(lastClickItem.getCommentId());
        lastClickItem.setForceRefreshComment(true);
        lastClickItem.addChildComments(item);

        adapter.notifyItemChanged(position);
    }

    private void insertHeaderIfNeeded() {
        if (hasPendingHeader && parentComment != null) {
            // A copy is used so setting view type 1 on the header does not change the shared
            // parent model.
            CommentItemModel headerItem = CommentItemModel.copy(this.parentComment);
            headerItem.setItemViewType(1);

            adapter.addItem(0, headerItem);
            adapter.setDisplayMode(1);
            hasPendingHeader = false;
        }
    }

    /**
     * Builds a top-level instance for one video, using its group id and comment count.
     */
    public static CommunityCommentFragment newInstance(ShortVideoItemModel videoItem, int pageSource) {
        CommunityCommentFragment fragment = CommunityCommentFragment.newInstance(videoItem.getGroupId(), 0, videoItem.getCommentCount());
        fragment.videoItem = videoItem;
        fragment.pageSource = pageSource;
        return fragment;
    }

    /**
     * Reuses a fragment for another video; nothing happens when it already shows this video and no
     * refresh is forced. needsRefresh makes the coming page replace the old rows.
     */
    public static CommunityCommentFragment refreshFragment(ShortVideoItemModel item, CommunityCommentFragment sourceFragment, boolean needsRefresh) {
        if (sourceFragment == null || item == null) {
            return sourceFragment;
        }
        if (item.getGroupId() == sourceFragment.videoId && !needsRefresh) {
            return sourceFragment;
        }
        sourceFragment.videoId = item.getGroupId();
        sourceFragment.totalCount = item.getCommentCount();
        sourceFragment.videoItem = item;
        sourceFragment.needsRefresh = true;
        sourceFragment.showStatus(0);
        sourceFragment.loadComments();
        sourceFragment.updateTitle();

        return sourceFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoDataChanged(CommentChangeEvent event) {
        // Only top-level instances react, so a reply instance ignores the event it posted itself.
        if (event == null || parentComment != null) {
            return;
        }
        this.videoEvent = event;

        // MAX_VALUE marks an empty list; getItem then returns null and nothing is redrawn.
        int index = Integer.MAX_VALUE;
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            LogUtil.log("event.getData() @" + event.getComment().hashCode(), this);
            index = adapter.getData().indexOf(event.getComment());
        }

        // When the comment is not found, each row's hash code is logged to compare with the
        // event's.
        if (index == Integer.MAX_VALUE || index == -1) {
            for (Object item : adapter.getData()) {
                LogUtil.log("item @" + item.hashCode(), this);
            }
        }

        //如果有, 刷新子评论列表
        if (adapter != null && adapter.getItem(index) != null) {
            // A row that is off screen has no view to refresh.
            View replyList = adapter.getViewByPosition(index, R.id.feed_comment_2_replay_container);
            // Only a row with a bound view is redrawn; its nested reply list adapter is fully
            // rebound.
            if (replyList != null) {
                ((RecyclerView) replyList).getAdapter().notifyDataSetChanged();
            }
        }
    }
}
