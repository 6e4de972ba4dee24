package com.norvarel.platform.album.ui.callback;

import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.model.TemplateInfo;

/**
 * Holds the template and music chosen for the custom album.
 */
public interface TemplateHost {
    TemplateInfo getTemplateData();

    void setTemplateData(TemplateInfo data);

    void setAudioData(AudioDetail data);
}
