package com.fenlano.bumblebee.common.detail;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;

import java.util.List;
import java.util.Map;

/**
 * Holds the current detail item list, the selected item and their extras. It also loads sources
 * and details through callbacks.
 */
public interface AccountInfoService {

    List<CommonDetailModel> getItems();

    String getTitle();

    String getReferrer();

    String getSource();

    RingDetailConfig getRingConfig();

    void loadSources(String id, MusicSourceCallback callback);

    void loadDetail(String sourceUrl, String id, int appType, DetailCallback callback);

    void setItems(List<CommonDetailModel> list);

    void setSelected(CommonDetailModel selected);

    void setExtras(Map<String, String> extras);

    /**
     * Sets the list, selected item, title and app type in one call.
     */
    void setItemsWithSelection(List<CommonDetailModel> list, CommonDetailModel selected, String title, int appType);

    CommonDetailModel getSelected();

    void clear();

}
