/*
 * Keeps a small pool of MediaPlayerManager instances and sends every playback call to one selected
 * "current" player. playUri stops the current player, then picks a pooled player already tied to
 * the given Uri, a new one while the pool holds fewer than three, or one whose getUri() returns
 * null. It hands that player the stored PlayerConfig2 and remembers the Uri. playUri does not
 * start playback; a later restart() plays the remembered Uri. Because the pool only grows and
 * never removes players, stopAll can reach every player ever created.
 */
package com.fenlano.bumblebee.common.player;

import android.content.Context;
import android.net.Uri;

import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.PlayerListener;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayDeque;
import java.util.Iterator;

public class VideoPlayerPool implements MediaControl {

    private Context context;
    /**
     * Seeded with one player by the constructor; playUri appends only while size is below
     * maxPlayers, so the deque never holds more than three players.
     */
    private ArrayDeque<MediaPlayerManager> playerQueue;
    /**
     * Target of all delegating methods; set in the constructor and later only to a queue member or
     * a newly queued player, so it is never null in this code.
     */
    private MediaPlayerManager currentPlayer;
    private int maxPlayers;
    /**
     * Last Uri accepted by playUri; while it is still null, restart does nothing.
     */
    private Uri uri;
    /**
     * Passed to the chosen player on every playUri call, including as null if setMediaListener was
     * never called.
     */
    private PlayerConfig2 mediaListener = null;


    public VideoPlayerPool(Context context) {
        MethodBeat.i(2950);
        this.context = context;
        // Seeding the pool gives the delegating methods a player before the first playUri.
        currentPlayer = new MediaPlayerManager(context);
        maxPlayers = 3;
        playerQueue = new ArrayDeque<MediaPlayerManager>(maxPlayers);
        playerQueue.addFirst(currentPlayer);
        MethodBeat.o(2950);
    }

    @Override
    public void start() {
        MethodBeat.i(2951);
        if (null != currentPlayer) {
            currentPlayer.start();
        }
        MethodBeat.o(2951);
    }

    @Override
    public void pause() {
        MethodBeat.i(2952);
        if (null != currentPlayer) {
            currentPlayer.pause();
        }
        MethodBeat.o(2952);
    }


    /**
     * Releases the current player and then detaches its controller, whereas release() below only
     * detaches the controller.
     */
    public void pauseAndRelease() {
        MethodBeat.i(2953);
        if (null != currentPlayer) {
            currentPlayer.release();
            currentPlayer.detachController();
        }
        MethodBeat.o(2953);
    }


    @Override
    public boolean isPlaying() {
        MethodBeat.i(2954);
        boolean playing = (null != currentPlayer) ? currentPlayer.isPlaying() : false;
        MethodBeat.o(2954);
        return playing;
    }

    public boolean isCompleted() {
        MethodBeat.i(2955);
        boolean completed = (null != currentPlayer) ? currentPlayer.isCompleted() : false;
        MethodBeat.o(2955);
        return completed;
    }

    @Override
    public long getDuration() {
        MethodBeat.i(2956);
        long duration = (null != currentPlayer) ? currentPlayer.getDuration() : 0;
        MethodBeat.o(2956);
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        MethodBeat.i(2957);
        long currentPosition = (null != currentPlayer) ? currentPlayer.getCurrentPosition() : 0;
        MethodBeat.o(2957);
        return currentPosition;
    }

    @Override
    public long getWatchTime() {
        MethodBeat.i(2958);
        long watchTime = (null != currentPlayer) ? currentPlayer.getWatchTime() : 0;
        MethodBeat.o(2958);
        return watchTime;
    }

    @Override
    public void seekTo(long pos) {
        MethodBeat.i(2959);
        if (null != currentPlayer) {
            currentPlayer.seekTo(pos);
        }
        MethodBeat.o(2959);
    }

    public void stopPlayback() {
        MethodBeat.i(2960);
        if (null != currentPlayer) {
            currentPlayer.stop();
        }
        MethodBeat.o(2960);
    }


    /**
     * Only players selected by a later playUri receive this config, because setConfig is applied
     * there.
     */
    public void setMediaListener(PlayerConfig2 mPlayerListener) {
        this.mediaListener = mPlayerListener;
    }


