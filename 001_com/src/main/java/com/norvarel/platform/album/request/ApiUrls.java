package com.norvarel.platform.album.request;

import com.norvarel.platform.album.storage.AlbumServiceLocator;

/**
 * 接口URL
 */
class ApiUrls {

    /// 获取所有标签
    public final static String TAGS_ALL_URL = getApiHost() + "/v1/tags/all";
    /// 获取音频标签
    public final static String TAGS_AUDIO_URL = getApiHost() + "/v1/tags/audio";
    /// 获取模版标签
    public final static String TAGS_TEMPLATE_URL = getApiHost() + "/v1/tags/template";
    /// 获取音频列表
    public final static String AUDIOS_URL = getApiHost() + "/v1/audios/";
    /// 获取模版列表
    public final static String TEMPLATES_URL = getApiHost() + "/v1/templates/";
    /// 创建视频
    public final static String VIDEOS_URL = getApiHost() + "/v1/videos";
    /// 获取视频详情
    public final static String VIDEO_DETAIL_URL = getApiHost() + "/v1/videos/";
    /// 获取视频生成进度
    public final static String VIDEO_PROGRESS_URL = getApiHost() + "/v1/videos/%s/progress";
    /// 获取生成的视频
    public final static String MY_VIDEOS_URL = getApiHost() + "/v1/my/videos";
    /// oss签名
    public final static String OSS_SIGN_URL = getOssHost2() + "/bfnix/oss/sign";
    /// topics
    public final static String TOPICS_URL = getOssHost2() + "/bfnix/posts/topics";



    /**
     * The host is read once, when the class loads; the system property "bumblebee.host" replaces
     * the build mode's host. The build mode must therefore be set before
     * ApiUrls is first touched. A later change to it does not affect these constants.
     */
    private static String getApiHost() {
        return System.getProperty("bumblebee.host", AlbumServiceLocator.getBuildMode().getHost());
    }

    /**
     * The OSS and topic URLs use a different host from the main API.
     */
    private static String getOssHost2() {
        return System.getProperty("bumblebee.host", AlbumServiceLocator.getBuildMode().getOssHost());
    }
}
