/*
 * Shows images in a grid where each one can be marked, while keeping no selection state of its
 * own: the listener given to the constructor answers isSelected and records setSelected. Each bind
 * reads the mark from the listener. A tap on either the mark or the image flips it through the
 * listener and updates the mark view directly, without a list refresh.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

public class RemoveImageAdapter extends BaseRecyclerAdapter<Image> {

    private Context context;
    private RemoveSelectionListener selectionListener;

    public RemoveImageAdapter(Context context, List<Image> datas, RemoveSelectionListener selectionListener) {
        super(context, datas);
        this.context = context;
        this.selectionListener = selectionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.remove_item_list_image;
    }

    @Override
    protected void bindView(BaseViewHolder holder, final Image image, final int position) {
        final ImageView selectedView = (ImageView) holder.findView(R.id.remove_image_selected_view);
        ImageView imageView = (ImageView) holder.findView(R.id.remove_image_view);
        ImageLoader.with(context).load(image.getFilePath()).into(imageView);

        // Without a listener the mark view is hidden and both taps below do nothing.
        if (selectionListener != null) {
            if (selectionListener.isSelected(image)) {
                selectedView.setSelected(true);
            } else {
                selectedView.setSelected(false);
            }
        } else {
            selectedView.setVisibility(View.GONE);
        }

        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    // Reads the state from the listener rather than from the view, so the
                    // listener's record decides the flip; a marked image becomes unmarked.
                    boolean isSelected = !selectionListener.isSelected(image);
                    selectionListener.setSelected(image, isSelected);
                    selectedView.setSelected(isSelected);
                }
            }
        });

        // The image body runs the same toggle as the mark view above.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    boolean isSelected = !selectionListener.isSelected(image);
                    selectionListener.setSelected(image, isSelected);
                    selectedView.setSelected(isSelected);
                }
            }
        });
    }

    /**
     * Implemented by the owner, which holds the marked set that the adapter reads and writes.
     */
    public interface RemoveSelectionListener {

        void setSelected(Image image, boolean selected);

        boolean isSelected(Image image);
    }
}
