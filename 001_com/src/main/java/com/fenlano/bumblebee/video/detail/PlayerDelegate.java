/*
 * Lets callers drive playback through one object whether the wrapped MediaControl is a QkPlayer or
 * a VideoPlayerPool. Calls that MediaControl declares (start, pause, stop, controller, listener,
 * state queries) are forwarded directly. Config, URI, container attach and reset branch on the
 * concrete type, so any other MediaControl implementation ignores them. Every method is a no-op
 * while no player is set: isPlaying then reports false and getCurrentPosition 0, so setPlayer has
 * to come first.
 */
package com.fenlano.bumblebee.video.detail;

import android.net.Uri;
import android.view.ViewGroup;

import com.norvarel.open.qbase.videoplayer.QkPlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.PlayerListener;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.player.VideoPlayerPool;

public class PlayerDelegate {
    /**
     * Replaced without being released when setPlayer is called again.
     */
    private MediaControl player;

    public void setPlayer(MediaControl player) {
        this.player = player;
    }

    public void setPlayerConfig(PlayerConfig2 config) {
        MethodBeat.i(1477);
        if (player != null) {
            if (player instanceof QkPlayer) {
                ((QkPlayer) player).setPlayerConfig(config);
            } else if (player instanceof VideoPlayerPool) {
                ((VideoPlayerPool) player).setMediaListener(config);
            }
        }
        MethodBeat.o(1477);
    }

    public void setVideoUri(Uri uri) {
        MethodBeat.i(1478);
        if (player != null) {
            if (player instanceof QkPlayer) {
                ((QkPlayer) player).switchToUri(uri);
            } else if (player instanceof VideoPlayerPool) {
                ((VideoPlayerPool) player).playUri(uri);
            }
        }
        MethodBeat.o(1478);
    }

    public void setVideoController(BaseVideoController controller) {
        MethodBeat.i(1479);
        if (player != null) {
            player.setVideoController(controller);
        }
        MethodBeat.o(1479);
    }

    public void setPlayerListener(PlayerListener listener) {
        MethodBeat.i(1480);
        if (player != null) {
            player.addListener(listener);
        }
        MethodBeat.o(1480);
    }

    public void attachContainer(ViewGroup container) {
        MethodBeat.i(1481);
        if (player != null) {
            if (player instanceof QkPlayer) {
                // For a QkPlayer, a null container leaves it untouched; otherwise it is attached
                // and playback starts immediately. The pool ignores the container and only
                // restarts.
                if (container != null) {
                    ((QkPlayer) player).attachTo(container).play();
                }
            } else if (player instanceof VideoPlayerPool) {
                ((VideoPlayerPool) player).restart();
            }
        }
        MethodBeat.o(1481);
    }

    public void start() {
        MethodBeat.i(1482);
        if (player != null) {
            player.start();
        }
        MethodBeat.o(1482);
    }

    public void pause() {
        MethodBeat.i(1483);
        if (player != null) {
            player.pause();
        }
        MethodBeat.o(1483);
    }

    public boolean isPlaying() {
        MethodBeat.i(1484);
        boolean flag;
        if (player != null) {
            flag = player.isPlaying();
            // The exit marker is placed in both branches so it is recorded on every path before
            // the return.
            MethodBeat.o(1484);
        } else {
            flag = false;
            MethodBeat.o(1484);
        }
        return flag;
    }

    public long getCurrentPosition() {
        MethodBeat.i(1485);
        long pos;
        if (player != null) {
            pos = player.getCurrentPosition();
            MethodBeat.o(1485);
        } else {
            // With no player the position is reported as 0 rather than failing.
            pos = 0;
            MethodBeat.o(1485);
        }
        return pos;
    }

    public void stop() {
        MethodBeat.i(1486);
        if (player != null) {
            player.stop();
        }
        MethodBeat.o(1486);
    }

    public void reset() {
        MethodBeat.i(1487);
        if (player != null) {
            // Heavier than stop: the QkPlayer is released and the pool stops all its players, yet
            // this delegate keeps its reference afterwards.
            if (player instanceof QkPlayer) {
                ((QkPlayer) player).release();
            } else if (player instanceof VideoPlayerPool) {
                ((VideoPlayerPool) player).stopAll();
            }
        }
        MethodBeat.o(1487);
    }
}
