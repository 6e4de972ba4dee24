/*
 * Shows a full-screen card in a floating window after a call ends, and removes it on a button tap
 * or after ten seconds. The constructor builds the card view, asks it to load its data and wires
 * its callbacks. showCard displays the window only once that data has arrived and the daily limit
 * allows it. Confirm opens a main tab chosen by the card type. Confirm, close and the timer all
 * end in release, and shows and clicks are reported as tracking events.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.window.ScreenUtils;
import com.fenlano.bumblebee.common.window.floating.FloatWindow;
import com.fenlano.bumblebee.common.window.floating.FloatWindowParams;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.card.BaseCardModel;

public class RingEndCallCardController {

    public static final String TAG;
    private final Context context;
    private FloatWindow cardDisplay;
    private RingPhoneEndCallView callView;
    /**
     * Created in the constructor but started only by showCard, so the ten-second countdown runs
     * from the moment the card appears.
     */
    private CountDownTimer dismissTimer;

    static {
        MethodBeat.i(1335);
        TAG = RingEndCallCardController.class.getSimpleName();
        MethodBeat.o(1335);
    }

    public RingEndCallCardController() {

        MethodBeat.i(1322);

        context = BaseApplication.getInstance();

        callView = new RingPhoneEndCallView(context);
        cardDisplay = new FloatWindow();

        // Starts loading the card model; showCard has nothing to display until the view has
        // received it.
        callView.getCardData();

        callView.setCallback(new RingPhoneEndCallView.EndCallCallback() {

            @Override
            public void onConfirmClick() {

                MethodBeat.i(1319);

                // Navigation happens before release; release leaves callView and its model in
                // place, so the report on the next line can still read the card type.
                jumpToPage(callView.getRingCardModel().getCardModel());
                release();
                reportConfirmClick(callView.getRingCardModel().getCardModel().getType());


                MethodBeat.o(1319);

            }

            @Override
            public void onBackgroundClick() {
                // do nothing
            }

            @Override
            public void onCloseClick() {

                MethodBeat.i(1320);

                release();
                reportCancelClick(callView.getRingCardModel().getCardModel().getType());

                MethodBeat.o(1320);

            }
        });

        if (dismissTimer != null) {
            dismissTimer.cancel();
        }

        // Runs ten seconds with one-second ticks; the ticks do nothing, and onFinish closes the
        // card when nobody has tapped it.
        dismissTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                MethodBeat.i(1321);

                release();

                MethodBeat.o(1321);

            }
        };

        MethodBeat.o(1322);

    }

    private void reportCancelClick(String type) {

        MethodBeat.i(1323);

        EventTracker.reportClickEvent(
                "unkown", "card_click_btn",
                StringJsonBuilder.create()
                        .put("context", toStatContext(type))
                        .put("type", "cancel")
                .getParams()
        );

        MethodBeat.o(1323);

    }

    private void reportConfirmClick(String type) {

        MethodBeat.i(1324);

        EventTracker.reportClickEvent(
                "unkown", "card_click_btn",
                StringJsonBuilder.create()
                        .put("context", toStatContext(type))
                        .put("type", "confirm")
                .getParams()
        );

        MethodBeat.o(1324);

    }

    /**
     * Maps the card type to the main tab of the same name; a null model or any other type falls
     * back to the ring tab, so a card of type "foo" still opens "ring".
     */
    private void jumpToPage(BaseCardModel cardModel) {

        MethodBeat.i(1325);

        String destTab = "ring";

        if (cardModel != null) {

            String type = cardModel.getType();

            if ("ring".equals(type)) {
                destTab = "ring";
            } else if ("task".equals(type)) {
                destTab = "task";
            } else if ("video".equals(type)) {
                destTab = "video";
            }
        }

        MainTabNavigator.openTab(context, destTab);

        MethodBeat.o(1325);

    }

    /**
     * Turns a card type into the label sent with tracking events, for example "task" becomes
     * "daily_sign"; a null or unknown type yields an empty string. The local variable hides the
     * context field inside this method.
     */
    private String toStatContext(String type) {

        MethodBeat.i(1326);

        String context = "";

        if ("ring".equals(type)) {
            context = "daily_ring_set";
        } else if ("task".equals(type)) {
            context = "daily_sign";
        } else if ("video".equals(type)) {
            context = "daily_read";
        }

        MethodBeat.o(1326);

        return context;

    }

    /**
     * Each step is null-guarded and no field is cleared, so the view's model stays readable after
     * release. Calling onDetachedFromWindow directly cancels the presenter's fetch even if the
     * view never reached a window.
     */
    public void release() {

        MethodBeat.i(1327);

        if (callView != null) {
            callView.onDetachedFromWindow();
        }

        if (cardDisplay != null) {
            cardDisplay.dismiss();
        }

        if (dismissTimer != null) {
            dismissTimer.cancel();
        }

        MethodBeat.o(1327);

    }

    public void showCard() {

        MethodBeat.i(1328);

        // Shows only when the view holds a loaded card model and canShowToday allows another show
        // for this key against the model's daily show times; otherwise the call does nothing.
        if (callView != null
                && callView.getRingCardModel() != null
                && callView.getRingCardModel().getCardModel() != null
                && CommonHelper.canShowToday("key_end_call_card_show_times", callView.getRingCardModel().getDailyShowTimes())) {

            if (callView != null) {
                Log.d("ringend","show");
                cardDisplay.show(context, 12, callView, buildDisplayParams());
                dismissTimer.start();
                // The counter is raised after the window is shown, so the next showCard call
                // checks against the updated daily total.
                CommonHelper.incrementDailyCount("key_end_call_card_show_times");
                reportCardShow(callView.getRingCardModel().getCardModel());
            }

            MethodBeat.o(1328);

            return;

        }

        MethodBeat.o(1328);

    }

    private void reportCardShow(BaseCardModel cardModel) {

        MethodBeat.i(1329);

        // The show event carries the mapped label under the key "type", while the click events put
        // it under "context" and use "type" for the action.
        EventTracker.reportShowWithExtras(
                "unkown",
                "card_window",
                StringJsonBuilder.create()
                        .put("type", toStatContext(cardModel.getType()))
                        .getParams()
        );

        MethodBeat.o(1329);

    }

    /**
     * Sizes the window to the screen width and the height from getScreenHeight at the origin, and
     * passes the same sizes and the status bar height as screen limits.
     */
    private FloatWindowParams buildDisplayParams() {

        MethodBeat.i(1330);

        FloatWindowParams params = new FloatWindowParams();

        int visualWidth = ScreenUtils.getScreenWidth(context);
        int visualHeight = ScreenUtils.getScreenHeight(context, false);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);

        params.width = visualWidth;
        params.height = visualHeight;

        params.x = 0;
        params.y = 0;

        params.screenWidth = visualWidth;
        params.maxWidth = visualWidth;
        params.screenHeight = visualHeight;
        params.statusBarHeight = statusBarHeight;

        MethodBeat.o(1330);

        return params;

    }

}
