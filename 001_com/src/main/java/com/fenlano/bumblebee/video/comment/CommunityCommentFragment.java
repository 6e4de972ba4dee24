/*
 * Shows one post's comments in a bottom sheet, loaded through a lazily built CommentPresenter.
 * newInstance packs the post id and source into arguments; onCreateView reads them and inflates or
 * reuses a cached root view, and onViewCreated requests the first page when the list is empty or
 * the post changed. The view callbacks onListLoaded, onEmpty and onReplyPosted edit the comments
 * list, which the adapter is built on. Tapping the input bar or a reply opens an input dialog from
 * CommentDialogLauncher; its onSend posts through the presenter, with replyTarget choosing between
 * a top-level comment and a reply.
 */
package com.fenlano.bumblebee.video.comment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.comment.adapter.CommentAdapter;
import com.fenlano.bumblebee.video.comment.contract.CommentContract;
import com.fenlano.bumblebee.video.comment.contract.CommentItemListener;
import com.fenlano.bumblebee.video.comment.contract.CommentMarker;
import com.fenlano.bumblebee.video.comment.contract.CommentModelListener;
import com.fenlano.bumblebee.video.comment.model.CommentItemModel;
import com.fenlano.bumblebee.video.comment.model.CommentModel;
import com.fenlano.bumblebee.video.comment.presenter.CommentPresenter;
import com.fenlano.bumblebee.video.comment.widgets.CommentDialogLauncher;
import com.norvarel.feed.video.comment.widgets.BaseBottomSheetBehavior;
import com.fenlano.bumblebee.video.detail.widgets.CommentBottomSheetDialog;
import com.fenlano.bumblebee.video.detail.widgets.CustomRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityCommentFragment extends BottomSheetDialogFragment implements
    View.OnClickListener,
    CommentMarker,
    CommentContract.View2,
    CommentItemListener,
    CustomRecyclerView.LoadMoreListener,
    com.norvarel.feed.video.common.comment.CommentCallback {

  /**
   * The adapter is built on this same list, so it is always cleared and filled in place, never
   * replaced.
   */
  private List<CommentModel> comments;
  private CommentBottomSheetDialog dialog;
  private CustomRecyclerView recyclerView;
  private CommentAdapter adapter;
  private ImageView closeButton;
  private BaseBottomSheetBehavior behavior;
  private View rootView;
  /**
   * Starts empty rather than null so updatePostId can call equals on it before any arguments are
   * read; readArguments later overwrites it with the bundle value.
   */
  private String postId = "";
  private CommentPresenter presenter;
  /**
   * Set once the last page has arrived; while true, onLoadMore no longer asks the presenter for
   * more.
   */
  private boolean loadEnd;
  /**
   * When true, the next posted comment goes straight to the listener and is not inserted into the
   * list; onCreateView resets it to false.
   */
  private boolean callbackPending;
  private String fromSource;
  private CommentModelListener listener;

  private ImageView commentIcon;
  private TextView commentButton;
  private CommentDialogLauncher inputDialog = null;
  /**
   * The comment being answered; null means onSend posts with parent id 0, a top-level comment.
   */
  private CommentItemModel replyTarget;
  private String inputHint;
  /**
   * Fallback host for showCommentDialog when getActivity returns null.
   */
  private WeakReference<Activity> hostActivityRef;
  /**
   * Set by updatePostId when the post changes; onViewCreated then reloads even with comments
   * present, and loadComments clears it.
   */
  private boolean reloadPending;

  private String pageSource;

  public CommunityCommentFragment() {
    MethodBeat.i(1393);
    comments = new ArrayList<CommentModel>();
    MethodBeat.o(1393);
  }

  public void setCommentListener(CommentModelListener listener) {
    this.listener = listener;
  }

  public String getPostId() {
    return postId;
  }

  public static CommunityCommentFragment newInstance(String postId, String fromType) {
    MethodBeat.i(1394);
    CommunityCommentFragment fragment = new CommunityCommentFragment();
    Bundle bundle = buildArguments(postId, fromType);
    fragment.setArguments(bundle);
    MethodBeat.o(1394);
    return fragment;
  }

  private static Bundle buildArguments(String postId, String fromType) {
    MethodBeat.i(1395);
    Bundle bundle = new Bundle();
    bundle.putString("post_id", postId);
    bundle.putString("fromSource", fromType);

    // fromType "2" maps to album_detail and "3" to video_detail; any other value leaves
    // arg_page_source unset, so readArguments yields null and the adapter gets a null page source.
    if ("2".equals(fromType)) {
      bundle.putString("arg_page_source", "album_detail");
    } else if ("3".equals(fromType)) {
      bundle.putString("arg_page_source", "video_detail");
    }
    MethodBeat.o(1395);
    return bundle;
  }

  @Override
  public void onStart() {
    MethodBeat.i(1396);
    super.onStart();
    if (dialog != null) {
      // Height is 60% of the screen, truncated, e.g. a 1920 px screen gives 1152 px. It is used as
      // both layout height and peek height, so the expanded sheet opens at that size.
      final int height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6);
      FrameLayout view =
          dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
      // The early return still calls MethodBeat.o so each i call keeps its matching o.
      if (view == null) {
        MethodBeat.o(1396);
        return;
      }
      view.setBackgroundColor(Color.TRANSPARENT);
      CoordinatorLayout.LayoutParams params =
          (CoordinatorLayout.LayoutParams) view.getLayoutParams();
      params.height = height;
      // The behavior is told which view scrolls so list scrolling and sheet dragging can be told
      // apart. Reaching STATE_HIDDEN dismisses the fragment with dismissAllowingStateLoss, which
      // does not fail when state is already saved.
      this.behavior = BaseBottomSheetBehavior.from(view);
      if (this.behavior != null) {
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.behavior.setPeekHeight(height);
        this.behavior.setScrollableView(recyclerView);
        this.behavior.setBottomSheetCallback(new BaseBottomSheetBehavior.BottomSheetCallback() {
          @Override
          public void onStateChanged(@NonNull View bottomSheet, int newState) {
            MethodBeat.i(1392);
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
              CommunityCommentFragment.this.dismissAllowingStateLoss();
            }

            MethodBeat.o(1392);
          }

          @Override
          public void onSlide(@NonNull View bottomSheet, float slideOffset) {
          }
        });

      }
    }
    MethodBeat.o(1396);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    MethodBeat.i(1397);
    // Kept in a field because onStart looks up design_bottom_sheet through this dialog's delegate.
    dialog = new CommentBottomSheetDialog(getContext(), R.style.munity_ShareDialogStyle);
    CommentBottomSheetDialog dialog = this.dialog;

    MethodBeat.o(1397);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    MethodBeat.i(1398);
    // Arguments are read on every view creation, so values set by updatePostId through
    // setArguments are picked up.
    readArguments();
    // The root view is inflated once and reused; on reuse it is first detached from its old
    // parent, since a view can have only one parent.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.munity_comment_bottom, container, false);
      initViews(rootView);
    } else {
      ViewGroup parent = ((ViewGroup) rootView.getParent());
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    callbackPending = false;
    View view = rootView;
    MethodBeat.o(1398);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    MethodBeat.i(1399);
    super.onViewCreated(view, savedInstanceState);

    // Loads only when there is nothing to show or the post changed, so showing the sheet again for
    // the same post keeps the loaded list.
    if (comments == null
        || comments.size() == 0
        || reloadPending) {
      loadComments();
    }
    MethodBeat.o(1399);
  }

  private void readArguments() {
    MethodBeat.i(1400);
    Bundle bundle = getArguments();
    if (bundle != null) {
      postId = bundle.getString("post_id");
      fromSource = bundle.getString("fromSource");
      pageSource = bundle.getString("arg_page_source");
    }
    MethodBeat.o(1400);
  }

  private void initViews(View view) {
    MethodBeat.i(1401);
    // On a post change the old comments are dropped before a new adapter is built on the same
    // list.
    if (reloadPending) {
      if (comments != null && comments.size() > 0) {
        comments.clear();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }

    commentIcon = view.findViewById(R.id.imv_comment_icon);
    recyclerView = view.findViewById(R.id.community_recycler_view);
    closeButton = view.findViewById(R.id.munity_imgClose);
    commentButton = view.findViewById(R.id.munity_comment_tv);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new CommentAdapter(getContext(), pageSource, comments, this);
    // Refresh and manual load-more are off while auto load-more is on; paging reaches the
    // presenter only through onLoadMore.
    recyclerView.setRefreshEnabled(false);
    recyclerView.setLoadMoreEnabled(false);
    recyclerView.setAutoLoadMore(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setOnLoadMoreListener(this);
    // The reload button in the error view goes to onClick, which calls loadComments.
    recyclerView.getViewError().findViewById(R.id.tv_reload)
        .setOnClickListener(this);
    closeButton.setOnClickListener(this);
    commentButton.setOnClickListener(this);
    MethodBeat.o(1401);
  }

  @Override
  public void showLoadingView() {
    MethodBeat.i(1402);
    if (recyclerView != null) {
      recyclerView.showLoading();
    }
    MethodBeat.o(1402);
  }

  @Override
  public void showEmptyView(String message) {
  }

  @Override
  public void showNormalView() {
  }

  @Override
  public void showExceptionView(String message) {
  }

  @Override
  public Activity getHostActivity() {
    MethodBeat.i(1403);
    Activity activity = getActivity();
    MethodBeat.o(1403);
    return activity;
  }

  @Override
  public void onListLoaded(List<CommentModel> list, int total, boolean b, String title, String inputHint) {
    MethodBeat.i(1404);
    // b true replaces the list with this page; otherwise the page is appended.
    if (b) {
      comments.clear();
    }
    comments.addAll(list);
    if (recyclerView != null) {
      recyclerView.finishRefresh();
    }
    // Paging ends on an empty page or once the list holds at least total items, e.g. total 45
    // after pages of 20, 20 and 5 gives 45 >= 45 and stops.
    if (list == null
        || list.size() == 0
        || comments.size() >= total) {
      loadEnd = true;
      if (recyclerView != null)
        recyclerView.finishLoadMoreWithNoMore();
    } else {
      loadEnd = false;
      if (recyclerView != null) {
        recyclerView.finishLoadMore();
      }
    }
    this.inputHint = inputHint;
    // A non-empty title shows the icon with that text on the input bar; otherwise the default text
    // is shown without the icon.
    if (!TextUtils.isEmpty(title)) {
      commentIcon.setVisibility(View.VISIBLE);
      commentButton.setText(title);
    } else {
      commentIcon.setVisibility(View.GONE);
      commentButton.setText(R.string.munity_comment_talk);
    }
    MethodBeat.o(1404);
  }

  @Override
  public void onEmpty(List<CommentModel> list, String tips, String inputHint) {
    MethodBeat.i(1405);
    // Old items are cleared only when there are some and the list view exists; loading is hidden
    // in every case.
    if (comments != null
        && comments.size() > 0
        && recyclerView != null) {
      comments.clear();
      if (recyclerView != null) {
        recyclerView.finishRefresh();
      }
    }
    if (recyclerView != null) {
      recyclerView.hideLoading();
    }

    this.inputHint = inputHint;
    // Same input bar rule as onListLoaded, using tips in place of title.
    if (!TextUtils.isEmpty(tips)) {
      commentIcon.setVisibility(View.VISIBLE);
      commentButton.setText(tips);
    } else {
      commentIcon.setVisibility(View.GONE);
      commentButton.setText(R.string.munity_comment_talk);
    }
    MethodBeat.o(1405);
  }

  @Override
  public void onDetailLoaded(CommentModel comment) {

  }

  @Override
  public void onReplyPosted(CommentModel model) {
    MethodBeat.i(1406);
    if (model != null) {
      // The server's task toast, when present, takes the place of the default success toast.
      if (!TextUtils.isEmpty(model.getTaskToast())) {
        QkToast.show(BaseApplication.getInstance(), model.getTaskToast());
      } else {
        QkToast.show(BaseApplication.getInstance(), "评论成功");
      }
      // A pending callback hands the comment to the listener and returns without changing the
      // list; the flag is cleared so this happens once.
      if (callbackPending) {
        callbackPending = false;
        if (listener != null) {
          listener.onCommentSelected(model);
        }
        MethodBeat.o(1406);
        return;
      }
      CommentItemModel comment = model.getCommentItem();
      // A non-zero parent id is a reply: it is appended to the matching top-level comment's reply
      // list, its total count rises by one and only that row is refreshed. If no loaded comment
      // matches, the reply is not shown.
      if (comment.getParentId() != 0) {
        int replyId = comment.getParentId();
        for (int i = 0; i < comments.size(); i++) {
          CommentModel commentModel = comments.get(i);
          if (commentModel != null
              && replyId == commentModel.getCommentItem().getCommentId()) {
            List<CommentModel> replys = commentModel.getReplyList();
            if (replys == null) {
              replys = new ArrayList<>();
              commentModel.setReplyList(replys);
            }
            replys.add(model);
            int count = commentModel.getTotalCount();
            commentModel.setTotalCount(count + 1);
            if (recyclerView != null) {
              recyclerView.notifyItemChanged(i);
            }
            break;
          }
        }
      } else {

        // A top-level comment resets the input bar to the default text with no icon. A list
        // holding exactly one style 1 item is emptied first, then the new comment goes to position
        // 0 and the listener is told.
        inputHint = null;
        if (commentIcon != null) {
          commentIcon.setVisibility(View.GONE);
        }
        if (commentButton != null) {
          commentButton.setText(R.string.munity_comment_talk);
        }
        if (comments != null
            && comments.size() == 1
            && comments.get(0).getStyle() == 1) {
          comments.clear();
        }
        comments.add(0, model);
        if (recyclerView != null) {
          recyclerView.finishRefresh();
        }
        if (listener != null) {
          listener.onCommentSelected(model);
        }
      }
    }
    MethodBeat.o(1406);
  }

  @Override
  public void onPostFailed(String msg) {
    MethodBeat.i(1407);
    QkToast.show(BaseApplication.getInstance(), msg);
    MethodBeat.o(1407);
  }

  @Override
  public void onLoadFailed(String msg) {

  }

  public void updatePostId(String id, String fromSource) {
    MethodBeat.i(1408);
    // Empty ids and the current id are ignored. Otherwise the id is stored, arguments are rebuilt
    // so a later readArguments gets the same values, and a reload is flagged for onViewCreated;
    // nothing is fetched here.
    if (!TextUtils.isEmpty(id)) {
      if (!postId.equals(id)) {
        postId = id;
        this.fromSource = fromSource;
        reloadPending = true;
        setArguments(buildArguments(postId, this.fromSource));
      }
    }
    MethodBeat.o(1408);
  }

  public void loadComments() {
    MethodBeat.i(1409);
    // Clears the flag before asking for page one of the current postId.
    reloadPending = false;
    CommentPresenter presenter = getPresenter();
    presenter.refresh(postId);
    MethodBeat.o(1409);
  }

  private CommentPresenter getPresenter() {
    MethodBeat.i(1410);
    // Created and attached to this fragment on first use; loadComments, onLoadMore, onSend and the
    // initial load all share this one presenter.
    if (presenter == null) {
      presenter = new CommentPresenter();
      presenter.initialize();
      presenter.attachView(this);
    }
    CommentPresenter commentPresenter = presenter;
    MethodBeat.o(1410);
    return commentPresenter;
  }

  @Override
  public void onClick(View v) {
    MethodBeat.i(1411);
    if (v.getId() == R.id.munity_imgClose) {
      dismiss();
    } else if (v.getId() == R.id.tv_reload) {
      loadComments();
    } else if (v.getId() == R.id.munity_comment_tv) {
      Activity activity = getHostActivity();
      if (activity == null) {
        MethodBeat.o(1411);
        return;
      }
      // The input bar acts only on a FragmentActivity host, as the input dialog needs its support
      // fragment manager. Logged-out users are routed to the login page instead.
      if (activity instanceof FragmentActivity) {
        if (!UserSession.isLoggedIn()) {
          Bundle bundle = new Bundle();
          bundle.putString("key_login_judge", "key_login_judge");
          Router.build("/app/LoginActivity")
              .with(bundle)
              .go(getContext());
          MethodBeat.o(1411);
          return;
        }
        // Clearing replyTarget makes this send a top-level comment; a default hint fills in when
        // the last load gave none.
        replyTarget = null;
        if (TextUtils.isEmpty(inputHint)) {
          inputHint = "输入优质评论，动动手就可以";
        }
        showCommentDialog(inputHint);
      }
    }
    MethodBeat.o(1411);
  }

  @Override
  public void onLoadMore() {
    MethodBeat.i(1412);
    // No request once loadEnd is set, so reaching the list end again does not fetch past the last
    // page.
    if (!loadEnd) {
      getPresenter().loadMore(postId);
    }
    MethodBeat.o(1412);
  }

  public void showCommentDialog(String hint) {
    MethodBeat.i(1413);
    Activity activity = getHostActivity();
    if (activity == null
        && hostActivityRef != null
        && hostActivityRef.get() != null) {
      activity = hostActivityRef.get();
    }
    if (activity != null && activity instanceof FragmentActivity) {
      // The fragment itself is passed as the callback that receives onSend, and the launcher's
      // result is kept in inputDialog.
      inputDialog = ServiceLocator.getService(CommentDialogLauncher.class)
          .show(((FragmentActivity) activity).getSupportFragmentManager(), hint, 140, this);
    }
    MethodBeat.o(1413);
  }

  /**
   * Text sent from the input dialog: a reply to replyTarget when one was picked, else a comment on
   * the post.
   */
  @Override
  public void onSend(View view, String comment) {
    getPresenter().postComment(postId, replyTarget == null ? 0 : replyTarget.getCommentId(), comment);
  }

  @Override
  public void onDraftSaved(String draft) {
  }

  @Override
  public void onReplySelected(CommentItemModel comment) {
    MethodBeat.i(1414);
    if (comment != null) {
      // The stored comment's id becomes the parent id in onSend; the hint shows its nickname.
      replyTarget = comment;
      showCommentDialog("回复: " + comment.getNickName());
    }
    MethodBeat.o(1414);
  }

  @Override
  public void onDestroyView() {
    MethodBeat.i(1415);
    super.onDestroyView();

    // The isRegistered check makes this a no-op when the fragment never subscribed.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    MethodBeat.o(1415);
  }
}
