/*
 * Shows TemplateInfo entries as grid cards with a cover, a title, a subtitle and a check control
 * that reflects the host's selected template. Tapping the cover, the title or the subtitle opens a
 * preview. Previews are throttled to one per second per adapter. Each preview stores its time in
 * shared preferences, hides the preview tips, records an event and opens the picker. Tapping the
 * check control records an event and hands the template to the host. The adapter does not refresh
 * itself afterwards, so the checked state changes only when the grid is bound again.
 */
package com.norvarel.platform.album.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.ui.CustomTemplateFragment;
import com.norvarel.platform.album.ui.callback.TemplateHost;
import com.norvarel.platform.album.storage.AlbumServiceLocator;
import com.norvarel.feed.video.common.view.RoundImageView;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

public class TemplateGridAdapter extends BaseAdapter {

  private static final String logTag = TemplateGridAdapter.class.getSimpleName();

  private TemplateInfo[] templates;
  private Activity activity;
  private TemplateHost selector;
  private CustomTemplateFragment.PreviewTipsHider previewListener;
  /**
   * Starting at -1 lets the first preview pass, since any current time minus -1 exceeds 1000.
   * Unlike the static timestamp in CustomAlbumImageAdapter, this one belongs to each instance.
   */
  private long lastPreviewTime = -1;

  public TemplateGridAdapter(Activity activity, TemplateInfo[] templates, TemplateHost selector) {
    this.activity = activity;
    // A null list becomes empty here, as it does in setTemplates.
    this.templates = templates == null ? new TemplateInfo[0] : templates;
    this.selector = selector;
  }

  public TemplateGridAdapter setTemplates(TemplateInfo[] templates) {
    this.templates = templates == null ? new TemplateInfo[0] : templates;
    return this;
  }

  public TemplateGridAdapter setPreviewListener(CustomTemplateFragment.PreviewTipsHider previewListener) {
    this.previewListener = previewListener;
    return this;
  }

  @Override public int getCount() {
    return this.templates.length;
  }

  @Override public Object getItem(int position) {
    return this.templates[position];
  }

  @Override public long getItemId(int position) {
    // The template's own id is used, so ids stay with their templates if the array is reordered.
    return this.templates[position].infoId;
  }

  private class TemplateViewHolder {
    RoundImageView coverView;
    TextView titleView;
    TextView subtitleView;
    FrameLayout  checkLayout;
    TextView     checkText;
    ImageView    checkImage;
  }

  @Override public View getView(int position, View view, ViewGroup parent) {
    TemplateViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_list_item_layout, null);
      holder = new TemplateViewHolder();
      holder.coverView = view.findViewById(R.id.template_list_item_cover);
      // The scale type is set once, when the view is inflated.
      holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      holder.titleView = view.findViewById(R.id.template_list_item_title);
      holder.subtitleView = view.findViewById(R.id.template_list_item_subtitle);
      holder.checkLayout = view.findViewById(R.id.template_list_item_check_layout);
      holder.checkText = view.findViewById(R.id.template_list_item_check_text);
      holder.checkImage = view.findViewById(R.id.template_list_item_check_image);
      view.setTag(holder);
    } else {
      holder = (TemplateViewHolder) view.getTag();
    }
    final TemplateInfo info = this.templates[position];
    // Null entries return the view without binding it.
    if (info != null) {
      holder.titleView.setText(info.infoName);
      holder.subtitleView.setText(info.description);
      ImageLoader.with(activity).load(info.cover).into(holder.coverView);
      // Binding needs selector and its template data to be non-null, because both are dereferenced
      // here. The match is by infoId.
      if (this.selector.getTemplateData().infoId == info.infoId) {
        // A selected card shows empty text with the check image; the others show the "选择" label
        // and hide the image.
        holder.checkText.setText("");
        holder.checkText.setSelected(true);
        holder.checkImage.setVisibility(View.VISIBLE);
      } else {
        holder.checkText.setText("选择");
        holder.checkText.setSelected(false);
        holder.checkImage.setVisibility(View.GONE);
      }

      // The cover, the title and the subtitle all trigger the same preview.
      holder.coverView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          previewTemplate(info);
        }
      });
      holder.titleView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          previewTemplate(info);
        }
      });
      holder.subtitleView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          previewTemplate(info);
        }
      });

      holder.checkLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Records the same event as a preview except for the fourth argument, which is 2 here
          // and 1 in previewTemplate.
          CollectEventTracker.trackCollectWithSelection(5089, 1, 131, 2, String.valueOf(info.infoId));
          if (selector != null) {
            selector.setTemplateData(info);
          }
        }
      });
    }
    return view;
  }

  private void previewTemplate(TemplateInfo info) {
    if (info != null) {
      long time = System.currentTimeMillis();
      // Taps within 1000 ms of the last accepted preview are ignored, and the time is not updated
      // for them.
      if (time - lastPreviewTime > 1000) {
        lastPreviewTime = time;
        if (activity != null) {
          // Writes the current time under "key_preview_template_time" in the private "sp_tips"
          // file; commit writes synchronously.
          SharedPreferences sp = activity.getSharedPreferences("sp_tips", Activity.MODE_PRIVATE);
          SharedPreferences.Editor editor = sp.edit();
          editor.putLong("key_preview_template_time", System.currentTimeMillis());
          editor.commit();
        }

        if (previewListener != null) {
          previewListener.hidePreviewTips();
        }

        CollectEventTracker.trackCollectWithSelection(5089, 1, 131, 1, String.valueOf(info.infoId));
        // Runs even when activity is null, unlike the preferences write above.
        AlbumServiceLocator.startPicker(activity, info, 1);
      }
    }
  }
}
