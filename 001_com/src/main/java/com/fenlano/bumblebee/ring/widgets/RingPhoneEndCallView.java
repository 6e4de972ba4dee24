/*
 * A floating card view inflates its layout, fills an image, title, subtitle and confirm text from
 * a loaded card model, and forwards taps to an EndCallCallback. Building the view creates,
 * attaches and initializes a RingCallEndCardPresenter. getCardData asks the presenter to fetch,
 * and the presenter hands the result back through showCard, which stores the model and binds it.
 * Detaching the view, or calling onDetachedFromWindow directly, cancels that fetch. The loading,
 * empty and error views and the float-view hooks hold no state.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.window.floating.FloatView;
import com.fenlano.bumblebee.common.window.floating.FloatViewListener;
import com.fenlano.bumblebee.common.window.floating.FloatWindowParams;
import com.fenlano.bumblebee.common.widgets.card.BaseCardModel;
import com.fenlano.bumblebee.ring.model.RingCallEndCardModel;
import com.fenlano.bumblebee.ring.presenter.RingCallEndCardContract;
import com.fenlano.bumblebee.ring.presenter.RingCallEndCardPresenter;
import com.fenlano.bumblebee.video.R;

public class RingPhoneEndCallView extends FrameLayout implements View.OnClickListener, FloatView, RingCallEndCardContract.View2 {
    private NetworkImageView bgImage;
    private TextView titleView;
    private TextView subTitleView;
    private TextView confirmView;
    private ImageView closeView;
    private EndCallCallback callback;
    private RingCallEndCardPresenter presenter;
    /**
     * Set only by showCard with a non-null model whose inner card is non-null; it stays null until
     * then, and the controller checks for that before showing.
     */
    private RingCallEndCardModel cardModel;

    /**
     * Does nothing without a presenter; after construction one always exists, since initView
     * creates it.
     */
    public void getCardData() {

        MethodBeat.i(1336);

        if (presenter != null) {
            presenter.fetchCard();
        }

        MethodBeat.o(1336);

    }

    public RingCallEndCardModel getRingCardModel() {
        return cardModel;
    }

    public RingPhoneEndCallView(@NonNull Context context) {

        this(context, null);

    }

    public RingPhoneEndCallView(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public RingPhoneEndCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MethodBeat.i(1337);

        initView();

        MethodBeat.o(1337);

    }


    public void setCallback(EndCallCallback callback) {

        this.callback = callback;

    }

    private void initView() {

        MethodBeat.i(1338);

        Log.d("ringphoneendcall","initview");
        // Inflating with this view as root adds the layout's children directly into this
        // FrameLayout, so the lookups below search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ring_view_phone_end_call_card, this);
        bgImage = view.findViewById(R.id.base_card_dialog_bg);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub);
        confirmView = view.findViewById(R.id.tv_confirm);
        closeView = view.findViewById(R.id.iv_close);

        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        bgImage.setOnClickListener(this);

        initPresenter();

        MethodBeat.o(1338);

    }

    private void initPresenter() {

        MethodBeat.i(1339);

        // Reuses an existing presenter and attaches this view only if it isn't attached yet, so
        // repeated calls don't attach the view twice before initialize runs.
        if (presenter == null) {
            presenter = new RingCallEndCardPresenter();
        }

        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }

        presenter.initialize();

        MethodBeat.o(1339);
    }

    @Override
    public void onClick(View v) {

        MethodBeat.i(1340);

        // Dispatches by view id to the three handlers; each forwards to the callback only when one
        // has been set.
        if (v.getId() == R.id.tv_confirm) {
            onConfirmClick();
        } else if (v.getId() == R.id.iv_close) {
            onCloseClick();
        } else if (v.getId() == R.id.base_card_dialog_bg) {
            onBackgroundClick();
        }

        MethodBeat.o(1340);

    }

    private void onConfirmClick() {

        MethodBeat.i(1341);

        if (callback != null) {
            callback.onConfirmClick();
        }

        MethodBeat.o(1341);
    }

    private void onCloseClick() {

        MethodBeat.i(1342);

        if (callback != null) {
            callback.onCloseClick();
        }

        MethodBeat.o(1342);
    }

    private void onBackgroundClick() {

        MethodBeat.i(1343);

        if (callback != null) {
            callback.onBackgroundClick();
        }

        MethodBeat.o(1343);

    }

    /**
     * Called back with the loaded model; a null model or one without an inner card is ignored, and
     * the previous model and bound text stay.
     */
    @Override
    public void showCard(RingCallEndCardModel cardModel) {

        MethodBeat.i(1344);

        if (cardModel == null || cardModel.getCardModel() == null) {
            MethodBeat.o(1344);
            return;
        }

        this.cardModel = cardModel;
        bindCard(this.cardModel.getCardModel());

        MethodBeat.o(1344);

    }

    /**
     * Copies image, title, subtitle and button text from the card; the caller has already checked
     * that the card is non-null.
     */
    private void bindCard(BaseCardModel cardModel) {

        MethodBeat.i(1345);

        bgImage.setImage(cardModel.getImage());
        titleView.setText(cardModel.getToast());
        subTitleView.setText(cardModel.getBottomToast());
        confirmView.setText(cardModel.getButtonText());

        MethodBeat.o(1345);
    }

    @Override
    public void showLoadingView() {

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

    /**
     * These float-view hooks keep nothing: the getters return null and the setters discard their
     * argument.
     */
    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public FloatWindowParams getParams() {
        return null;
    }

    @Override
    public void setParams(FloatWindowParams params) {

    }

    @Override
    public void setFloatViewListener(FloatViewListener listener) {

    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams params) {
    }

    /**
     * Asks the presenter to cancel its fetch; the controller's release also calls this directly,
     * so the cancel happens even if the view never reached a window.
     */
    @Override
    protected void onDetachedFromWindow() {

        MethodBeat.i(1346);

        super.onDetachedFromWindow();

        if (presenter != null) {
            presenter.cancelFetch();
        }

        MethodBeat.o(1346);
    }

    /**
     * Implemented by the controller: confirm navigates and closes, close only closes, and
     * background taps are ignored.
     */
    public interface EndCallCallback {

        void onConfirmClick();

        void onBackgroundClick();

        void onCloseClick();

    }

}
