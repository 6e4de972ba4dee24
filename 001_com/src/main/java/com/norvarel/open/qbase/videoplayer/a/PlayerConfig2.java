package com.norvarel.open.qbase.videoplayer.a;

/**
 * Player settings. Both constructors are private, so instances come only from ConfigBuilder.
 */
public class PlayerConfig2 {
    public boolean enableCache;
    public boolean muted;
    public boolean looping;
    public MediaPlayer2 player = null;
    public boolean progressEnabled;
    public boolean enableTextureView;//是否启用TextureView
    public boolean keepScreenOn;//视频播放时保持屏幕启用
    public boolean enableMediaCodec = false;
    public int playerType = 0;
    public boolean fullscreen;
    public int aspectRatio;  //长宽比
    public boolean showControls;//是否显示控制视图
    public boolean showLoading;
    public boolean autoPlay = true; //是否自动播放
    public boolean enableSubtitle;
    public int timeoutMs = 5000;
    public String title;
    public int backgroundColor = 0xff000000;
    public int updateIntervalMs = 500;

    /**
     * Field initialisers supply the defaults: autoPlay true, timeoutMs 5000, opaque black
     * background, updateIntervalMs 500, playerType 0.
     */
    private PlayerConfig2() {
    }

    /**
     * Copies every field one by one. A field added to the class must also be copied here, or built
     * configs silently get its default. The player reference is shared, not duplicated.
     */
    private PlayerConfig2(PlayerConfig2 config) {
        enableCache = config.enableCache;
        muted = config.muted;
        looping = config.looping;
        player = config.player;
        progressEnabled = config.progressEnabled;
        enableTextureView = config.enableTextureView;
        keepScreenOn = config.keepScreenOn;
        enableMediaCodec = config.enableMediaCodec;
        playerType = config.playerType;
        fullscreen = config.fullscreen;
        aspectRatio = config.aspectRatio;
        showControls = config.showControls;
        autoPlay = config.autoPlay;
        enableSubtitle = config.enableSubtitle;
        timeoutMs = config.timeoutMs;
        backgroundColor = config.backgroundColor;
        updateIntervalMs = config.updateIntervalMs;
        showLoading = config.showLoading;
        title = config.title;
    }

    /**
     * Only some fields have setters. The rest keep their defaults unless set on the built object,
     * since every field is public.
     */
    public static class ConfigBuilder {
        private PlayerConfig2 config;

        public ConfigBuilder() {
            config = new PlayerConfig2();
        }

        public ConfigBuilder setTitle(String title) {
            config.title = title;
            return this;
        }

        public ConfigBuilder enableFullscreen() {
            config.fullscreen = true;
            return this;
        }

        public ConfigBuilder setAutoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public ConfigBuilder enableCache() {
            config.enableCache = true;
            return this;
        }

        public ConfigBuilder setPlayerType(int playerType) {
            config.playerType = playerType;
            return this;
        }

        public ConfigBuilder setAspectRatio(int aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public ConfigBuilder setShowControls(boolean showControls) {
            config.showControls = showControls;
            return this;
        }

        public ConfigBuilder enableTextureView() {
            config.enableTextureView = true;
            return this;
        }

        /**
         * Returns a copy, so later setter calls or reuse of the builder do not change configs
         * already built.
         */
        public PlayerConfig2 build() {
            return new PlayerConfig2(config);
        }
    }
}
