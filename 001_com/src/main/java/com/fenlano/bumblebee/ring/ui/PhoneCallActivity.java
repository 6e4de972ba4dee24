/*
 * Runs the in-call screen for the call held by TelecomAdapter. It takes the number from the launch
 * intent or the adapter and fills in the caller name and the formatted number. It then shows
 * either the answer button or the in-call action panel, chosen from the call's current state. A
 * Call.Callback registered in onCreate switches to the panel and starts a one-second elapsed-time
 * counter when the call becomes active, and closes the screen when the call disconnects. Clicks go
 * through onClick, either to the adapter (answer, disconnect, mute, audio route) or to local view
 * state only. onDestroy releases the notifications, the video, the ringtone, the adapter state and
 * the timer.
 */
package com.fenlano.bumblebee.ring.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.permission.RomUtils;
import com.fenlano.bumblebee.common.util.DefaultDialerHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.PhoneNumberFormatter;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.ring.notification.CallNotificationManager;
import com.fenlano.bumblebee.ring.notification.RingVideoController;
import com.fenlano.bumblebee.ring.ring.RingtoneSetter;
import com.fenlano.bumblebee.ring.ring.TelecomAdapter;
import com.fenlano.bumblebee.ring.widgets.KeyBoardView;
import com.fenlano.bumblebee.ring.widgets.PhoneAccountSelectedDialog;
import com.fenlano.bumblebee.video.R;

