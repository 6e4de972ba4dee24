/*
 * Runs a guide for logged-in, non-guest users: it loads guide info through GuidePresenter and,
 * depending on the requested Step and the loaded flags (red packet received, withdrawn, ring set),
 * shows one card dialog and reports show and click events. The singleton service is also the
 * presenter's GuideView, so results come back through onInfoLoaded, onGuideCard, dismissGuide and
 * showExceptionView. State is shared across calls: step is set by startGuide, activityRef is
 * refreshed by shouldSkipGuide, infoModel is set by onInfoLoaded, and newUserFlag is set from the
 * withdraw login page. The ring and withdraw guides and showGuideCard read infoModel, so they
 * depend on onInfoLoaded having run first.
 */
package com.fenlano.bumblebee.redpacket;

import android.app.Activity;
import android.content.Context;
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
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.card.CardDialog;
import com.fenlano.bumblebee.redpacket.model.NewUserGuideInfoModel;
import com.fenlano.bumblebee.ring.model.RingSetEvent;
import com.fenlano.bumblebee.video.detail.model.VideoDetailEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@QkServiceDeclare(api = NewUserGuideService.class, singleton = true)
public class NewUserGuideServiceImpl implements NewUserGuideService, GuideContract.GuideView {

  public static final String TAG = NewUserGuideServiceImpl.class.getSimpleName();

  /**
   * Held weakly so the long-lived singleton does not keep an activity alive; it points at the top
   * activity seen by the last shouldSkipGuide call that found a live one.
   */
  private WeakReference<Activity> activityRef;

  /**
   * Written only by startGuide and read when the presenter's callbacks arrive, so a later
   * startGuide changes how an earlier load is handled.
   */
  private Step step;

  /**
   * This is set when the user starts login from the new-user withdraw page. It is read when a
   * login LoginEvent arrives to pick the guide step.
   */
  private final AtomicBoolean newUserFlag = new AtomicBoolean();

  /**
   * Keeps the last non-null model; a null load never clears it.
   */
  private NewUserGuideInfoModel infoModel;

  GuidePresenter presenter;

  /**
   * Only one guide dialog is kept; showGuideDialog dismisses the previous one before it builds a
   * new one.
   */
  GuideDialog guideDialog;

  public NewUserGuideServiceImpl() {
    MethodBeat.i(4115);
    MethodBeat.o(4115);
  }

  @Override
  public void startGuide(Step step) {

    MethodBeat.i(4116);

    if (!UserSession.isLoggedIn() || AccountHelper.isGuest()) {
      MethodBeat.o(4116);

      return;
    }

    if (shouldSkipGuide()) {
      MethodBeat.o(4116);

      return;
    }

    // Registering can deliver the last sticky LoginEvent to checkNewUserRedPacket at once, because
    // that subscriber is sticky.
    registerEventBus();

    // step is stored before loadGuideInfo so that onInfoLoaded, whenever it runs, reads the step
    // for this request.
    this.step = step;
    attachPresenter();
    presenter.loadGuideInfo();

    // The flag is cleared only when the guide got past both checks above; an early return leaves
    // it set.
    newUserFlag.set(false);

    MethodBeat.o(4116);
  }

  private void registerEventBus() {

    MethodBeat.i(4117);

    // EventBus throws if the same subscriber is registered twice, so each of the three entry
    // points that register checks first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    MethodBeat.o(4117);
  }

  @Override
  public void showStartPopup() {

    MethodBeat.i(4118);

    Activity taskTop = BaseApplication.getInstance().getTaskTop();
    if (taskTop == null || taskTop.isFinishing()) {
      MethodBeat.o(4118);

      return;
    }

    registerEventBus();

    PopManager.show(taskTop, new StartGuideDialog(taskTop));

    MethodBeat.o(4118);
  }

  @Override
  public void openWithdrawLogin(Context context) {

    MethodBeat.i(4119);

    registerEventBus();

    Router.build("/new_user_withdraw_unlogin").go(context);

    MethodBeat.o(4119);
  }

