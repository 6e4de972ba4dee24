/*
 * Exposes the music player as a CoinService registered through QkServiceDeclare, forwarding each
 * call to the MusicPlayerManager singleton. start and stop both reach replay, isActive reports
 * isPlaying, and attach starts the manager's notification with the given Context.
 */
package com.fenlano.bumblebee.discover.music.player.service;

import android.content.Context;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

@QkServiceDeclare(api = CoinService.class)
public class MusicPlayerServiceImpl implements CoinService {

    @Override
    public void start() {
        MethodBeat.i(594);
        MusicPlayerManager.getInstance().replay();
        MethodBeat.o(594);
    }

    @Override
    public void stop() {
        MethodBeat.i(595);
        // replay is reached here only while the manager reports playing; when nothing plays, stop
        // does nothing.
        if (MusicPlayerManager.getInstance().isPlaying()) {
            MusicPlayerManager.getInstance().replay();
        }
        MethodBeat.o(595);
    }

    @Override
    public boolean isActive() {
        MethodBeat.i(596);
        // The result is kept in a local so the MethodBeat exit call runs before the return.
        boolean playing = MusicPlayerManager.getInstance().isPlaying();
        MethodBeat.o(596);
        return playing;
    }

    @Override
    public void attach(Context context) {
        MethodBeat.i(597);
        MusicPlayerManager.getInstance().startNotification(context);
        MethodBeat.o(597);
    }
}
