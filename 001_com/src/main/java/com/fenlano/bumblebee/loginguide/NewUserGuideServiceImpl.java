/*
 * Runs the new-user guide as a singleton NewUserGuideService that also serves as the
 * GuidePresenter's view (GuideContract.View2). startGuide, or a sticky LoginEvent from EventBus,
 * records a Step, captures the top activity and asks the presenter for guide info. showGuideInfo
 * then picks one card from the Step and the tasks the user has finished: red packet, withdraw,
 * ringtone, then the age dialog. Cards are RedPacketDialog instances shown through PopManager;
 * their buttons open the web page or a main tab and report show and click events. setLoginGuide
 * sets pendingLoginGuide, which turns the next login into the withdraw-guide step.
 */
package com.fenlano.bumblebee.loginguide;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.pop.PopManager;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.age.AgeDialogHelper;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;
import com.fenlano.bumblebee.loginguide.model.NewUserGuideInfoModel;
import com.fenlano.bumblebee.ring.model.EmptyRingModel;
import com.fenlano.bumblebee.video.detail.model.DetailStateEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@QkServiceDeclare(api = NewUserGuideService.class, singleton = true)
public class NewUserGuideServiceImpl implements NewUserGuideService, GuideContract.View2 {


    /**
     * Created lazily in preparePresenter and kept for the life of this singleton, with this object
     * attached as its view.
     */
    GuidePresenter guidePresenter;
    /**
     * The card on screen, if any. showGuideCard dismisses it before building the next, so only one
     * is kept.
     */
    RedPacketDialog guideDialog;

    /**
     * Held weakly so this long-lived service does not keep a closed activity reachable.
     * isGuideBlocked overwrites it with the current top activity on every check.
     */
    private WeakReference<Activity> hostActivityRef;
    /**
     * Set only in startGuide. showGuideInfo, showReward and showRewardEmpty read it to choose
     * between cards and the web page.
     */
    private Step currentStep;
    /**
     * The last non-null info passed to showGuideInfo. Card builders and their button listeners
     * read its task flags later, when tapped.
     */
    private NewUserGuideInfoModel guideInfo;

    /**
     * True while a login begun from the withdraw login screen is awaited. setLoginGuide sets it,
     * and checkNewUserRedPacket or a started guide clears it.
     */
    private final AtomicBoolean pendingLoginGuide;


    public static final String TAG;

    static {
        MethodBeat.i(11496);
        TAG = NewUserGuideServiceImpl.class.getSimpleName();
        MethodBeat.o(11496);
    }

    public NewUserGuideServiceImpl() {
        MethodBeat.i(11471);
        // Starts false, so a login event before any setLoginGuide call runs the DEFAULT step.
        pendingLoginGuide = new AtomicBoolean();
        MethodBeat.o(11471);
    }

    @Override
    public void startGuide(Step step) {
        MethodBeat.i(11472);
        // Registered first, so a guest's later login (LoginEvent) starts the guide.
        registerEventBus();
        // Runs only when the session is logged in but AccountHelper reports not a guest.
        if (!UserSession.isLoggedIn() || AccountHelper.isGuest()) {
            MethodBeat.o(11472);
            return;
        }
        if (isGuideBlocked()) {
            MethodBeat.o(11472);
            return;
        }

        // The step is set only after both checks pass, so a refused call keeps the previous step.
        currentStep = step;
        preparePresenter();
        // preparePresenter attaches this object as the view before the request is made.
        guidePresenter.requestGuideInfo();
        // checkNewUserRedPacket reads the flag before calling here, so clearing it now does not
        // change the chosen step.
        pendingLoginGuide.set(false);    //清空标识位
        MethodBeat.o(11472);
    }

    private void registerEventBus() {
        MethodBeat.i(11473);
        // EventBus throws when the same subscriber registers twice, and several entry points call
        // this, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(11473);
    }

    @Override
    public void showGuideOnTaskTop() {
        MethodBeat.i(11474);
        Activity top = BaseApplication.getInstance().getTaskTop();
        if (top == null || top.isFinishing()) {
            MethodBeat.o(11474);
            return;
        }
        registerEventBus();
        // Handler() binds to the calling thread's Looper, so the caller's thread must have one.
        // The task runs later, with the activity captured now.
        new Handler().post(new GuideStartTask(top));
        MethodBeat.o(11474);
    }