  @Override
  public void setNewUserFlag(boolean newUser) {

    MethodBeat.i(4120);

    // lazySet does not force the write to be seen at once; it is read later through get in
    // checkNewUserRedPacket.
    newUserFlag.lazySet(newUser);

    Log.d(TAG, "newUserLoginGuideAction: " + newUser);

    MethodBeat.o(4120);
  }

  private void attachPresenter() {

    MethodBeat.i(4121);

    // The presenter is created once, re-attached only when detached, and init runs on every call.
    if (presenter == null) {
      presenter = new GuidePresenter();
    }
    if (!presenter.isViewAttached()) {
      presenter.attachView(this);
    }
    presenter.init();

    MethodBeat.o(4121);
  }

  private void showGuideDialog(boolean cancelable, String title, String subTile, String confirmText, CardDialog.CardDialogListener listener) {

    MethodBeat.i(4122);

    // shouldSkipGuide also refreshes activityRef, so the dialog is built on the current top
    // activity.
    if (shouldSkipGuide() || isActivityGone()) {
      MethodBeat.o(4122);

      return;
    }

    if (guideDialog != null) {
      guideDialog.dismiss();
    }

    guideDialog = new GuideDialog(activityRef.get());

    // Empty strings keep the dialog's own defaults; showGuideCard relies on this by passing an
    // empty title.
    if (!TextUtils.isEmpty(title)) {
      guideDialog.setCardTitle(title);
    }
    if (!TextUtils.isEmpty(confirmText)) {
      guideDialog.setConfirmText(confirmText);
    }
    if (!TextUtils.isEmpty(subTile)) {
      guideDialog.setSubTitle(subTile);
    }
    guideDialog.setCardCancelable(cancelable);
    guideDialog.setCardListener(listener);
    if (guideDialog != null) {
      PopManager.show(activityRef.get(), guideDialog);
    }

    MethodBeat.o(4122);
  }

  /**
   * check whether guide for new user routine should start.
   *
   * @return true for should skip, false opposite.
   */
  private boolean shouldSkipGuide() {

    MethodBeat.i(4123);

    Activity taskTop = BaseApplication.getInstance().getTaskTop();
    if (taskTop == null || taskTop.isFinishing()) {
      MethodBeat.o(4123);

      return true;
    }

    // The reference is replaced only when a live top activity exists; otherwise the previous one
    // is kept.
    activityRef = new WeakReference<>(taskTop);

    if (!UserSession.isLoggedIn()) {
      MethodBeat.o(4123);

      return true;
    }

    MethodBeat.o(4123);

    return false;
  }

  private boolean isActivityGone() {

    MethodBeat.i(4124);

    boolean result = activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();

    MethodBeat.o(4124);

    return result;
  }

  @Override
  public void onInfoLoaded(NewUserGuideInfoModel infoModel) {

    MethodBeat.i(4125);

    if (infoModel == null) {
      MethodBeat.o(4125);

      return;
    }

    this.infoModel = infoModel;

    // Order of checks per step: NEW_USER_WITHDRAW_GUIDE shows only the red packet guide; DEFAULT
    // shows the first unmet of red packet, withdraw, ring; WITHDRAW shows withdraw, then ring; any
    // other step, including null, shows only ring. For example, DEFAULT with the packet received
    // but not withdrawn shows the withdraw guide.
    if (step == Step.NEW_USER_WITHDRAW_GUIDE) {
      // if user have not received red packet.
      if (!infoModel.isReceivedUserRedPacket()) {
        showNewUserRedPacketGuide();
      }
    } else if (step == Step.DEFAULT) {
      // if user have not received red packet.
      if (!infoModel.isReceivedUserRedPacket()) {
        showNewUserRedPacketGuide();
      } else if (!infoModel.isWithdrawn()) {
        showWithdrawGuide();
      } else if (!infoModel.isRingSet()) {
        showRingSetGuide();
      }
    } else if (step == Step.WITHDRAW) {
      if (!infoModel.isWithdrawn()) {
        showWithdrawGuide();
      } else if (!infoModel.isRingSet()) {
        showRingSetGuide();
      }
    } else {
      if (!infoModel.isRingSet()) {
        showRingSetGuide();
      }
    }

    MethodBeat.o(4125);
  }

