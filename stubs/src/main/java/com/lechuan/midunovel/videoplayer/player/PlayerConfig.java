package com.lechuan.midunovel.videoplayer.player;

/**
 * Stand-in for the Midu player's PlayerConfig and its Builder.
 */
public class PlayerConfig {

    public boolean looping;
    public int version;
    public int aspectRatio;
    public boolean audioFocus = true;
    public boolean watchTime;
    public boolean recordPlayingState = true;
    public boolean debug;
    public boolean savingProgress = true;

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder setLooping() {
            config.looping = true;
            return this;
        }

        public Builder setVersion(int version) {
            config.version = version;
            return this;
        }

        public Builder setAspectRatio(int aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public Builder disableAudioFocus() {
            config.audioFocus = false;
            return this;
        }

        public Builder enableWatchTime() {
            config.watchTime = true;
            return this;
        }

        public Builder setRecordPlayingStateEnable(boolean enable) {
            config.recordPlayingState = enable;
            return this;
        }

        public Builder isDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
