/*
 * Overlay controller for a video player: it shows a buffering bar while a clip loads, then a
 * function bar with a play/pause button, a seek bar, the remaining time and an optional fullscreen
 * button. The player calls the BaseVideoController hooks (onUriChanged, onLoadStart, onLoadEnd,
 * onPrepared, onProgressChanged, onPause, onStart, onError). Each hook switches between the two
 * bars and refreshes the play icon from mediaControl.isPlaying(). setMediaControl also registers
 * this object as the player's MediaIntercept, so shouldBlockUri and shouldInterceptUri are
 * consulted for each URI. Only the six-argument constructor inflates the layout, so it must be the
 * one used.
 */
package com.fenlano.bumblebee.video;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.widgets.ClipProgressBar;

public class TemplateVideoOpController extends BaseVideoController
        implements View.OnClickListener, MediaIntercept {
    private ViewGroup controlAttachView;
    private ImageView startButton;
    private ClipProgressBar bufferBar;
    private TextView remainTimeView;
    private SeekBar seekBar;
    private LinearLayout funcBar;
    private ImageView fullscreenButton;
    /**
     * Both default values are replaced by the six-argument constructor.
     */
    public int widthValue = 259;
    public int heightValue = 21;
    /**
     * Gate read by shouldBlockUri: set true by the constructor and onStart, and false by onPause.
     */
    boolean playing;
    private boolean prepared;
    /**
     * True while the user drags the seek bar; onProgressChanged then skips setProgress so player
     * updates do not move the thumb under the finger.
     */
    private boolean seeking = false;
    /**
     * Percent of the duration chosen during a drag, turned into milliseconds in
     * onStopTrackingTouch.
     */
    private int seekProgress = 0;
    private int lastProgress = -1;
    private boolean hideControls;
    private boolean hideFullscreen = false;
    private int mode;
    /**
     * dismissDialog clears this reference after a successful dismiss.
     */
    private Dialog dialog;

    /**
     * Stores the settings before initViews because setupView reads hideFullscreen while building
     * the views.
     */
    public TemplateVideoOpController(@NonNull Context context, int width, int height, int mode, boolean hideControls, boolean hideFullscreen) {
        this(context, null);
        MethodBeat.i(2409);
        this.widthValue = width;
        this.heightValue = height;
        this.mode = mode;
        this.playing = true;
        this.hideControls = hideControls;
        this.hideFullscreen = hideFullscreen;
        initViews();
        MethodBeat.o(2409);
    }

    /**
     * Inflates nothing, so used alone it leaves every view field null and the playback callbacks
     * that touch them would throw.
     */
    public TemplateVideoOpController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        MethodBeat.i(2410);
        // Attaches to this view, so the findViewById calls in setupView find the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(com.fenlano.bumblebee.publish.R.Layout2.munity_template_video_control_layout, this, true);
        setupView();
        MethodBeat.o(2410);
    }

    private void setupView() {
        // progress line
        bufferBar = (ClipProgressBar) findViewById(com.fenlano.bumblebee.publish.R.Id.template_control_buffer_bar);
        // func bar
        funcBar = (LinearLayout) findViewById(com.fenlano.bumblebee.publish.R.Id.template_control_func_bar);
        // start btn
        startButton = (ImageView) findViewById(com.fenlano.bumblebee.publish.R.Id.template_control_start_func_view);
        // seek bar
        seekBar = (SeekBar) findViewById(com.fenlano.bumblebee.publish.R.Id.template_control_progress_func_view);
        // remain time view
        remainTimeView = (TextView) findViewById(com.fenlano.bumblebee.publish.R.Id.template_control_remain_time_view);
        // fullscreen btn
        fullscreenButton = (ImageView) findViewById(com.fenlano.bumblebee.publish.R.Id.template_control_fullscreen_func_btn);

        // start button click listener
        startButton.setOnClickListener(this);
        // fullscreen button click listener
        fullscreenButton.setOnClickListener(this);

        // start state
        setupState();

        // play/pause state
        updatePlayButton();

        // When the fullscreen button is hidden, the function bar gets 12dp of right padding in its
        // place; otherwise the padding is reset to zero.
        if (hideFullscreen) {
            fullscreenButton.setVisibility(GONE);
            funcBar.setPadding(0, 0, ScreenUtil.dp2px(12.0f), 0);
        } else {
            fullscreenButton.setVisibility(VISIBLE);
            funcBar.setPadding(0, 0, 0, 0);
        }

        // seek bar tracking: seeks to the dragged percentage on release
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MethodBeat.i(2406);
                // Only user drags during tracking update seekProgress; the setProgress calls made
                // from playback progress arrive with fromUser false and are ignored.
                if (seeking && fromUser) {
                    seekProgress = progress;
                }
                MethodBeat.o(2406);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MethodBeat.i(2407);
                seeking = true;
                // Seeds seekProgress with the current position, so a touch that does not move the
                // thumb seeks back to where playback already is. For example, 30000 ms into 120000
                // ms gives 25. The duration check avoids dividing by zero.
                seekProgress = 0;
                if (mediaControl != null && mediaControl.getDuration() > 0) {
                    seekProgress = (int) (mediaControl.getCurrentPosition() * 100
                            / mediaControl.getDuration());
                }
                MethodBeat.o(2407);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MethodBeat.i(2408);
                if (mediaControl != null) {
                    // Multiplies before dividing to convert the percent back to milliseconds:
                    // duration 120000 with seekProgress 40 seeks to 48000. Without a player, only
                    // the drag state is reset.
                    long time = mediaControl.getDuration() * seekProgress / 100;
                    mediaControl.seekTo(time);
                }
                seeking = false;
                seekProgress = 0;
                MethodBeat.o(2408);
            }
        });
    }

    private void setupState() {
    }

    private void updatePlayButton() {
        MethodBeat.i(2411);
        // Before setMediaControl runs there is no player, so the icon keeps its layout default.
        if (mediaControl == null) {
            MethodBeat.o(2411);
            return;
        }
        if (mediaControl.isPlaying()) {
            startButton.setImageResource(com.fenlano.bumblebee.publish.R.Drawable2.munity_template_stop);
        } else {
            startButton.setImageResource(com.fenlano.bumblebee.publish.R.Drawable2.munity_template_play);
        }
        MethodBeat.o(2411);
    }

    @Override
    public void setupControls() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onUriChanged(Uri uri) {
        MethodBeat.i(2412);
        // A new source starts hidden behind the buffer bar until onPrepared or onLoadEnd reveals
        // the controls.
        bufferBar.setVisibility(VISIBLE);
        funcBar.setVisibility(GONE);
        MethodBeat.o(2412);
    }

    @Override
    public void onPlayerState(int state) {
        MethodBeat.i(2413);
        super.onPlayerState(state);
        updatePlayButton();
        MethodBeat.o(2413);
    }

    @Override
    public void onPrepared() {
        MethodBeat.i(2414);
        bufferBar.setVisibility(GONE);
        prepared = true;
        // Clips of 5000 ms or less never show the function bar, and onProgressChanged skips the
        // seek bar and time updates for them. This line dereferences mediaControl without a null
        // check, so setMediaControl must come first.
        if (mediaControl.getDuration() > 5000) {
            funcBar.setVisibility(VISIBLE);
        }
        updatePlayButton();
        MethodBeat.o(2414);
    }

    @Override
    public void onLoadStart(int statusCode) {
        MethodBeat.i(2415);
        bufferBar.setVisibility(VISIBLE);
        funcBar.setVisibility(GONE);
        updatePlayButton();
        MethodBeat.o(2415);
    }

    @Override
    public void onLoadEnd(int statusCode) {
        MethodBeat.i(2416);
        bufferBar.setVisibility(GONE);
        // Same five-second rule as onPrepared, and it likewise requires mediaControl to be set.
        if (mediaControl.getDuration() > 5000) {
            funcBar.setVisibility(VISIBLE);
        }
        updatePlayButton();
        MethodBeat.o(2416);
    }

    @Override
    public void onProgressChanged(long current, long duration) {
        MethodBeat.i(2417);
        if (duration > 5000) {
            // Percent of playback: 45000 of 180000 ms gives 25. The result is pushed to the seek
            // bar only when no drag is in progress.
            long ratio = current * 100 / duration;
            int progress = (int) ratio;
            if (!seeking) {
                seekBar.setProgress(progress);
            }
            // Shows time left, not time played: 180000 minus 45000 gives 135000 ms, displayed as
            // "-02:15".
            String remainTime = formatRemainTime(duration - current);
            remainTimeView.setText(remainTime);
        }
        updatePlayButton();
        MethodBeat.o(2417);
    }

    private String formatRemainTime(long time) {
        MethodBeat.i(2418);
        // At 100 ms or less it returns a fixed zero string, which has a space after the dash,
        // unlike the computed forms.
        if (time <= 100) {
            MethodBeat.o(2418);
            return "- 00:00";
        }
        long hour = time / 1000 / 60 / 60;
        long minute = time / 1000 / 60 % 60;
        long second = time / 1000 % 60;
        // Adding 100 and dropping the first character zero-pads to two digits: minute 7 becomes
        // "107", then "07".
        long ht = 100 + minute;
        String minuteFormat = String.format("%d", ht).substring(1);
        ht = 100 + second;
        String secondFormat = String.format("%d", ht).substring(1);
        String result;
        if (hour == 0) {
            result = String.format("-%s:%s", minuteFormat, secondFormat);
        } else {
            // Hours are not padded: 3723000 ms gives hour 1, minute 2 and second 3, shown as
            // "-1:02:03".
            result = String.format("-%s:%s:%s", hour, minuteFormat, secondFormat);
        }
        MethodBeat.o(2418);
        return result;
    }

    @Override
    public void onPause() {
        MethodBeat.i(2419);
        playing = false;
        dismissDialog();
        updatePlayButton();
        MethodBeat.o(2419);
    }

    @Override
    public void onStart() {
        MethodBeat.i(2420);
        playing = true;
        // The buffer bar animation is restarted only while the bar is showing, which is between
        // load start and load end or prepare.
        if (bufferBar != null && bufferBar.getVisibility() == View.VISIBLE) {
            bufferBar.start();
        }
        updatePlayButton();
        MethodBeat.o(2420);
    }

    // Blocks playback when offline or when not in the playing state.
    @Override
    public boolean shouldBlockUri(Uri uri) {
        MethodBeat.i(2421);
        // Offline requests are refused with a toast before the playing check is reached.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            QkToast.show(BaseApplication.getInstance(), "您的网络断了，请检查您的网络");
            MethodBeat.o(2421);
            return true;
        }

        // playing is false after onPause, so playback requests are refused until onStart
        // sets it again. The constructor starts it as true.
        if (!playing) {
            MethodBeat.o(2421);
            return true;
        }
        MethodBeat.o(2421);
        return false;
    }

    @Override
    public boolean shouldInterceptUri(Uri uri) {
        MethodBeat.i(2422);
        // Intercepts when there is no connection or when the connection is a mobile network.
        boolean intercept = !NetworkUtil.isNetworkConnected(getContext()) || NetworkUtil.isMobileNetwork(App.get());
        MethodBeat.o(2422);
        return intercept;
    }

    @Override
    public boolean shouldInterceptState(int keyCode) {
        return false;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return controlAttachView;
    }

    public void setControlAttachView(ViewGroup controlAttachView) {
        this.controlAttachView = controlAttachView;
    }

    @Override
    public void setMediaControl(MediaControl mediaControl) {
        MethodBeat.i(2423);
        super.setMediaControl(mediaControl);
        // Without this registration the player would never call the shouldBlockUri,
        // shouldInterceptUri or shouldInterceptState methods here.
        mediaControl.setMediaIntercept(this);
        MethodBeat.o(2423);
    }

    @Override
    public void onError(int code, String errorMsg) {
        MethodBeat.i(2424);
        super.onError(code, errorMsg);
        // Every player error shows an error toast and then refreshes the play icon.
        setIsUnConnectState(false);
        updatePlayButton();
        MethodBeat.o(2424);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(2425);
        super.onDetachedFromWindow();
        dismissDialog();
        MethodBeat.o(2425);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(2426);
        super.onAttachedToWindow();
        MethodBeat.o(2426);
    }

    private void setIsUnConnectState(boolean isClear) {
        MethodBeat.i(2427);
        QkToast.show(BaseApplication.getInstance(), "视频加载出错");
        MethodBeat.o(2427);
    }


    public void dismissDialog() {
        MethodBeat.i(2428);
        if (dialog != null) {
            // Any exception is printed. When dismiss throws, the line that clears the reference is
            // skipped, so the dialog is kept.
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(2428);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(2429);
        int id = v.getId();
        // Toggles based on the player's live state rather than the playing field, then redraws the
        // icon. With no player, only the redraw runs, and it returns early.
        if (id == com.fenlano.bumblebee.publish.R.Id.template_control_start_func_view) {
            if (mediaControl != null) {
                if (mediaControl.isPlaying()) {
                    mediaControl.pause();
                } else {
                    mediaControl.start();
                }
            }
            updatePlayButton();
        }
        if (id == com.fenlano.bumblebee.publish.R.Id.template_control_fullscreen_func_btn){
        }
        MethodBeat.o(2429);
    }
}
