/*
 * Declares storage for two video configurations, a custom template detail and a classic-mode
 * publish record, plus boolean flags kept under keys the caller chooses; each setting is read or
 * written on its own.
 */
package com.norvarel.platform.album.settings;

import com.norvarel.platform.album.model.PublishData;
import com.norvarel.platform.album.model.TemplateDetail;

public interface AlbumSettings {
    // 获取自定义视频的配置，如果为空则表示没有
    TemplateDetail getCustomSettings();

    // 保存自定义视频的配置，如果为空则表示取消该配置
    void saveCustomSettings(TemplateDetail templateDetail);

    // 保存用户自定义的经典模式视频的配置，如果为空则表示取消该配置
    void saveClassicModelSettings(PublishData classicData);

    // 获取用户自定义的经典模式视频的配置
    PublishData getClassicModelSettings();

    boolean getCachedBoolean(String key, boolean defValue);

    void putCachedBoolean(String key, boolean value);

}
