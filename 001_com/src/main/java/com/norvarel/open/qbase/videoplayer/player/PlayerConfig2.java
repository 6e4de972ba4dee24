/*
 * Collects playback settings for a MediaPlayer2 backend through a chained Builder. The Builder
 * changes one private instance, and build() returns a field-by-field copy, so each built config is
 * independent of the builder and of any other built config. Every field is public and non-final,
 * so a built config can still be edited directly. That is the only route to a non-default value
 * for fields with no Builder setter, such as timeoutMs, updateIntervalMs, backgroundColor,
 * keepScreenOn, rememberPosition, scaleType and player.
 */
package com.norvarel.open.qbase.videoplayer.player;

/**
 * Player settings. Both constructors are private, so instances come only from Builder.
 */
public class PlayerConfig2 {
    public boolean enableCache;
    public boolean muted;
    public boolean looping;
    /**
     * Null by default, and no Builder method assigns it, so it stays null unless set on an
     * instance directly.
     */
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
    /**
     * This is the only boolean whose default is true, so setAutoPlay(false) is the Builder's way
     * to turn it off.
     */
    public boolean autoPlay = true; //是否自动播放
    public boolean enableSubtitle;
    /**
     * No Builder method writes this field or updateIntervalMs, so every built config carries 5000
     * and 500 unless the field is assigned after build.
     */
    public int timeoutMs = 5000;
    public String title;
    public int backgroundColor = 0xff000000;
    public int updateIntervalMs = 500;
    public boolean rememberPosition;//记住播放位置
    public boolean trackWatchTime;//统计观看时长
    public boolean autoRotate;//随重力旋转横竖屏
    public boolean adaptAspectRatio;
    public boolean preservePlayingState;//恢复时保持之前的播放状态
    public boolean autoClearSuppress;
    public boolean ignoreAudioFocus;
    public boolean fillParent;//渲染视图填满容器
    public boolean debug;
    public boolean backgroundPlay;
    public boolean enableRender;
    public int version;
    public String tag;
    public String sourceType;
    public int scaleType;
    public int screenScale;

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
        rememberPosition = config.rememberPosition;
        trackWatchTime = config.trackWatchTime;
        autoRotate = config.autoRotate;
        adaptAspectRatio = config.adaptAspectRatio;
        preservePlayingState = config.preservePlayingState;
        autoClearSuppress = config.autoClearSuppress;
        ignoreAudioFocus = config.ignoreAudioFocus;
        fillParent = config.fillParent;
        debug = config.debug;
        backgroundPlay = config.backgroundPlay;
        enableRender = config.enableRender;
        version = config.version;
        tag = config.tag;
        sourceType = config.sourceType;
        scaleType = config.scaleType;
        screenScale = config.screenScale;
    }

    /**
     * Keeps one mutable config for its whole lifetime; each setter writes into it and returns this
     * for chaining. Because build() copies, calling build() twice yields two separate objects with
     * equal values, and a setter called between the two calls changes only the second.
     */
    public static class Builder {
        private PlayerConfig2 config;

        public Builder() {
            config = new PlayerConfig2();
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        /**
         * Like enableCache, enableTextureView, enableBackgroundPlay and enableRender, this can
         * only set its flag to true; a Builder has no way to switch it back off.
         */
        public Builder enableFullscreen() {
            config.fullscreen = true;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public Builder enableCache() {
            config.enableCache = true;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            config.playerType = playerType;
            return this;
        }

        public Builder setAspectRatio(int aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setShowControls(boolean showControls) {
            config.showControls = showControls;
            return this;
        }

        public Builder enableTextureView() {
            config.enableTextureView = true;
            return this;
        }

        /**
         * Same effect as enableLooping(); both delegate to setLooping(true), so the assignment
         * lives in one place.
         */
        public Builder setLooping() {
            return setLooping(true);
        }

        public Builder setLooping(boolean looping) {
            config.looping = looping;
            return this;
        }

        public Builder enableLooping() {
            return setLooping(true);
        }

        public Builder setMute(boolean muted) {
            config.muted = muted;
            return this;
        }

        /**
         * Writes true to ignoreAudioFocus; there is no Builder method that writes false.
         */
        public Builder disableAudioFocus() {
            config.ignoreAudioFocus = true;
            return this;
        }

        public Builder enableWatchTime() {
            config.trackWatchTime = true;
            return this;
        }

        /**
         * Writes preservePlayingState, the field that holds this setting despite the different
         * method name.
         */
        public Builder setRecordPlayingStateEnable(boolean enable) {
            config.preservePlayingState = enable;
            return this;
        }

        public Builder setAutoRotate(boolean autoRotate) {
            config.autoRotate = autoRotate;
            return this;
        }

        /**
         * Writes enableMediaCodec, whose explicit default is false.
         */
        public Builder enableHardwareDecoder() {
            config.enableMediaCodec = true;
            return this;
        }

        public Builder enableBackgroundPlay() {
            config.backgroundPlay = true;
            return this;
        }

        public Builder enableRender() {
            config.enableRender = true;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * Delegates to setDebug, so despite its name it sets the flag rather than querying it, and
         * it returns the builder.
         */
        public Builder isDebug(boolean debug) {
            return setDebug(debug);
        }

        public Builder setVersion(int version) {
            config.version = version;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            config.sourceType = sourceType;
            return this;
        }

        /**
         * Returns a copy, so later setter calls or reuse of the builder do not change configs
         * already built.
         */
        public PlayerConfig2 build() {
            // For example, new Builder().setAutoPlay(false).build() yields autoPlay false, while
            // timeoutMs stays 5000 and playerType stays 0 from the field initialisers.
            return new PlayerConfig2(config);
        }
    }
}
