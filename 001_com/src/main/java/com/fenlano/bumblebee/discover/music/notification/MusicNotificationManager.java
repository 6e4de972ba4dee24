/*
 * Keeps an ongoing notification in step with music playback. Once start() registers this object
 * with MusicPlayNotifier and CommonDetailDataManager, playback and like events call show(). show()
 * rebuilds the collapsed and expanded RemoteViews from the song state it is passed and reposts
 * notification 23 over the previous one. On a song change a default cover is shown at once, and an
 * 800 ms RxJava timer then calls updateCover through MusicNotificationTimerConsumer to load the
 * real artwork, scale it and repost. Button taps go as broadcasts to MusicNotificationReceiver,
 * and a tap on the body opens the main activity on its discover tab.
 */
package com.fenlano.bumblebee.discover.music.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.observer.CommonDetailDataManager;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicNotificationManager implements CommonDetailDataManager.DetailActionListener, MusicPlayNotifier.PlayListener {
    /**
     * The application context from the constructor, used for resources and all PendingIntents;
     * show() takes the system service and builder from its own parameter instead.
     */
    private Context context;
    /**
     * Fetched lazily on the first show() and reused after that.
     */
    private NotificationManager notificationManager;
    private RemoteViews bigView;
    private RemoteViews smallView;
    /**
     * The one pending delayed cover load; cancelTimer disposes it before a new one is scheduled.
     */
    private Disposable timerDisposable;
    /**
     * The bitmap drawn on later reposts. Null or recycled means onChangeToNew reloads artwork even
     * when the song is unchanged.
     */
    private Bitmap cover;
    /**
     * Id of the song whose cover is loaded or loading, compared in onChangeToNew to detect a song
     * change.
     */
    private String songId;

    public MusicNotificationManager() {
        MethodBeat.i(461);
        context = BaseApplication.getInstance();
        MethodBeat.o(461);
    }

    /**
     * Must run before any playback event can reach this object; calling it again adds no second
     * registration.
     */
    public void start() {
        MethodBeat.i(462);
        registerListeners();
        MethodBeat.o(462);
    }

    private void registerListeners() {
        MethodBeat.i(463);
        // Clearing the cover makes the next onChangeToNew load fresh artwork.
        cover = null;
        // The containsObserver checks keep the object from being added twice, which would deliver
        // every event twice.
        if (!MusicPlayNotifier.getInstance().containsObserver(this)) {
            MusicPlayNotifier.getInstance().addObserver(this);
        }

        if (!CommonDetailDataManager.getInstance().containsObserver(this)) {
            CommonDetailDataManager.getInstance().addObserver(this);
        }
        MethodBeat.o(463);
    }

    public void show(Context context, boolean liked, boolean playing, String title, String author, Bitmap cover) {
        MethodBeat.i(464);
        // The early return closes the MethodBeat pairing before leaving, so nothing is posted.
        if (context == null) {
            MethodBeat.o(464);
            return;
        }

        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = null;
        // API 26 and later need a channel; createChannel runs on every show with the same id.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel(notificationManager);
            builder = new NotificationCompat.Builder(context, "chanel_play_music");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // Fresh views on every call mean nothing from the previous song carries over. An empty
        // title or author falls back to the layout's default text, not to the old value.
        bigView = new RemoteViews(BaseApplication.getInstance().getPackageName(), R.layout.discover_view_music_notification);
        smallView = new RemoteViews(BaseApplication.getInstance().getPackageName(), R.layout.discover_view_music_small_notification);

        updateViews(liked, playing, title, author, cover);

        PendingIntent pendingIntent = createContentIntent();

        // Ongoing with auto-cancel off, so neither a swipe nor a tap removes it. smallView is the
        // collapsed layout and bigView the expanded one.
        builder.setAutoCancel(false).setContentText(title).setPriority(NotificationCompat.PRIORITY_HIGH).setOngoing(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(NotificationCompat.CATEGORY_SERVICE).setContentTitle(author)
                .setSmallIcon(R.drawable.app_launcher_icon) //设置小图标
                .setContent(smallView)
                .setContentIntent(pendingIntent)
                .setChannelId("chanel_play_music")
                .setCustomBigContentView(bigView);
        Notification notification = builder.build();
        // The content intent is set again on the built Notification as well as through the
        // builder.
        if (pendingIntent != null) {
            notification.contentIntent = pendingIntent;
        }
        // Posting under id 23 replaces the earlier notification; cancel() removes that same id.
        if (notificationManager != null)
            notificationManager.notify(23, notification);
        MethodBeat.o(464);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager manager) {
        MethodBeat.i(465);
        NotificationChannel channel = new NotificationChannel("chanel_play_music", "Melodia", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(false);
        // The channel hides this on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        MethodBeat.o(465);
    }

    private void updateViews(boolean liked, boolean playing, String title, String author, Bitmap cover) {
        MethodBeat.i(466);
        if (!TextUtils.isEmpty(title)) {
            bigView.setTextViewText(R.id.tv_song_name, title);
            smallView.setTextViewText(R.id.tv_song_name, title);
        }
        if (!TextUtils.isEmpty(author)) {
            bigView.setTextViewText(R.id.tv_song_author, author);
            smallView.setTextViewText(R.id.tv_song_author, author);
        }
        // The like icon follows the liked flag on both layouts.
        bigView.setImageViewResource(R.id.iv_like, liked ? R.drawable.ic_music_notification_like : R.drawable.ic_music_notification_unlike);
        smallView.setImageViewResource(R.id.iv_like, liked ? R.drawable.ic_music_notification_like : R.drawable.ic_music_notification_unlike);

        // While playing, the button shows the pause icon; the receiver chooses pause or resume
        // from the player's real state.
        bigView.setImageViewResource(R.id.iv_player_play, playing ? R.drawable.ic_music_notification_pause : R.drawable.ic_music_notification_play);
        smallView.setImageViewResource(R.id.iv_player_play, playing ? R.drawable.ic_music_notification_pause : R.drawable.ic_music_notification_play);

        // A null or recycled bitmap is skipped. The freshly built views then keep the layout's own
        // image; for a recycled bitmap this also avoids drawing a reclaimed bitmap.
        if (cover != null && !cover.isRecycled()) {
            bigView.setImageViewBitmap(R.id.iv_cover, cover);
            smallView.setImageViewBitmap(R.id.iv_cover, cover);
        }

        // Every button sends a distinct action to MusicNotificationReceiver, which compares it
        // against these same strings.
        bigView.setOnClickPendingIntent(R.id.iv_like, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_LIKE"));
        bigView.setOnClickPendingIntent(R.id.iv_player_pre, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_PRE"));
        bigView.setOnClickPendingIntent(R.id.iv_player_play, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_PLAY"));
        bigView.setOnClickPendingIntent(R.id.iv_player_next, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_NEXT"));
        bigView.setOnClickPendingIntent(R.id.tv_close, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_CLOSE"));

        smallView.setOnClickPendingIntent(R.id.iv_like, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_LIKE"));
        smallView.setOnClickPendingIntent(R.id.iv_player_pre, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_PRE"));
        smallView.setOnClickPendingIntent(R.id.iv_player_play, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_PLAY"));
        smallView.setOnClickPendingIntent(R.id.iv_player_next, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_NEXT"));
        smallView.setOnClickPendingIntent(R.id.tv_close, createActionIntent(context, "com.fenlano.bumblebee.action.MUSIC_CLOSE"));
        MethodBeat.o(466);
    }

    /**
     * All buttons share request code 0, but their intents differ by action, so each button gets
     * its own PendingIntent. FLAG_UPDATE_CURRENT reuses an existing one for the same action.
     */
    public PendingIntent createActionIntent(Context context, String action) {
        MethodBeat.i(467);
        Intent intent = new Intent(context, MusicNotificationReceiver.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        MethodBeat.o(467);
        return pendingIntent;
    }

    /**
     * Routes to the main activity with key_main_tab set to discover. CLEAR_TOP with SINGLE_TOP
     * brings an existing instance forward instead of stacking a new one.
     */
    public PendingIntent createContentIntent() {
        MethodBeat.i(468);
        Bundle bundle = new Bundle();
        bundle.putString("key_main_tab", "discover");

        Intent intent = Router.build("/main_activity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).with(bundle).getIntent(context);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent under request code 23 before
        // creating this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 23, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        MethodBeat.o(468);
        return pendingIntent;
    }

    /**
     * Only removes the notification; the observer registrations and any pending cover timer stay
     * in place.
     */
    public void cancel(Context context) {
        MethodBeat.i(469);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(23);
        }
        MethodBeat.o(469);
    }

    private Context getContext() {
        return context;
    }

    @Override
    public void onChangeToNew(CommonDetailModel songData) {
        MethodBeat.i(470);
        if (getContext() != null) {
            // Example: if the same songId arrives again and a live cover exists, no timer starts
            // and only the text and icons are redrawn. On the first call songId is null, so
            // TextUtils.equals returns false and the load starts.
            if (cover == null || cover.isRecycled() || !TextUtils.equals(songId, songData.getSongId())) {
                // Disposing the earlier timer keeps a slower load for the previous song from
                // replacing this song's cover.
                cancelTimer();
                // The consumer keeps songData, so the artwork loaded belongs to the song that
                // scheduled it.
                timerDisposable = Observable.timer(800L, TimeUnit.MILLISECONDS).subscribe(new MusicNotificationTimerConsumer(this, songData));
                songId = songData.getSongId();
                // The default cover is shown at once while the real artwork loads; a cover already
                // loaded for this song is kept.
                cover = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_ic_default_cover);
            }
            show(getContext(), songData.isLike(), true, songData.getTitle(), songData.getNickname(), cover);
        }
        MethodBeat.o(470);
    }

    /**
     * Called from the timer, which in RxJava runs on the computation scheduler by default, so the
     * blocking getBitmap call runs off the main thread. If the bitmap is null, the default cover
     * stays.
     */
    final void updateCover(CommonDetailModel songData, Long aLong) throws Exception {
        MethodBeat.i(477);
        Bitmap bitmap = ImageLoader.with(getContext()).load(songData.getAvatar()).getBitmap();
        if (bitmap != null) {
            int width = ScreenUtil.dpToPx(48f);
            // Height keeps the aspect ratio by integer division. If dpToPx(48f) gives 144, a
            // 300x200 image becomes 144 by 144*200/300 = 96.
            int height = width * bitmap.getHeight() / bitmap.getWidth();
            cover = Bitmap.createScaledBitmap(bitmap, width, height, false);
            show(getContext(), songData.isLike(), true, songData.getTitle(), songData.getNickname(), cover);
        }
        MethodBeat.o(477);
    }

    /**
     * Sets the field to null after disposing, so a second call does nothing.
     */
    private void cancelTimer() {
        MethodBeat.i(471);
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        MethodBeat.o(471);
    }

    /**
     * The notification shows no progress, so position ticks and duration updates leave it
     * unchanged.
     */
    @Override
    public void onTimeTick(CommonDetailModel songData, long position) {
    }

    /**
     * onPlay, onPause and onCompletion only switch the play icon and keep the current cover.
     */
    @Override
    public void onPlay(CommonDetailModel songData) {
        MethodBeat.i(472);
        show(getContext(), songData.isLike(), true, songData.getTitle(), songData.getNickname(), cover);
        MethodBeat.o(472);
    }

    @Override
    public void onPause(CommonDetailModel songData) {
        MethodBeat.i(473);
        show(getContext(), songData.isLike(), false, songData.getTitle(), songData.getNickname(), cover);
        MethodBeat.o(473);
    }

    @Override
    public void onUpdatePlayDuration(CommonDetailModel songData, long currentPosition, long duration) {
    }

    @Override
    public void onCompletion(CommonDetailModel songData) {
        MethodBeat.i(474);
        show(getContext(), songData.isLike(), false, songData.getTitle(), songData.getNickname(), cover);
        MethodBeat.o(474);
    }

    /**
     * Passing null skips the cover, so the rebuilt views show the layout's image; the cover field
     * itself is kept for later reposts.
     */
    @Override
    public void onError(CommonDetailModel songData, int what, String extra) {
        MethodBeat.i(475);
        show(getContext(), songData.isLike(), false, songData.getTitle(), songData.getNickname(), null);
        MethodBeat.o(475);
    }

    @Override
    public void onDestroy(CommonDetailModel songData) {
    }

    @Override
    public void onPrepared(CommonDetailModel songData) {
    }

    @Override
    public void onBackToListFromMv(List<CommonDetailModel> musicList, CommonDetailModel songData, String taskId, int fromPage) {

    }

    /**
     * A like event carries no play state, so the play icon is set from
     * MusicPlayerManager.isPlaying().
     */
    @Override
    public void onLike(CommonDetailModel songData) {
        MethodBeat.i(476);
        show(getContext(), songData.isLike(), MusicPlayerManager.getInstance().isPlaying(), songData.getTitle(), songData.getNickname(), cover);
        MethodBeat.o(476);
    }

    @Override
    public void onDownload(CommonDetailModel songData) {
    }

    @Override
    public void onSetRing(CommonDetailModel songData) {
    }
}