    /**
     * Shows the new-user guide pop over the given activity.
     */
    static final void showGuidePop(Activity activity) {
        MethodBeat.i(11493);
        try {
            // Any exception from showing the pop is printed and swallowed, so callers never see
            // the failure.
            PopManager.show(activity, new LoginGuideDialog(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(11493);
    }

    @Override
    public void openWithdrawLogin(Context context) {
        MethodBeat.i(11475);
        registerEventBus();
        // NewUserWithdrawLoginActivity declares this route. Registering first lets the login begun
        // on that screen reach checkNewUserRedPacket.
        Router.build("/new_user_withdraw_unlogin").go(context);
        MethodBeat.o(11475);
    }

    @Override
    public void setLoginGuide(boolean loginGuide) {
        MethodBeat.i(11476);
        // Written with lazySet and read back with get in checkNewUserRedPacket.
        pendingLoginGuide.lazySet(loginGuide);
        // The login event that goes on with the guide reaches this service only while it is subscribed.
        registerEventBus();
        Log.i(TAG, "newUserLoginGuideAction: " + loginGuide);
        MethodBeat.o(11476);
    }

    private void preparePresenter() {
        MethodBeat.i(11477);
        if (guidePresenter == null) {
            guidePresenter = new GuidePresenter();
        }
        if (!guidePresenter.isViewAttached()) guidePresenter.attachView(this);
        // initialize runs on every call, even for a presenter that is already attached.
        guidePresenter.initialize();
        MethodBeat.o(11477);
    }

    private void showGuideCard(boolean hasCongratulationText, String congratulationText, String awardText, String confirmText, BaseCardDialog.OnCardActionListener listener) {
        MethodBeat.i(11478);
        // isGuideBlocked refreshes hostActivityRef, so the card goes over the activity on top now,
        // not the one captured when the guide began.
        if (isGuideBlocked() || isHostActivityGone()) {
            MethodBeat.o(11478);
            return;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        guideDialog = new RedPacketDialog(hostActivityRef.get());
        // A null or empty text skips its setter. showRedPacketCard relies on this by passing an
        // empty congratulation.
        if (!TextUtils.isEmpty(congratulationText)) {
            guideDialog.setCongratulationText(congratulationText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            guideDialog.setConfirmText(confirmText);
        }
        if (!TextUtils.isEmpty(awardText)) {
            guideDialog.setAwardText(awardText);
        }
        // Every caller here passes true for the received state.
        guideDialog.setRedPacketReceived(hasCongratulationText);
        guideDialog.setListener(listener);
        if (guideDialog != null) {
            PopManager.show(hostActivityRef.get(), guideDialog);
        }
        MethodBeat.o(11478);
    }

    private boolean isGuideBlocked() {
        MethodBeat.i(11479);
        // Side effect: the top activity is stored before the login check, so even a blocked call
        // can change the host. Returns true with no top activity, a finishing one, or a logged-out
        // session; guests are not checked here.
        Activity top = BaseApplication.getInstance().getTaskTop();
        if (top == null || top.isFinishing()) {
            MethodBeat.o(11479);
            return true;
        }
        hostActivityRef = new WeakReference<>(top);
        boolean blocked = !UserSession.isLoggedIn();
        MethodBeat.o(11479);
        return blocked;
    }

    private boolean isHostActivityGone() {
        MethodBeat.i(11480);
        boolean gone = hostActivityRef == null || hostActivityRef.get() == null || hostActivityRef.get().isFinishing();
        MethodBeat.o(11480);
        return gone;
    }

    @Override
    public void showGuideInfo(NewUserGuideInfoModel guideInfo) {
        MethodBeat.i(11481);
        if (guideInfo == null) {
            MethodBeat.o(11481);
            return;
        }
        this.guideInfo = guideInfo;
        // Example: DEFAULT with the red packet received but no withdraw shows the withdraw dialog.
        // NEW_USER_WITHDRAW_GUIDE shows nothing once the packet is received. WITHDRAW skips the
        // packet check, and any other step goes to ring, then age.
        if (currentStep == Step.NEW_USER_WITHDRAW_GUIDE) {
            if (!guideInfo.isHasReceivedUserRedPacket()) {
                showNewUserWithdrawGuide();
            }
        } else if (currentStep == Step.DEFAULT) {
            if (!guideInfo.isHasReceivedUserRedPacket()) {
                showNewUserWithdrawGuide();
            } else if (!guideInfo.isHasWithdraw()) {
                showWithdrawDialog();
            } else if (!guideInfo.isHasSettedRing()) {
                showRingGuide();
            } else {
                // All three tasks are done, so at most the age dialog remains.
                AgeDialogHelper.showIfNeeded(getHostActivity());
            }
        } else if (currentStep == Step.WITHDRAW) {
            if (!guideInfo.isHasWithdraw()) {
                showWithdrawDialog();
            } else if (!guideInfo.isHasSettedRing()) {
                showRingGuide();
            } else {
                AgeDialogHelper.showIfNeeded(getHostActivity());
            }
        } else {
            if (!guideInfo.isHasSettedRing()) {
                showRingGuide();
            } else {
                AgeDialogHelper.showIfNeeded(getHostActivity());
            }
        }
        MethodBeat.o(11481);
    }

    @Override
    public void showRewardEmpty() {
        MethodBeat.i(11482);
        // An empty sign reward in the withdraw-guide step still opens the web page.
        if (currentStep == Step.NEW_USER_WITHDRAW_GUIDE) {
            MainTabNavigator.openWebPage(hostActivityRef.get());
        }
        MethodBeat.o(11482);
    }

    public void showNewUserWithdrawGuide() {
        MethodBeat.i(11483);
        if (isGuideBlocked()) {
            MethodBeat.o(11483);
            return;
        }
        // When offline, the user sees the network error toast and no request is made.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            QkToast.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.net_error_text));
            MethodBeat.o(11483);
            return;
        }
        preparePresenter();
        guidePresenter.requestSignReward();
        MethodBeat.o(11483);
    }

    public void showRingGuide() {
        MethodBeat.i(11484);
        if (isHostActivityGone()) {
            MethodBeat.o(11484);
            return;
        }
        // Uses guideInfo without a null check, so guide info must be loaded before this runs.
        String congratulation = hostActivityRef.get().getString(R.string.guide_dialog_set_ring_title);
        String confirm = hostActivityRef.get().getString(R.string.guide_dialog_set_ring_now);
        // String.valueOf turns the ring reward into the award text, so 50 becomes "50". Closing
        // the card moves on to the age dialog.
        showGuideCard(true, congratulation, String.valueOf(guideInfo.getRingReward()), confirm, new BaseCardDialog.OnCardActionListener() {
            @Override
            public void onClose(BaseCardDialog dialog) {
                MethodBeat.i(11548);
                reportCardClick("new_ring_set", "cancel");
                AgeDialogHelper.showIfNeeded(getHostActivity());
                MethodBeat.o(11548);
            }

            @Override
            public void onConfirm(BaseCardDialog dialog) {
                MethodBeat.i(11549);
                dialog.dismiss();
                MainTabNavigator.openTab(hostActivityRef.get(), "ring");
                // Posted sticky so a subscriber that registers after the ring tab opens still
                // receives it.
                EventBus.getDefault().postSticky(new EmptyRingModel());
                reportCardClick("new_ring_set", "confirm");
                MethodBeat.o(11549);
            }

            @Override
            public void onBgClick(BaseCardDialog dialog) {

            }

            @Override
            public void onShow(BaseCardDialog dialog) {
                MethodBeat.i(11550);
                reportCardShown("new_ring_set");
                MethodBeat.o(11550);
            }
        });
        MethodBeat.o(11484);
    }

    public void showWithdrawDialog() {
        MethodBeat.i(11485);
        // Same card as the ring guide, but with the withdraw texts and reward. Confirm opens the
        // web page and close moves on to the age dialog.
        if (!isHostActivityGone()) {
            String congratulation = hostActivityRef.get().getString(R.string.guide_dialog_set_withdraw_title);
            String confirm = hostActivityRef.get().getString(R.string.guide_dialog_withdraw_now);
            showGuideCard(true, congratulation, String.valueOf(guideInfo.getWithdrawReward()), confirm, new BaseCardDialog.OnCardActionListener() {
                @Override
                public void onClose(BaseCardDialog dialog) {
                    MethodBeat.i(11545);
                    reportCardClick("new_withdrawal", "cancel");
                    AgeDialogHelper.showIfNeeded(getHostActivity());
                    MethodBeat.o(11545);
                }

                @Override
                public void onConfirm(BaseCardDialog dialog) {
                    MethodBeat.i(11546);
                    dialog.dismiss();
                    MainTabNavigator.openWebPage(hostActivityRef.get());
                    reportCardClick("new_withdrawal", "confirm");
                    MethodBeat.o(11546);
                }

                @Override
                public void onBgClick(BaseCardDialog dialog) {

                }

                @Override
                public void onShow(BaseCardDialog dialog) {
                    MethodBeat.i(11547);
                    reportCardShown("new_withdrawal");
                    MethodBeat.o(11547);
                }
            });
        }
        MethodBeat.o(11485);
    }

    @Override
    public void showReward(String awardText) {
        MethodBeat.i(11486);
        // In the withdraw-guide step the award card is skipped and the web page opens at once.
        // Every other step shows the red packet card.
        if (currentStep == Step.NEW_USER_WITHDRAW_GUIDE) {
            MainTabNavigator.openWebPage(hostActivityRef.get());
        } else {
            showRedPacketCard(awardText);
        }
        MethodBeat.o(11486);
    }

    private void showRedPacketCard(String awardText) {
        MethodBeat.i(11487);
        String confirm = hostActivityRef.get().getString(R.string.guide_dialog_receive_red_packet);
        // The confirm label names the next pending task. Without a withdraw it is the withdraw
        // string formatted with its reward; after a withdraw but with no ringtone it is the ring
        // string; with both done it stays the receive label.
        if (!guideInfo.isHasWithdraw()) {
            confirm = hostActivityRef.get().getString(R.string.guide_dialog_withdraw, guideInfo.getWithdrawReward());
        } else if (!guideInfo.isHasSettedRing()) {
            confirm = hostActivityRef.get().getString(R.string.guide_dialog_set_ring, guideInfo.getRingReward());
        }
        showGuideCard(true, "", awardText, confirm, new BaseCardDialog.OnCardActionListener() {
            @Override
            public void onClose(BaseCardDialog dialog) {
                MethodBeat.i(11506);
                // These listeners read guideInfo again when tapped, in the same order as the
                // label, so card and action agree.
                if (!guideInfo.isHasWithdraw()) {
                    reportCardClick("new_withdrawal", "cancel");
                } else if (!guideInfo.isHasSettedRing()) {
                    reportCardClick("new_ring_set", "cancel");
                }
                MethodBeat.o(11506);
            }

            @Override
            public void onConfirm(BaseCardDialog dialog) {
                MethodBeat.i(11507);
                dialog.dismiss();
                if (!guideInfo.isHasWithdraw()) {
                    MainTabNavigator.openWebPage(hostActivityRef.get());
                    reportCardClick("new_withdrawal", "confirm");
                } else if (!guideInfo.isHasSettedRing()) {
                    MainTabNavigator.openTab(hostActivityRef.get(), "ring");
                    EventBus.getDefault().postSticky(new EmptyRingModel());
                    reportCardClick("new_ring_set", "confirm");
                    AgeDialogHelper.showIfNeeded(getHostActivity());
                } else {
                    // With both tasks done, confirm opens the task tab and no click is reported.
                    MainTabNavigator.openTab(hostActivityRef.get(), "task");
                }
                MethodBeat.o(11507);
            }

            @Override
            public void onBgClick(BaseCardDialog dialog) {

            }

            @Override
            public void onShow(BaseCardDialog dialog) {
                MethodBeat.i(11508);
                if (!guideInfo.isHasWithdraw()) {
                    reportCardShown("new_withdrawal");
                } else if (!guideInfo.isHasSettedRing()) {
                    reportCardShown("new_ring_set");
                }
                MethodBeat.o(11508);
            }
        });
        MethodBeat.o(11487);
    }

    private void reportCardShown(String type) {
        MethodBeat.i(11488);
        // The show event's only extra field is the card type, such as new_withdrawal or
        // new_ring_set.
        EventTracker.reportShowWithExtras("unkown", "card_window", StringJsonBuilder.create()
                .put("type",type)
                .getParams()
        );
        MethodBeat.o(11488);
    }

    private void reportCardClick(String context, String type) {
        MethodBeat.i(11489);
        // The first argument is the card name, sent as context; the second is the button, confirm
        // or cancel, sent as type.
        EventTracker.reportClickEvent("unkown","card_click_btn",StringJsonBuilder.create()
                .put("type",type)
                .put("context",context)
                .getParams()
        );
        MethodBeat.o(11489);
    }

    /**
     * These three View2 callbacks have empty bodies. Among the status callbacks only
     * showExceptionView acts, by toasting the message.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String msg) {
        MethodBeat.i(11490);
        QkToast.show(BaseApplication.getInstance(), msg);
        MethodBeat.o(11490);
    }

    @Override
    public Activity getHostActivity() {
        MethodBeat.i(11491);
        // Reads hostActivityRef without a null check, so isGuideBlocked must have set it first. A
        // collected activity gives null.
        Activity activity = hostActivityRef.get();
        MethodBeat.o(11491);
        return activity;
    }

    /**
     * Sticky and main-thread: registering delivers the last posted LoginEvent at once, and
     * handling runs on the UI thread where cards are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void checkNewUserRedPacket(LoginEvent event) {
        MethodBeat.i(11492);
        if (event != null && event.type == 1) {
            if (pendingLoginGuide.get()) {
                EventBus.getDefault().postSticky(new DetailStateEvent(2));
            }
            // The flag is read before startGuide clears it, so a pending login runs
            // NEW_USER_WITHDRAW_GUIDE. The log below shows false whenever startGuide got past its
            // checks.
            startGuide(pendingLoginGuide.get() ? Step.NEW_USER_WITHDRAW_GUIDE : Step.DEFAULT);

            Log.d(TAG, "checkNewUserRedPacket: " + pendingLoginGuide.get());

            // Clears the flag only when startGuide returned early and left it true; otherwise it
            // is already false and nothing changes.
            pendingLoginGuide.compareAndSet(true, false);
        }
        MethodBeat.o(11492);
    }

}
