/*
 * Lists templates with a cover, title and description, and marks the one that the owning
 * TemplateListActivity reports as current. Taps on the cover, title or description pass through a
 * one-second guard, record an event and open the picker for that template. A tap on the select
 * area records an event and makes the template current in the activity. The array can be swapped
 * with setTemplates, which does not refresh the list itself.
 */
package com.norvarel.platform.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.storage.AlbumServiceLocator;
import com.norvarel.platform.album.ui.TemplateListActivity;
import com.norvarel.feed.video.common.view.RoundImageView;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

public class TemplateListAdapter extends BaseAdapter {
    private final static String TAG = TemplateListAdapter.class.getSimpleName();
    private TemplateInfo[] templates;
    private TemplateListActivity activity;
    /**
     * -1 means no click has happened yet, so the first tap always passes the guard.
     */
    private long lastClickTime = -1;

    public TemplateListAdapter(TemplateListActivity activity, TemplateInfo[] templates) {
        this.activity = activity;
        // A null array becomes empty here, but setTemplates stores null as given. getCount treats
        // null as zero rows, while getItem and getItemId index the array directly.
        this.templates = templates == null ? new TemplateInfo[0] : templates;
    }

    public TemplateListAdapter setTemplates(TemplateInfo[] templates) {
        this.templates = templates;
        // Returns this so a caller can chain notifyDataSetChanged, which this method does not
        // call.
        return this;
    }

    @Override
    public int getCount() {
        return templates != null ? templates.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return templates[position];
    }

    @Override
    public long getItemId(int position) {
        return templates[position].infoId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_list_item_layout, null);
            viewHolder = new TemplateViewHolder();
            viewHolder.cover = (RoundImageView) convertView.findViewById(R.id.template_list_item_cover);
            viewHolder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

            viewHolder.titleView = convertView.findViewById(R.id.template_list_item_title);

            viewHolder.subtitleView = convertView.findViewById(R.id.template_list_item_subtitle);

            viewHolder.checkLayout = convertView.findViewById(R.id.template_list_item_check_layout);

            viewHolder.checkText = convertView.findViewById(R.id.template_list_item_check_text);

            viewHolder.checkImage = convertView.findViewById(R.id.template_list_item_check_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TemplateViewHolder) convertView.getTag();
        }

        // Rows whose template is null are returned without rebinding.
        final TemplateInfo template = templates[position];
        if (template != null) {
            viewHolder.titleView.setText(template.infoName);
            viewHolder.subtitleView.setText(template.description);

            ImageLoader.with(activity).load(template.cover).into(viewHolder.cover);
 
            // getCurrentTemplate is dereferenced here, so the activity must always have a current
            // template. Templates are matched by infoId; the match shows an empty label with the
            // check image, and the other rows show 选择.
            if (activity.getCurrentTemplate().infoId == template.infoId) {
                viewHolder.checkText.setText("");
                viewHolder.checkText.setSelected(true);
                viewHolder.checkImage.setVisibility(View.VISIBLE);

            } else {
                viewHolder.checkText.setText("选择");
                viewHolder.checkText.setSelected(false);
                viewHolder.checkImage.setVisibility(View.GONE);
            }

            // Listeners are re-created on each bind so they capture the template now in this row.
            viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTemplateClick(template);
                }
            });
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTemplateClick(template);
                }
            });
            viewHolder.subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTemplateClick(template);
                }
            });

            // The select area only changes the current template; it does not open the picker.
            viewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 上报选择模板
                    CollectEventTracker.trackCollectWithSelection(5089, 1, 131, 2,
                            String.valueOf(template.infoId));
                    if (activity != null) {
                        activity.setCurrentTemplate(template);
                    }
                }
            });
        }
        return convertView;
    }

    private void handleTemplateClick(TemplateInfo template) {
        if (template == null) {
            return;
        }
        // 防止用户多次点击
        long current = System.currentTimeMillis();
        // Ignores taps up to 1000 ms after the last accepted one: after an accepted tap at 5000, a
        // tap at 6000 is ignored and one at 6001 is accepted. Rejected taps do not move the mark.
        if (current - lastClickTime <= 1 * 1000) {
            return;
        }
        lastClickTime = current;
        // 上报点击模板
        CollectEventTracker.trackCollectWithSelection(5089, 1, 131, 1,
                String.valueOf(template.infoId));

        // The event is recorded only for taps that pass the guard, and it is recorded before the
        // picker is opened.
        AlbumServiceLocator.startPicker(activity, template, 1);
    }

    class TemplateViewHolder {
        RoundImageView cover;
        TextView titleView;
        TextView subtitleView;
        FrameLayout checkLayout;
        TextView checkText;
        ImageView checkImage;
    }
}
