/*
 * Shows one moment from a CommunitySquareModel as a vertical card. The card has an optional
 * nickname and date row, text with a clickable #topic# prefix, a three-column image grid, a reply
 * list and a publish time. bind stores the model and source, builds grid items with collectImages,
 * then changes the model itself: live-status text and, for albums, the current account's member
 * id. refreshViews then pushes everything into the child views. The source value "moments_user"
 * switches between two layouts. Image taps and topic taps go to the ActionCallback set by the
 * host; with no callback set they are ignored.
 */
package com.fenlano.bumblebee.video.user.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.lib.AppServices;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.app.CommunityApplication;
import com.fenlano.bumblebee.video.comment.widgets.ReplayListView;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;
import com.fenlano.bumblebee.video.moment.adapter.MomentImageAdapter;
import com.fenlano.bumblebee.video.moment.model.CommunityBaseMomentDetailModel;
import com.fenlano.bumblebee.video.moment.model.CommunityMomentDetailModel;
import com.fenlano.bumblebee.common.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommunityUserMomentDetailView extends LinearLayout {

    /**
     * Set once in the static block to the simple class name.
     */
    public static final String TAG;

    static {
        MethodBeat.i(1471);
        TAG = CommunityUserMomentDetailView.class.getSimpleName();
        MethodBeat.o(1471);
    }

    private LinearLayout nicknameContainer;
    private TextView nickname;
    private TextView momentDate;
    private TextView content;
    private RecyclerView detailRecycler;
    private TextView publishTime;
    private ReplayListView replyList;
    private CommunitySquareModel squareModel;
    /**
     * Starts empty and is handed to the adapter in setupImageGrid. bind replaces it with a new
     * list instead of filling this one, so the adapter only sees new items through setData in
     * refreshViews.
     */
    private List<CommunityBaseMomentDetailModel> detailModels = new ArrayList<>();
    private MomentImageAdapter imageAdapter;
    /**
     * Compared against "moments_user". Null before the first bind, which counts as not user
     * moments.
     */
    private String source;
    private ActionCallback actionCallback;

    public CommunityUserMomentDetailView(Context context) {
        this(context, null);
    }

    public CommunityUserMomentDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so inflation and view lookup happen exactly once per
     * instance.
     */
    public CommunityUserMomentDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1456);
        initViews();
        MethodBeat.o(1456);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    private boolean isUserMoments() {
        MethodBeat.i(1455);
        // Calling equals on the literal makes a null source give false instead of throwing.
        boolean equals = "moments_user".equals(source);
        MethodBeat.o(1455);
        return equals;
    }

    private void initViews() {
        MethodBeat.i(1457);
        // With attachToRoot true, inflate returns this view itself. So view.findViewById and
        // findViewById search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.munity_view_user_detail_moment, this, true);
        nicknameContainer = findViewById(R.id.ll_nickname_container);
        nickname = findViewById(R.id.tv_nickname);
        momentDate = findViewById(R.id.tv_moment_date);
        content = view.findViewById(R.id.tv_content);
        detailRecycler = view.findViewById(R.id.recycler_view_detail);
        publishTime = view.findViewById(R.id.tv_publish_time);
        replyList = view.findViewById(R.id.view_reply);
        // This needs detailRecycler, so it must run after the lookups above.
        setupImageGrid();
        MethodBeat.o(1457);
    }

    private void setupImageGrid() {
        MethodBeat.i(1458);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        detailRecycler.setLayoutManager(manager);
        imageAdapter = new MomentImageAdapter(detailModels);
        detailRecycler.setAdapter(imageAdapter);
        detailRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodBeat.i(1452);
                // Adds a 1dp top gap to items from position 3 on, which is the second grid row and
                // below. With five images, positions 3 and 4 get the gap. A lone child gets none.
                if (parent.getChildCount() > 1 && parent.getChildAdapterPosition(view) >= 3) {
                    outRect.top = ScreenUtil.dpToPx(1.0F);
                }
                MethodBeat.o(1452);
            }
        });
        imageAdapter.setOnItemClickListener(new ItemClickListener(this));
        MethodBeat.o(1458);
    }

    /**
     * Reports a tap on any image as a tap on the whole moment; position is not used. It does
     * nothing until bind has stored a model.
     */
    final void onItemClick(BaseQuickAdapter _adapter, View view, int position) {
        MethodBeat.i(1470);
        if (squareModel == null) {
            MethodBeat.o(1470);
            return;
        }
        if (actionCallback != null) {
            actionCallback.onMomentClick(squareModel);
        }
        MethodBeat.o(1470);
    }

    private void adjustTopMargin() {
        MethodBeat.i(1459);
        // This applies only in user-moment mode when the text is empty. It reads content's text,
        // so it must run after showContent.
        if (isUserMoments() && content != null && TextUtils.isEmpty(content.getText().toString())) {
            if (detailRecycler != null) {
                ((RelativeLayout.LayoutParams) detailRecycler.getLayoutParams()).topMargin = ScreenUtil.dpToPxSize(4.0F);
            }
        }
        MethodBeat.o(1459);
    }

    /**
     * A null model is ignored, and the previously shown moment stays. collectImages runs before
     * applyLivingStatus on purpose. It reads the original genre, which applyLivingStatus may
     * overwrite with -1. Swapping the two calls would send a live moment with genre 1 past the
     * resources branch.
     */
    public void bind(CommunitySquareModel model, String source) {
        MethodBeat.i(1460);
        if (model == null) {
            MethodBeat.o(1460);
            return;
        }
        squareModel = model;
        this.source = source;
        detailModels = collectImages(squareModel);
        applyLivingStatus(squareModel);
        bindUserId(squareModel);
        refreshViews();
        MethodBeat.o(1460);
    }

    /**
     * A non-empty agreement marks the moment as live. The caller's model gets the live string as
     * its content and genre -1, so later reads of that model see the changed values.
     */
    private void applyLivingStatus(CommunitySquareModel model) {
        MethodBeat.i(1461);
        if (model != null && !TextUtils.isEmpty(model.getAgreement())) {
            model.setContent(getResources().getString(R.string.munity_living));
            model.setGenre(-1);
        }
        MethodBeat.o(1461);
    }

    /**
     * Only for albums, meaning albumId above 0. The current account's id string is parsed into the
     * model, so "12345" becomes 12345. A non-numeric id leaves the model's member id unchanged and
     * prints the stack trace.
     */
    private void bindUserId(CommunitySquareModel model) {
        MethodBeat.i(1462);
        if (model.getAlbumId() > 0) {
            String member_id = AppServices.getAccount().getMemberId();
            try {
                model.setMemberId(Integer.parseInt(member_id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(1462);
    }

    private void refreshViews() {
        MethodBeat.i(1463);
        // The nickname row and the publish time depend on source, so bind sets source before this
        // runs.
        updateNicknameRow();
        showContent(squareModel.getTopicName(), squareModel.getContent());
        updatePublishTimeVisibility();
        adjustTopMargin();
        if (imageAdapter != null) {
            imageAdapter.setData(detailModels);
        }
        // Replies are shown only when the list has at least one entry. The total count is passed
        // on separately from the list.
        if (squareModel.getComments() != null && squareModel.getComments().size() > 0) {
            replyList.setComments(squareModel.getComments(), squareModel.getCommentCount(), null);
            replyList.setVisibility(VISIBLE);
        } else {
            replyList.setVisibility(GONE);
        }
        // The time text is set even when updatePublishTimeVisibility has hidden this view.
        publishTime.setText(TimeFormatter.formatTime(squareModel.getCreatedAt()));
        MethodBeat.o(1463);
    }

    private void updatePublishTimeVisibility() {
        MethodBeat.i(1464);
        // This is the inverse of updateNicknameRow. In user-moment mode the time shows at the
        // bottom, and otherwise it shows next to the nickname, so it appears in exactly one place.
        if (isUserMoments()) {
            publishTime.setVisibility(VISIBLE);
        } else {
            publishTime.setVisibility(GONE);
        }
        MethodBeat.o(1464);
    }

    private void updateNicknameRow() {
        MethodBeat.i(1465);
        if (!isUserMoments() && squareModel != null) {
            nicknameContainer.setVisibility(VISIBLE);
            nickname.setText(squareModel.getNickname());
            momentDate.setText(TimeFormatter.formatTime(squareModel.getCreatedAt()));
        } else {
            nicknameContainer.setVisibility(GONE);
        }
        MethodBeat.o(1465);
    }

    /**
     * Cases are checked in priority order. An album uses only its cover, and an album with an
     * empty cover yields an empty list instead of falling through. Otherwise, genre 1 with
     * resources uses each non-empty resource. Failing both, a non-empty cover gives one item.
     */
    private ArrayList<CommunityBaseMomentDetailModel> collectImages(CommunitySquareModel model) {
        MethodBeat.i(1466);
        ArrayList<CommunityBaseMomentDetailModel> models = new ArrayList<>();
        if (model != null && model.getAlbumId() > 0) {
            if (!TextUtils.isEmpty(model.getCoverPic())) {
                addMomentItem(model, models, model.getCoverPic());
            }
        } else if (model != null && model.getGenre() == 1 && model.getResources() != null && model.getResources().length > 0) {
            for (String resource : model.getResources()) {
                if (!TextUtils.isEmpty(resource)) {
                    addMomentItem(model, models, resource);
                }
            }
        } else if (model != null && !TextUtils.isEmpty(model.getCoverPic())) {
            addMomentItem(model, models, model.getCoverPic());
        }
        // Keep at most nine items; a single item is marked differently from several
        if (models.size() > 9) {
            models = new ArrayList<>(models.subList(0, 9));
        }
        // For example, twelve resources leave nine items, each with sortOrder 2. A single cover
        // gives one item with sortOrder 1, and an empty list is left unmarked.
        if (models.size() > 1) {
            for (CommunityBaseMomentDetailModel communityBaseDetailModel : models) {
                communityBaseDetailModel.getDetail().sortOrder = 2;
            }
        } else if (!models.isEmpty()) {
            models.get(0).getDetail().sortOrder = 1;
        }
        MethodBeat.o(1466);
        return models;
    }

    /**
     * Every item copies the post id, agreement and cover width and height from the model. Only the
     * image string differs, so all items of a multi-image moment carry the model's single cover
     * size.
     */
    private void addMomentItem(CommunitySquareModel model, ArrayList<CommunityBaseMomentDetailModel> models, String resource) {
        MethodBeat.i(1467);
        CommunityBaseMomentDetailModel image = new CommunityBaseMomentDetailModel();
        CommunityMomentDetailModel detail = new CommunityMomentDetailModel();
        detail.setPostId(model.getPostId());
        detail.setAgreement(model.getAgreement());
        detail.setCoverPic(resource);
        detail.setCoverWidth(model.getCoverWidth());
        detail.setCoverHeight(model.getCoverHeight());
        // For live moments the display type is left unset on the detail.
        if (!hasText(model.getAgreement())) {
            detail.setDisplayType(model.getGenre());
        }
        image.setDetail(detail);
        models.add(image);
        MethodBeat.o(1467);
    }

    private boolean hasText(String agreement) {
        MethodBeat.i(1468);
        boolean notEmpty = !TextUtils.isEmpty(agreement);
        MethodBeat.o(1468);
        return notEmpty;
    }

    private void showContent(String topic, String content) {
        MethodBeat.i(1469);
        // When both are empty, the text is cleared as well as hidden, so text from an earlier bind
        // cannot linger. adjustTopMargin relies on this cleared text.
        if (TextUtils.isEmpty(topic) && TextUtils.isEmpty(content)) {
            this.content.setVisibility(GONE);
            this.content.setText("");
            MethodBeat.o(1469);
            return;
        }
        this.content.setVisibility(VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(topic)) {
            spannableStringBuilder.append("#").append(topic).append("#");
            // The span covers exactly the #topic# characters. For topic "cats" the text is
            // "#cats#", so the span runs from 0 to 6.
            int length = spannableStringBuilder.toString().length();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint ds) {
                    MethodBeat.i(1453);
                    ds.setColor(Color.parseColor("#FF00C882"));
                    MethodBeat.o(1453);
                }

                public void onClick(@NonNull View widget) {
                    MethodBeat.i(1454);
                    // The model is read from the field at tap time, so the tap reports the most
                    // recently bound model.
                    if (actionCallback != null) {
                        actionCallback.onTopicClick(squareModel);
                    }
                    MethodBeat.o(1454);
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(content)) {
            // The content follows the closing # directly, with no separator.
            spannableStringBuilder.append(content);
        }
        this.content.setText(spannableStringBuilder);
        // Without a link movement method, a TextView does not deliver taps to a ClickableSpan.
        this.content.setMovementMethod(LinkMovementMethod.getInstance());
        MethodBeat.o(1469);
    }

    /**
     * Implemented by the host and passed in through setActionCallback. Each method gets the bound
     * model, after the changes bind makes to it.
     */
    public interface ActionCallback {
        void onTopicClick(CommunitySquareModel model);

        void onMomentClick(CommunitySquareModel model);
    }

}
