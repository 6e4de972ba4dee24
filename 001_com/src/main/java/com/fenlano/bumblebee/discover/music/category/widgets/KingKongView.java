/*
 * Shows a horizontal row of icon-and-title entries built from ItemData. setDatas rebuilds the
 * children, tags each entry view with its ItemData, places weighted spacers between entries, and
 * reports one show event per entry. onItemClick reads the tag back, reports a click event and
 * hands the entry's URL to DeepLinkHandler. channelId goes into both events; only the two-argument
 * constructor sets it, so it stays null otherwise.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvarel.open.common.route.DeepLinkHandler;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.discover.R;

import java.util.List;

public class KingKongView extends LinearLayout {

  private String channelId;

  public KingKongView(Context context) {
    super(context);
    MethodBeat.i(194);
    initView();
    MethodBeat.o(194);
  }

  public KingKongView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    MethodBeat.i(195);
    initView();
    MethodBeat.o(195);
  }

  public KingKongView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(196);
    initView();
    MethodBeat.o(196);
  }

  public KingKongView(Context context, String channelId) {
    this(context);
    this.channelId = channelId;
  }

  private void initView() {
    MethodBeat.i(197);
    setOrientation(HORIZONTAL);
    MethodBeat.o(197);
  }

  public void setDatas(List<ItemData> datas) {
    MethodBeat.i(198);
    // A null or empty list returns before removeAllViews, so the previous entries stay on screen.
    if (datas == null || datas.size() == 0) {
      MethodBeat.o(198);
      return;
    }
    removeAllViews();
    int size = datas.size();
    for (int i = 0; i < size; i++) {
      ItemData data = datas.get(i);
      if (data == null) {
        continue;
      }

      // With a null parent, the layout's root params are dropped, and addView gives the entry the
      // LinearLayout default wrap-content params.
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.discover_item_king_kong, null);
      NetworkImageView imageView = view.findViewById(R.id.imv_icon);
      TextView textView = view.findViewById(R.id.tv_des);

      imageView.setImage(data.getImage());
      textView.setText(data.getTitle());

      if (i != 0) {
        addSpacer();
      }

      view.setTag(data);
      addView(view);
      view.setOnClickListener(
          new KingKongClickListener(KingKongView.this));
      EventTracker.reportShowWithExtras("unkown", "music_operation_show", StringJsonBuilder.create()
          .put("type", "kingkong")
          .put("channel_id", this.channelId)
          .put("subject_id", data.getId())
          .getParams());

    }
    MethodBeat.o(198);
  }

  final void onItemClick(View view) {
    MethodBeat.i(200);
    // Only views tagged by setDatas pass this check. The click event is reported before the URL is
    // handled.
    if (view.getTag() != null && view.getTag() instanceof ItemData) {

      ItemData data = (ItemData) view.getTag();
      if (data != null) {

        EventTracker.reportClickEvent("unkown",
            "music_operation_click",
            StringJsonBuilder.create().put("type", "kingkong")
                .put("channel_id", this.channelId)
                .put("subject_id", data.getId()).getParams());
        DeepLinkHandler.handleUri(getContext(), data.getUrl());
      }
    }
    MethodBeat.o(200);
  }

  /**
   * Each spacer has zero width, full height and weight 1, so the spacers split the leftover width
   * equally. Three entries get two spacers, each taking half the free space, which spreads the
   * entries across the row.
   */
  public void addSpacer() {
    MethodBeat.i(199);
    View view = new View(getContext());
    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, -1);
    spacerParams.weight = 1;
    view.setLayoutParams(spacerParams);
    addView(view);
    MethodBeat.o(199);
  }
}
