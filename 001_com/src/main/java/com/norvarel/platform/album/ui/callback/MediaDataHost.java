package com.norvarel.platform.album.ui.callback;

import com.norvarel.platform.album.model.TopicItem;

/**
 * The subtitle name and topic of the custom album.
 */
public interface MediaDataHost {
    String getSubTitlesName();

    void setSubTitlesName(String name);

    TopicItem getTopicItemModel();

    void setTopicItemModel(TopicItem item);
}