import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView memberText;
    private TextView numberText;
    private TextView secondNumberText;
    private TextView pickUpButton;
    private TextView handUpButton;
    private ConstraintLayout actionLayout;
    private ImageView muteButton;
    private ImageView keypadButton;
    private ImageView speakerButton;
    private ImageView addCallButton;
    private ImageView holdButton;
    private ImageView recordButton;
    private KeyBoardView keyBoard;
    private TextView hideText;
    /**
     * Raw number shown on screen. It comes from EXTRA_PHONE_NUMBER and is overridden by the
     * adapter's call address whenever that address is non-empty and different.
     */
    private String phoneNumber;
    /**
     * Non-null only between startTimer and stopTimer; startTimer cancels any previous instance
     * before replacing it.
     */
    private Timer timer;
    /**
     * Elapsed call seconds, changed only on the UI thread. Only stopTimer resets it, so a timer
     * restarted by a second ACTIVE state continues from the previous count instead of starting
     * again at zero.
     */
    private int seconds;

    private FrameLayout frameLayout;
    /**
     * Also works as a sentinel in appendDigit: while numberText shows exactly this text, the first
     * key press clears it before digits are appended.
     */
    private String formattedNumber;
    /**
     * elapsedRealtime captured in onResume and set back to 0 in onStop, so onStop reports a
     * duration only once per resume.
     */
    private long resumeTime;

    private String logTag = "PhoneCallService";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(1180);

        Logger.d(logTag, "onCreate PhoneCallActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call);
        // Registers this screen with BaseApplication, whose getTaskTop is what PhoneCallService
        // checks to tell whether the call screen is in front.
        BaseApplication.getInstance().addToTask(this);
        // Must run before initViews, which reads phoneNumber for the contact lookup and the number
        // texts.
        registerCallStateListener();

        initViews();

        MethodBeat.o(1180);
    }

    private void registerCallStateListener() {
        MethodBeat.i(1181);

        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }

        // The adapter's address wins over the intent extra. With an extra of "A" and an address of
        // "B", phoneNumber becomes "B". An empty address keeps "A".
        String address = TelecomAdapter.getInstance().getCallAddress();
        if (!TextUtils.isEmpty(address) && !address.equals(phoneNumber)) {
            phoneNumber = address;
        }

        TelecomAdapter.getInstance().registerCallback(new Call.Callback() {
            @Override
            public void onStateChanged(Call call, int state) {
                MethodBeat.i(1177);

                super.onStateChanged(call, state);

                if (state == Call.STATE_ACTIVE) {
                    pickUpButton.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);

                    // On OnePlus devices no counter is started, so memberText keeps the contact
                    // name or caption for the whole call.
                    if (!RomUtils.isOnePlus()) {
                        // Each STATE_ACTIVE delivery cancels any previous Timer and creates a new
                        // one, so repeated ACTIVE transitions, such as after unhold, keep a single
                        // counter running.
                        startTimer();
                    }
                } else if (state == Call.STATE_DISCONNECTING || state == Call.STATE_DISCONNECTED) {
                    // Skips finish when the activity is already destroyed, for example after the
                    // hang-up button already closed it.
                    if (!isDestroyed()) {
                        finish();
                    }
                }

                MethodBeat.o(1177);
            }
        });

        MethodBeat.o(1181);
    }

    private void initViews() {
        MethodBeat.i(1182);

        // Hides the navigation bar in sticky immersive mode, so a swipe shows it only briefly;
        // LAYOUT flags keep the content from resizing when it appears.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        memberText = findViewById(R.id.tv_call_member);
        numberText = findViewById(R.id.tv_call_number);
        pickUpButton = findViewById(R.id.iv_pick_up);
        handUpButton = findViewById(R.id.iv_hand_up);
        frameLayout = findViewById(R.id.fl_view);

        secondNumberText = findViewById(R.id.tv_number_two);
        keyBoard = findViewById(R.id.view_key_board);
        hideText = findViewById(R.id.tv_hide);

        // The name may be empty for unknown numbers; each state branch below then puts a fixed
        // caption in memberText instead.
        String contactName = DefaultDialerHelper.lookupContactName(this, phoneNumber);
        memberText.setText(contactName);
        formattedNumber = PhoneNumberFormatter.format(phoneNumber);
        numberText.setText(formattedNumber);
        // Raw number followed by a separator. appendDigit makes it visible while digits are typed,
        // and hideKeypad hides it again.
        secondNumberText.setText(phoneNumber + " | ");

        actionLayout = findViewById(R.id.view_phone_action);
        // Kept hidden until the call state shows a live or placing call.
        actionLayout.setVisibility(View.GONE);
        muteButton = actionLayout.findViewById(R.id.iv_phone_mute);
        keypadButton = actionLayout.findViewById(R.id.iv_phone_keypad);
        speakerButton = actionLayout.findViewById(R.id.iv_phone_speaker);
        addCallButton = actionLayout.findViewById(R.id.iv_phone_add_call);
        holdButton = actionLayout.findViewById(R.id.iv_phone_hold);
        recordButton = actionLayout.findViewById(R.id.iv_phone_record);

        muteButton.setOnClickListener(this);
        keypadButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        addCallButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        pickUpButton.setOnClickListener(this);
        handUpButton.setOnClickListener(this);
        hideText.setOnClickListener(this);
        keyBoard.setOnItemClickListener(new PhoneCallKeyboardListener(this));

        // The state is read once here. Later changes reach this screen only through the callback
        // registered in onCreate.
        int status = TelecomAdapter.getInstance().getCallState();
        Logger.d("PhoneCallActivity status = " + status);

        if (status == Call.STATE_RINGING) {
            if (TextUtils.isEmpty(contactName)) {
                memberText.setText("来电号码");
            }

            pickUpButton.setVisibility(View.VISIBLE);
        } else if (isActiveCallStatus(status)) {
            if (TextUtils.isEmpty(contactName)) {
                memberText.setText("呼叫号码");
            }

            pickUpButton.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
        } else if (status == Call.STATE_SELECT_PHONE_ACCOUNT) {
            if (TextUtils.isEmpty(contactName)) {
                memberText.setText("呼叫号码");
            }

            pickUpButton.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);

            final PhoneAccountSelectedDialog dialog = PhoneAccountSelectedDialog.newInstance(
                    TelecomAdapter.getInstance().getPhoneAccounts(), phoneNumber);
            dialog.setListener(new PhoneAccountSelectedDialog.PhoneAccountSelectListener() {
                @Override
                public void onPhoneAccountSelected(PhoneAccountHandle phoneAccountHandle, String callId) {
                    TelecomAdapter.getInstance().phoneAccountSelected(phoneAccountHandle);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(String callId) {
                    TelecomAdapter.getInstance().disconnect();
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "phone");
        }

        // Runs after the views are bound because it may attach the ring video to frameLayout.
        wakeUpAndUnlock();
        reportAppStart();

        MethodBeat.o(1182);
    }

    /**
     * Package-visible entry for key presses from the keyboard view; it forwards the pressed view
     * to appendDigit.
     */
    final void onKeypadButtonClick(View v) {
        MethodBeat.i(1204);

        appendDigit(v);

        MethodBeat.o(1204);
    }

    /**
     * CONNECTING counts as active here, so the panel shows while the connection is still being set
     * up.
     */
    private boolean isActiveCallStatus(int status) {
        return (status == Call.STATE_DIALING) || (status == Call.STATE_ACTIVE) || (status == Call.STATE_CONNECTING);
    }

    private void reportAppStart() {
        MethodBeat.i(1183);

        EventTracker.reportPageViewImmediate(getPageName());

        StringJsonBuilder builder = StringJsonBuilder.create();
        // The cold-start flag is read and then cleared. The first report after something sets it
        // true says "cold", and every later report says "warm" until it is set true again.
        builder.put("type", SharedPrefs.getInstance().getBoolean("key_start_mode_is_cold") ? "cold" : "warm")
                .put("context", "call");

        EventTracker.reportEventWithExtras(getPageName(), "app_start", builder.getParams());

        SharedPrefs.getInstance().putBoolean("key_start_mode_is_cold", false);

        MethodBeat.o(1183);
    }

    /**
     * Any state other than RINGING, including DISCONNECTED, maps to the outgoing page name. The
     * name is computed at call time, so an answered incoming call reports under the outgoing name
     * afterwards.
     */
    private String getPageName() {
        MethodBeat.i(1184);

        String pageName;
        if (TelecomAdapter.getInstance().getCallState() == Call.STATE_RINGING) {
            pageName = "phone_incoming_call";
        } else {
            pageName = "phone_outgoing_call";
        }

        MethodBeat.o(1184);

        return pageName;
    }

    @Override
    protected void onResume() {
        MethodBeat.i(1185);

        super.onResume();

        // When the adapter reports -1 or DISCONNECTED on resume, both call buttons are hidden so a
        // finished call leaves nothing to press.
        if (TelecomAdapter.getInstance().getCallState() == -1
                || TelecomAdapter.getInstance().getCallState() == Call.STATE_DISCONNECTED) {
            handUpButton.setVisibility(View.GONE);
            pickUpButton.setVisibility(View.GONE);
        }

        resumeTime = SystemClock.elapsedRealtime();

        MethodBeat.o(1185);
    }

    @Override
    protected void onStop() {
        MethodBeat.i(1186);

        super.onStop();

        // The elapsed time is measured from the onResume timestamp. A stop without a matching
        // resume leaves resumeTime at 0 and reports nothing.
        if (resumeTime > 0) {
            EventTracker.reportDuration(getPageName(), "page_use_time", resumeTime);
        }

        resumeTime = 0;

        MethodBeat.o(1186);
    }

    public void wakeUpAndUnlock() {
        MethodBeat.i(1187);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Each early return calls MethodBeat.o first, so every MethodBeat.i in this method has a
        // matching MethodBeat.o.
        if (pm == null) {
            MethodBeat.o(1187);
            return;
        }

        if (!pm.isScreenOn()) {
            // The ring video plays only for a ringing call while the screen is off and this app is
            // the default dialer. The video path comes from shared preferences.
            if (TelecomAdapter.getInstance().getCallState() == Call.STATE_RINGING && DefaultDialerHelper.isDefaultDialer(this)) {
                RingVideoController.getInstance().showVideo(this, SharedPrefs.getInstance().getString("key_mp4_path"), frameLayout);
            }

            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + "TAG");
            wakeLock.acquire(10000);
            wakeLock.release();
        }

        // API 27 and later use the activity's own lock-screen methods and ask the keyguard to
        // dismiss. Older versions set the equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager == null) {
                MethodBeat.o(1187);
                return;
            }

            mKeyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        MethodBeat.o(1187);
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(1188);

        final int id = view.getId();

        // Answer and hang-up compare view.getId() directly. The other actions compare the cached
        // id, and each accepts both an icon id and a text id.
        if (view.getId() == R.id.iv_pick_up) {
            // The UI switches to the panel straight away without waiting for STATE_ACTIVE; the
            // counter still starts only from the state callback.
            TelecomAdapter.getInstance().answerCall();
            pickUpButton.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);

            RingVideoController.getInstance().stopVideo();

            reportPickUp();
        } else if (view.getId() == R.id.iv_hand_up) {
            // Hang-up releases the ringtone, disconnects, resets the counter, reports, and then
            // finishes without waiting for the DISCONNECTED callback.
            RingtoneSetter.getInstance().release();
            TelecomAdapter.getInstance().disconnect();
            stopTimer();

            reportHandUp();
            finish();
        } else if (id == R.id.iv_phone_mute || id == R.id.tv_mute) {
            toggleMute();
        } else if (id == R.id.iv_phone_keypad || id == R.id.tv_keypad) {
            showKeypad();
        } else if (id == R.id.iv_phone_speaker || id == R.id.tv_speaker) {
            toggleSpeaker();
        } else if (id == R.id.iv_phone_add_call || id == R.id.tv_add_call) {
            toggleAddCall();
        } else if (id == R.id.iv_phone_hold || id == R.id.tv_hold) {
            toggleHold();
        } else if (id == R.id.iv_phone_record || id == R.id.tv_record) {
            toggleRecord();
        } else if (id == R.id.tv_hide) {
            hideKeypad();
        }

        MethodBeat.o(1188);
    }

    private void reportHandUp() {
        MethodBeat.i(1189);

        EventTracker.reportClick(getPageName(), "page_click_btn",
                StringJsonBuilder.create()
                        .put("type", "phone_hand_up")
                        .getParams());

        MethodBeat.o(1189);
    }

    private void reportPickUp() {
        MethodBeat.i(1190);

        EventTracker.reportClick(getPageName(), "page_click_btn",
                StringJsonBuilder.create()
                        .put("type", "phone_pick_up")
                        .getParams());

        MethodBeat.o(1190);
    }

    private void toggleRecord() {
        MethodBeat.i(1191);

        toggleActivated(recordButton);

        MethodBeat.o(1191);
    }

    private void toggleHold() {
        MethodBeat.i(1192);

        toggleActivated(holdButton);

        MethodBeat.o(1192);
    }

    private void toggleAddCall() {
        MethodBeat.i(1193);

        toggleActivated(addCallButton);

        MethodBeat.o(1193);
    }

    private void toggleSpeaker() {
        MethodBeat.i(1194);

        // The button's activated flag is the only record of the route. If it is not activated, the
        // route goes to speaker; if it is, the route goes back to earpiece. The flag is then
        // flipped to match.
        if (!speakerButton.isActivated()) {
            TelecomAdapter.getInstance().setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        } else {
            TelecomAdapter.getInstance().setAudioRoute(CallAudioState.ROUTE_EARPIECE);
        }

        speakerButton.setActivated(!speakerButton.isActivated());

        EventTracker.reportClick(getPageName(), "page_click_btn",
                StringJsonBuilder.create()
                        .put("type", "phone_speaker")
                        .getParams());

        MethodBeat.o(1194);
    }

    private void showKeypad() {
        MethodBeat.i(1195);

        // The keypad takes the panel's place, and the hide text is the way back.
        keyBoard.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
        hideText.setVisibility(View.VISIBLE);

        EventTracker.reportClick(getPageName(), "page_click_btn",
                StringJsonBuilder.create()
                        .put("type", "phone_keypad")
                        .getParams());

        MethodBeat.o(1195);
    }

    private void hideKeypad() {
        MethodBeat.i(1196);

        keyBoard.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        hideText.setVisibility(View.GONE);

        // Restores the formatted number, which drops any digits typed on the keypad.
        numberText.setText(formattedNumber);
        secondNumberText.setVisibility(View.GONE);

        MethodBeat.o(1196);
    }

    private void toggleMute() {
        MethodBeat.i(1197);

        // The new mute value is the inverse of the current activated flag, and the flag is flipped
        // right after so the two stay in step.
        TelecomAdapter.getInstance().setMuted(!muteButton.isActivated());
        muteButton.setActivated(!muteButton.isActivated());

        EventTracker.reportClick(getPageName(), "page_click_btn",
                StringJsonBuilder.create()
                        .put("type", "phone_mute")
                        .getParams());

        MethodBeat.o(1197);
    }

    /**
     * Flips only the view's activated state, which its drawable can reflect; a null button does
     * nothing.
     */
    private void toggleActivated(ImageView button) {
        MethodBeat.i(1198);

        if (button != null && (button instanceof ImageView)) {
            button.setActivated(!button.isActivated());
        }

        MethodBeat.o(1198);
    }

    /**
     * Suppose formattedNumber is "12 34": the first press of "5" clears the text and shows "5",
     * and a second press of "6" gives "56". If the typed text ever equals formattedNumber, the
     * next press clears it again. Views that are not Buttons add nothing.
     */
    private void appendDigit(View v) {
        MethodBeat.i(1199);

        secondNumberText.setVisibility(View.VISIBLE);
        if (formattedNumber.equals(numberText.getText().toString())) {
            numberText.setText(null);
        }

        if (v != null && (v instanceof Button)) {
            numberText.append(((Button) v).getText());
        }

        MethodBeat.o(1199);
    }

    private void startTimer() {
        MethodBeat.i(1200);

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first delay is 0 and the period is 1000 ms, so the display shows 00:01 right away.
        // The task runs on the Timer thread and posts the increment and the text update to the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MethodBeat.i(1179);
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        MethodBeat.i(1178);

                        seconds++;
                        memberText.setText(formatElapsedTime());

                        MethodBeat.o(1178);
                    }
                });

                MethodBeat.o(1179);
            }
        }, 0, 1000);

        MethodBeat.o(1200);
    }

    /**
     * Shows minutes and seconds as two digits each, for example 75 seconds becomes "01:15".
     * Minutes never roll into hours: 3725 seconds becomes "62:05", and 6000 seconds becomes
     * "100:00".
     */
    private String formatElapsedTime() {
        MethodBeat.i(1201);

        int min = seconds / 60;
        int second = seconds % 60;
        String s = (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);

        MethodBeat.o(1201);

        return s;
    }

    private void stopTimer() {
        MethodBeat.i(1202);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The count is cleared even when no timer was running.
        seconds = 0;

        MethodBeat.o(1202);
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(1203);

        // Clears shared singletons, including the adapter's call state, so nothing from this call
        // remains for the next screen.
        CallNotificationManager.getInstance().cancelNotifications();
        RingVideoController.getInstance().stopVideo();
        RingtoneSetter.getInstance().release();
        TelecomAdapter.getInstance().clear();
        stopTimer();
        super.onDestroy();

        MethodBeat.o(1203);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
