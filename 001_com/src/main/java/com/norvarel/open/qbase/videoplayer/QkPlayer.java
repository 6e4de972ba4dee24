/*
 * Manages a pool of at most three QkVideoView instances so list items can be preloaded and
 * switched to without building a new view each time. One pooled view is currentView: playback,
 * control and listener calls act on it, and attachTo places it in the container. preLoad and
 * switchToUriAt both get a view from obtainView and then move it to the tail of the deque.
 * obtainView reuses the view already holding the URI, else a view whose isValid is true, else the
 * least recently moved view that is not current. switchToUriAt only selects the view; play then
 * starts currentUri from position 0.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.player.MediaPlayer2;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.PlayerListener;
import com.norvarel.platform.log.Logger;
import com.norvarel.open.qbase.R;

import java.util.ArrayDeque;

public class QkPlayer implements MediaControl {
    private Context context;
    private QkVideoView currentView;
    //带控制器的播放原件，本身具有渲染视频的能力
    private PlayerConfig2 playerConfig = null;
    private ViewGroup containerView = null;

    //试图池，最大三个
    private ArrayDeque<QkVideoView> viewPool;
    /**
     * Pool capacity. obtainView creates a new view only while the pool holds fewer than this many,
     * and views enter the pool only one at a time, so the size never goes past it.
     */
    private int maxViewCount;

    /**
     * Set by switchToUriAt and read by play; null until the first switch with a non-null uri.
     */
    private Uri currentUri;

    /**
     * The first view is both currentView and the head of the pool, the position that obtainView
     * scans first.
     */
    public QkPlayer(Context context) {
        this.context = context;
        currentView = new QkVideoView(context);
        currentView.setId(R.Id.video_view);
        maxViewCount = 3;
        viewPool = new ArrayDeque<>(maxViewCount);
        viewPool.addFirst(currentView);

    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        if (null != currentView) {
            currentView.start();
        }
    }

    /**
     * 暂停当前播放
     */
    @Override
    public void pause() {
        if (null != currentView) {
            currentView.pause();
        }
    }

    public void stop() {
        if (currentView != null) {
            currentView.stop();
        }
    }

    /**
     * Unlike release, leaves the view in its container and drops its controller after releasing
     * the player.
     */
    public void releaseCurrent() {
        if (null != currentView) {
            currentView.release();
            currentView.removeVideoController();
        }
    }

    /*判断播放器是否正在播放
    * */
    @Override
    public boolean isPlaying() {
        return currentView != null ? currentView.isPlaying() : false;
    }

    public boolean isBuffering() {
        return currentView != null && currentView.isBuffering();
    }

    public boolean isPrepared() {
        return currentView != null ? currentView.isPlayerReady() : false;
    }

    @Override
    public long getDuration() {
        return currentView != null ? currentView.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return currentView != null ? currentView.getCurrentPosition() : 0;
    }

    @Override
    public long getWatchTime() {
        return currentView != null ? currentView.getWatchTime() : 0;
    }

    /**
     * 移动到指定位置
     */
    @Override
    public void seekTo(long duration) {
        if (currentView != null) {
            currentView.seekTo(duration);
        }
    }

    /**
     * 设置播放器静音
     */
    public void setMute(boolean isMute) {
        if (currentView != null) {
            currentView.setMute(isMute);
        }
    }

    /**
     * Destroys only currentView and takes it out of the container; the other pool views are
     * untouched, while destroy reaches all of them.
     */
    @Override
    public void release() {
        if (currentView != null) {
            currentView.destroy();
        }
        if (containerView != null) {
            containerView.removeView(currentView);
        }
    }

    private void logViewState(String action, QkVideoView qkVideoView) {

        if (null == qkVideoView) {
            Logger.debug("PlayerAttachListManager", action + ":" + "qkVideoView" + " is null");
            return;
        }

        MediaPlayer2 mediaPlayer = qkVideoView.getMediaPlayer();
        Logger.debug("PlayerAttachListManager", action + ":" + "qkVideoView" + "@" + qkVideoView.hashCode() + ";getVideoUri= " + UriUtils.parsePath(qkVideoView.getVideoUri()) + " ;valid=" + qkVideoView.isValid() +
                " ;getVideoPositionAtList=" + qkVideoView.getVideoPositionAtList() +
                (mediaPlayer == null ? ";getMediaPlayer:" + "null" : ";getMediaPlayer" + "@" + mediaPlayer.hashCode() + ";getMediaPlayerUri= " + mediaPlayer.getDataSource()));
    }

    private void logAllViews() {

        for (QkVideoView mQkVideoView : viewPool) {
            logViewState("list all", mQkVideoView);
        }

    }

    /**
     * Picks a view for uri in this order. First, the pool view already holding uri. If the pool is
     * full, the first view with isValid true, then the first view that is not currentView,
     * scanning from the head so the least recently moved view goes first. Otherwise, a new view
     * with the stored config, which this method does not add to the pool. uri must be non-null
     * because equals is called on it. Example: a full pool [A(current), B, C] with all views
     * invalid gives B for a new uri.
     */
    private QkVideoView obtainView(Uri uri) {
        for (QkVideoView qkVideoView : viewPool) {
            if (uri.equals(qkVideoView.getVideoUri())) {//这个view 以前started过,这个是要播放的视频
                return qkVideoView;
            }
        }

        if (viewPool.size() >= maxViewCount) {//池子中没有这个uri的视频,池子中又的确已经塞满了

            //1.先从池子中拿出一个没有used的黄牛党
            for (QkVideoView qkVideoView : viewPool) {
                //如果是valid的，那么就是黄牛党，要么在切换中要么在当前页，要么在preload中
                if (qkVideoView.isValid()) {//这个view没被使用过
                    Logger.debug("PlayerAttachListManager", "preload in no used bucket");
                    return qkVideoView;
                }
            }

            //2.从被预加载过的中拿出一个把这个视频抢过来
            int index = 0;
            for (QkVideoView qkVideoView : viewPool) {
                if (!qkVideoView.equals(currentView)) {//这个view 虽然不是当前播放的这个view，但是被引用过
                    Logger.debug("PlayerAttachListManager", "preload in used bucket: index:" + index);
                    if (isDebug()) {
                        logAllViews();
                    }
                    return qkVideoView;
                }
                index++;
            }

            Logger.error("PlayerAttachListManager", "should not go to there");

            return null;

        } else {
            // Not yet in the pool; preLoad and switchToUriAt add it with addLast, which is how the
            // pool grows toward maxViewCount.
            QkVideoView qkVideoView = new QkVideoView(context);
            currentView.setId(R.Id.video_view);
            if (this.playerConfig != null) {
                qkVideoView.setPlayerConfig(this.playerConfig);
            }
            return qkVideoView;
        }

    }

    private boolean isDebug() {
        return App.isDebug();
    }

    /**
     * Loads uri into a pooled view without making it current. Marking it invalid stops a later
     * full-pool search from taking it first, and the stored position is what releaseFarViews
     * measures. A null uri only logs.
     */
    public void preLoad(Uri uri, int positionAtList) {
        Logger.debug("PlayerAttachListManager", "preLoad start :" + UriUtils.parsePath(uri));
        if (null != uri) {

            QkVideoView qkVideoView = obtainView(uri);
            if (isDebug()) {
                logViewState("remove", qkVideoView);
            }

            // The stored config is applied even when it is null, whereas obtainView skips a null
            // config.
            qkVideoView.setPlayerConfig(playerConfig);
            qkVideoView.preLoad(uri);
            //预加载的置为无效
            qkVideoView.setValid(false);
            //设置位置
            qkVideoView.setVideoPositionAtList(positionAtList);

            if (isDebug()) {
                logViewState("add", qkVideoView);
            }
            //移动到队尾
            viewPool.remove(qkVideoView);
            // Removing and then adding at the tail keeps each view in the pool once and makes this
            // view the last one picked by the non-current fallback in obtainView. Example: with
            // [A(current), B, C], preloading a new uri picks B and leaves [A, C, B].
            viewPool.addLast(qkVideoView);
        }
        Logger.debug("PlayerAttachListManager", "preLoad end :" + UriUtils.parsePath(uri));
    }

    public void setPlayerConfig(PlayerConfig2 playerConfig) {
        this.playerConfig = playerConfig;
    }

    /**
     * Goes only to the view that is current at call time; after switchToUriAt changes currentView,
     * the new view does not receive it.
     */
    @Override
    public void setVideoController(BaseVideoController videoController) {
        currentView.setVideoController(videoController);
    }

    /**
     * The same rule holds: a listener added here stays on this view after a switch.
     */
    @Override
    public void addListener(PlayerListener videoListener) {
        currentView.addListener(videoListener);
    }

    /**
     * Removes any QkVideoView children from the new container, detaches currentView from its old
     * parent and then adds it filling the container. Detaching first is needed because Android
     * throws when a view that already has a parent is added again. Returns this for chaining.
     */
    public QkPlayer attachTo(ViewGroup containerView) {
        this.containerView = containerView;
        //防止重复添加
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View child = containerView.getChildAt(i);
            if (child instanceof QkVideoView) {
                containerView.removeView(child);
            }
        }

        //保证qkPlayer有且只有一个唯一的容器
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            parent.removeView(currentView);
        }
        this.containerView.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return this;
    }

    @Override
    public void setMediaIntercept(MediaIntercept mediaIntercept) {
        currentView.setMediaIntercept(mediaIntercept);
    }

    @Override
    public void reset() {
        currentView.reset();
    }

    /**
     * Finishes playback on currentView, then releases every other pool view through pauseOthers.
     */
    public void stopAndRelease() {
        if (null != currentView) {
            currentView.onPlaybackFinished();
        }

        pauseOthers();
    }

    @Override
    public void resume() {
        currentView.resume();
    }

    /**
     * Destroys every pool view but keeps them all in the pool and does not detach currentView from
     * its container.
     */
    @Override
    public void destroy() {
        for (QkVideoView qkVideoView : viewPool) {
            qkVideoView.destroy();
        }
    }

    @Override
    public void retry() {
        if (currentView != null) {
            currentView.retry();
        }
    }

    /**
     * Uses position -1, which releaseFarViews skips, so a view switched to this way is never
     * released by distance.
     */
    public void switchToUri(Uri uri) {
        switchToUriAt(uri, -1);
    }


    /*改变播放源*/
    public void switchToUriAt(Uri uri, int positionAtList) {
        // Destroys the old current view first, then takes a view from obtainView, moves it to the
        // pool tail, marks it invalid and makes it current. It does not load uri: play does that
        // from currentUri. A view that already holds uri is kept as it is, so its preload is
        // reused. A view whose isValid is false is destroyed before reuse.
        Logger.debug("PlayerAttachListManager", "changToNewUri start");
        if (null != uri) {
            if (null != currentView) {
                currentView.destroy();//把之前播放的view释放掉;
            }

            //找到这个uri对应的view，没有就从池子中取一个
            QkVideoView qkVideoView = obtainView(uri);
            qkVideoView.setPlayerConfig(playerConfig);
            currentUri = uri;

            //移动到队尾
            viewPool.remove(qkVideoView);
            viewPool.addLast(qkVideoView);
            if (uri.equals(qkVideoView.getVideoUri())) {//这个view 以前started过,这个是要播放的视频

                //设置为无效了
                qkVideoView.setValid(false);
                qkVideoView.setVideoPositionAtList(positionAtList);

                currentView = qkVideoView;

            } else {
                if (!qkVideoView.isValid()) {//把无效的view destroy掉
                    qkVideoView.destroy();
                }
                qkVideoView.setValid(false);

                qkVideoView.setVideoPositionAtList(positionAtList);
                currentView = qkVideoView;
            }

        } else {
            Logger.debug("PlayerAttachListManager", "changToNewUri end");
        }
    }

    /**
     * Calls release on every pool view except currentView.
     */
    public void pauseOthers() {
        for (QkVideoView qkVideoView : viewPool) {
            if (qkVideoView != currentView) {
                qkVideoView.release();

            }
        }
    }

    /**
     * Other views get release. currentView is destroyed and also detached from its parent.
     */
    public void releaseOthers() {
        for (QkVideoView qkVideoView : viewPool) {
            if (qkVideoView != currentView) {
                qkVideoView.release();

            } else {
                qkVideoView.destroy();

                ViewGroup parent = (ViewGroup) qkVideoView.getParent();
                if (parent != null) {
                    parent.removeView(qkVideoView);
                }
            }
        }
    }

    /**
     * Keeps views within one list slot of currentPosition, and views with position -1. Example:
     * with currentPosition 5, views at 4, 5 and 6 are kept and views at 3 or 7 are released. If
     * the far view is currentView, it is destroyed and detached instead of released. The flag only
     * controls the debug dump.
     */
    public void releaseFarViews(int currentPosition) {
        //保留预加载的两个
        boolean release = false;
        for (QkVideoView qkVideoView : viewPool) {
            if (qkVideoView.getVideoPositionAtList() != -1 && Math.abs(currentPosition - qkVideoView.getVideoPositionAtList()) > 1) {//释放超过一个的
                if (isDebug()) {
                    Logger.debug("PlayerAttachListManager", "release :" + qkVideoView.hashCode() + "; index" + 0);
                }
                release = true;
                if (qkVideoView != currentView) {
                    qkVideoView.release();

                } else {
                    qkVideoView.destroy();

                    ViewGroup parent = (ViewGroup) qkVideoView.getParent();
                    if (parent != null) {
                        parent.removeView(qkVideoView);
                    }
                }
            }
        }

        if (release) {
            if (isDebug()) {
                Logger.debug("PlayerAttachListManager", "currentPosition : " + currentPosition);
                logAllViews();
            }
        }


    }

    /**
     * Starts currentUri on currentView from position 0 with the false flag. It needs a prior
     * switchToUriAt; before one, it only logs.
     */
    public void play() {
        Logger.debug("PlayerAttachListManager", "play start :" + UriUtils.parsePath(currentUri));

        if (null != currentView && null != currentUri) {
            currentView.play(currentUri, Long.valueOf(0), false);
        }
        Logger.debug("PlayerAttachListManager", "play end :" + UriUtils.parsePath(currentUri));
    }


}