  @Override
  public void dismissGuide() {

    MethodBeat.i(4126);

    // Only the new-user withdraw flow reacts to dismissal by opening the web page; other steps do
    // nothing.
    if (step == Step.NEW_USER_WITHDRAW_GUIDE) {
      MainTabNavigator.openWebPage(activityRef.get());
    }

    MethodBeat.o(4126);
  }

  public void showNewUserRedPacketGuide() {

    MethodBeat.i(4127);

    if (shouldSkipGuide()) {
      MethodBeat.o(4127);

      return;
    }

    // With no network, a toast is shown and no request is made; this method shows no dialog itself
    // and only asks the presenter to receive the packet.
    if (!com.norvarel.framework.core.utils.NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
      QkToast.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.net_error_text));
      MethodBeat.o(4127);

      return;
    }
    // Attached again here because this public method can run without startGuide having attached
    // the presenter.
    attachPresenter();
    presenter.receiveRedPacket();

    MethodBeat.o(4127);
  }

  public void showRingSetGuide() {

    MethodBeat.i(4128);

    if (isActivityGone()) {
      MethodBeat.o(4128);

      return;
    }

    // This uses infoModel without a null check, so it relies on onInfoLoaded having set it.
    String title = activityRef.get().getString(R.string.guide_dialog_set_ring_title);
    String confirm = activityRef.get().getString(R.string.guide_dialog_set_ring_now);

    showGuideDialog(true, title, String.valueOf(infoModel.getRingReward()), confirm,
        new CardDialog.CardDialogListener() {
          @Override
          public void onShow(CardDialog dialog) {
            MethodBeat.i(4180);

            reportCardWindow("new_ring_set");

            MethodBeat.o(4180);
          }

          @Override
          public void onConfirm(CardDialog dialog) {
            MethodBeat.i(4179);

            dialog.dismiss();
            MainTabNavigator.openTab(activityRef.get(), "ring");
            // Posted sticky so that a subscriber registered after the ring tab opens still
            // receives it.
            EventBus.getDefault().postSticky(new RingSetEvent());
            reportCardClick("new_ring_set", "confirm");

            MethodBeat.o(4179);
          }

          @Override
          public void onCancel(CardDialog dialog) {
            MethodBeat.i(4178);

            reportCardClick("new_ring_set", "cancel");

            MethodBeat.o(4178);
          }

          @Override
          public void onDismiss(CardDialog dialog) {

          }
        });

    MethodBeat.o(4128);
  }

  public void showWithdrawGuide() {

    MethodBeat.i(4129);

    if (isActivityGone()) {
      MethodBeat.o(4129);

      return;
    }

    String title = activityRef.get().getString(R.string.guide_dialog_set_withdraw_title);
    String confirm = activityRef.get().getString(R.string.guide_dialog_withdraw_now);

    showGuideDialog(true, title, String.valueOf(infoModel.getWithdrawReward()), confirm,
        new CardDialog.CardDialogListener() {
          @Override
          public void onShow(CardDialog dialog) {
            MethodBeat.i(4177);

            reportCardWindow("new_withdrawal");

            MethodBeat.o(4177);
          }

          @Override
          public void onConfirm(CardDialog dialog) {
            MethodBeat.i(4176);

            dialog.dismiss();
            MainTabNavigator.openWebPage(activityRef.get());
            reportCardClick("new_withdrawal", "confirm");

            MethodBeat.o(4176);
          }

          @Override
          public void onCancel(CardDialog dialog) {
            MethodBeat.i(4175);

            reportCardClick("new_withdrawal", "cancel");

            MethodBeat.o(4175);
          }

          @Override
          public void onDismiss(CardDialog dialog) {

          }
        });

    MethodBeat.o(4129);
  }

  @Override
  public void onGuideCard(String amount) {
    MethodBeat.i(4130);

    // In the new-user withdraw flow the reward card is skipped and the web page opens directly.
    if (step == Step.NEW_USER_WITHDRAW_GUIDE) {
      MainTabNavigator.openWebPage(activityRef.get());
    } else {
      showGuideCard(amount);
    }

    MethodBeat.o(4130);
  }

  private void showGuideCard(String amount) {

    MethodBeat.i(4131);

    String content = activityRef.get().getString(R.string.guide_dialog_receive_red_packet);
    // The text names the next unmet action: withdraw first, then ring; if both are done, the
    // receive-red-packet text stays. It is passed as the confirm text, and the amount as the
    // subtitle.
    if (!infoModel.isWithdrawn()) {
        content = activityRef.get().getString(R.string.guide_dialog_withdraw, infoModel.getWithdrawReward());
    } else if (!infoModel.isRingSet()) {
      content = activityRef.get().getString(R.string.guide_dialog_set_ring, infoModel.getRingReward());
    }

    showGuideDialog(true, "", amount, content, new CardDialog.CardDialogListener() {
      @Override
      public void onShow(CardDialog dialog) {

        MethodBeat.i(4141);

        if (!infoModel.isWithdrawn()) {
          reportCardWindow("new_withdrawal");
        } else if (!infoModel.isRingSet()) {
          reportCardWindow("new_ring_set");
        }

        MethodBeat.o(4141);
      }

      @Override
      public void onConfirm(CardDialog dialog) {

        MethodBeat.i(4140);

        dialog.dismiss();
        if (!infoModel.isWithdrawn()) {
          MainTabNavigator.openWebPage(activityRef.get());
          reportCardClick("new_withdrawal", "confirm");
        } else if (!infoModel.isRingSet()) {
          MainTabNavigator.openTab(activityRef.get(), "ring");
          EventBus.getDefault().postSticky(new RingSetEvent());
          reportCardClick("new_ring_set", "confirm");
        } else {
          MainTabNavigator.openTab(activityRef.get(), "task");
        }

        MethodBeat.o(4140);
      }

      @Override
      public void onCancel(CardDialog dialog) {

        MethodBeat.i(4139);

        if (!infoModel.isWithdrawn()) {
          reportCardClick("new_withdrawal", "cancel");
        } else if (!infoModel.isRingSet()) {
          reportCardClick("new_ring_set", "cancel");
        }

        MethodBeat.o(4139);
      }

      @Override
      public void onDismiss(CardDialog dialog) {

      }
    });

    MethodBeat.o(4131);
  }

  private void reportCardWindow(String cardType) {

    MethodBeat.i(4132);

    EventTracker.reportShowWithExtras("unkown", "card_window", StringJsonBuilder.create().put("type", cardType).getParams());

    MethodBeat.o(4132);
  }

  private void reportCardClick(String cardType, String clickType) {

    MethodBeat.i(4133);

    // The click type goes under "type" and the card under "context", e.g. ("new_ring_set",
    // "confirm") gives type=confirm, context=new_ring_set.
    EventTracker.reportClick("unkown", "card_click_btn", StringJsonBuilder.create().put("type", clickType).put("context", cardType).getParams());

    MethodBeat.o(4133);
  }

  @Override
  public void showLoadingView() {

  }

  @Override
  public void showEmptyView(String emptyText) {

  }

  @Override
  public void showExceptionView(String exceptionText) {

    MethodBeat.i(4134);

    // Uses the application context, so the toast does not depend on a live activity.
    QkToast.show(BaseApplication.getInstance(), exceptionText);

    MethodBeat.o(4134);
  }

  /**
   * Delivered on the main thread, and sticky, so a LoginEvent posted before registration is still
   * handled.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void checkNewUserRedPacket(LoginEvent event) {

    MethodBeat.i(4135);

    // Only events whose type is 1 start the guide; anything else, or null, is ignored.
    if (event == null || event.type != 1) {
      MethodBeat.o(4135);

      return;
    }

    if (newUserFlag.get()) {
      EventBus.getDefault().postSticky(new VideoDetailEvent(2));
    }

    // startGuide clears newUserFlag when it proceeds, so the value logged next is false in that
    // case.
    startGuide(newUserFlag.get() ? Step.NEW_USER_WITHDRAW_GUIDE : Step.DEFAULT);

    Log.d(TAG, "checkNewUserRedPacket: " + newUserFlag.get());

    // Clears a flag that startGuide left set because it returned early.
    newUserFlag.compareAndSet(true, false);

    MethodBeat.o(4135);
  }
}
