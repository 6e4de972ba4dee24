package com.fenlano.bumblebee.discover.music.player.service;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.player.AudioPlayerService;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

/**
 * The app's audio is the music player: a video that starts (ShortVideoFragment's onStart) pauses
 * the song that plays.
 */
@QkServiceDeclare(api = AudioPlayerService.class)
public class AudioPlayerServiceImpl implements AudioPlayerService {

    @Override
    public void stopPlay() {
        // Pauses rather than stops, keeping the song's position; does nothing when idle.
        if (MusicPlayerManager.getInstance().isPlaying()) {
            MusicPlayerManager.getInstance().pause();
        }
    }
}
