package com.fenlano.bumblebee.discover.music;

/**
 * How the player moves on after a song: repeat it, go through the list in order, or shuffle.
 * Saved by name under key_play_music_mode.
 */
public enum MusicPlayMode {
    /**
     * Saved by name, so renaming a constant loses a stored choice.
     */
    SINGLE, RECYCLE, RANDOM
}