    @Override
    public void setVideoController(BaseVideoController controller) {
        MethodBeat.i(2961);
        currentPlayer.setVideoController(controller);
        MethodBeat.o(2961);
    }

    public void release() {
        MethodBeat.i(2962);
        currentPlayer.detachController();
        MethodBeat.o(2962);
    }

    @Override
    public void addListener(PlayerListener listener) {
        MethodBeat.i(2963);
        currentPlayer.addListener(listener);
        MethodBeat.o(2963);
    }

    @Override
    public void setMediaIntercept(MediaIntercept mediaIntercept) {
        MethodBeat.i(2964);
        currentPlayer.setMediaIntercept(mediaIntercept);
        MethodBeat.o(2964);
    }

    public void stop() {
        MethodBeat.i(2965);
        currentPlayer.stop();
        MethodBeat.o(2965);
    }

    @Override
    public void resume() {
        MethodBeat.i(2966);
        currentPlayer.resume();
        MethodBeat.o(2966);
    }

    @Override
    public void reset() {
        if (null != currentPlayer) {
            currentPlayer.reset();
        }
    }

    @Override
    public void retry() {
        if (null != currentPlayer) {
            currentPlayer.retry();
        }
    }

    @Override
    public void destroy() {
        if (null != currentPlayer) {
            currentPlayer.destroy();
        }
    }

    /**
     * Stops every pooled player, not only the current one.
     */
    public void stopAll() {
        MethodBeat.i(2967);
        Iterator itr = playerQueue.iterator();

        while (itr.hasNext()) {
            MediaPlayerManager mPlayer = (MediaPlayerManager) itr.next();
            mPlayer.stop();
        }
        MethodBeat.o(2967);
    }

    /**
     * A null uri is ignored, and currentPlayer and the stored uri stay unchanged.
     */
    public void playUri(Uri uri) {
        MethodBeat.i(2968);
        if (uri != null) {
            /*
             * 调用前先停掉当前视频
             * */
            if (null != currentPlayer) {
                // Stopping first means the outgoing video is halted before another pooled player
                // takes over as current.
                currentPlayer.stop();
            }

            //检测该视频是否已经在播放队列里面的
            Iterator itr = playerQueue.iterator();
            while (itr.hasNext()) {
                MediaPlayerManager mPlayer = (MediaPlayerManager) itr.next();
                // Matching uses Uri.equals, so the same address passed as a new Uri object still
                // finds its existing player.
                if (uri.equals(mPlayer.getUri())) {
                    currentPlayer = mPlayer;
                    Logger.debug("队列中存在->" + uri.toString());
                    break;
                }
            }

            if (null == currentPlayer || !uri.equals(currentPlayer.getUri())) {
                // Example: on the first playUri the deque holds only the seeded player, so if that
                // player's Uri differs, a second player is appended (size 2). A further new Uri
                // makes it 3, and after that no more players are created.
                if (playerQueue.size() >= maxPlayers) {
                    //取出空闲的播放器来重复使用
                    itr = playerQueue.iterator();
                    // Reuses the first player, in queue order, whose getUri() returns null.
                    while (itr.hasNext()) {
                        MediaPlayerManager mPlayer = (MediaPlayerManager) itr.next();
                        if (null == mPlayer.getUri()) {
                            currentPlayer = mPlayer;
                            break;
                        }
                    }

                    if (null == currentPlayer) {
                        currentPlayer = playerQueue.peekFirst();
                        currentPlayer.stop();
                    }
                } else {
                    currentPlayer = new MediaPlayerManager(context);
                    playerQueue.addLast(currentPlayer);
                }
            }

            // The config is applied on every call, so a player that is reused from the queue also
            // gets the latest listener.
            currentPlayer.setConfig(mediaListener);

            this.uri = uri;
        }
        MethodBeat.o(2968);
    }

    /**
     * Plays the Uri remembered by playUri from position 0 on whichever player playUri selected, so
     * playUri must come first.
     */
    public void restart() {
        MethodBeat.i(2969);
        if (null != currentPlayer && null != uri) {
            currentPlayer.play(uri, 0L, false);
        }
        MethodBeat.o(2969);
    }
}
