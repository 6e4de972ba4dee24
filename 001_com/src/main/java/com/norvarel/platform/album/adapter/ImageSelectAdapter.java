/*
 * Shows a grid of images that the user can tick, up to nine at a time, numbering the ticked images
 * in the order they were picked. The selection is kept in two places that the adapter keeps in
 * step: each Image's selected flag and position, and the selectedImages list passed in by the
 * caller, which the adapter adds to and removes from directly. Ticking updates only the tapped
 * row, while unticking renumbers every image and redraws the whole list. A listener hears every
 * count or list change and every tap on an image body.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.widget.SquareFrameLayout;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

public class ImageSelectAdapter extends BaseRecyclerAdapter<Image> {
    /**
     * Static, so the one-second click window is shared by every instance of this adapter.
     */
    private static long lastClickTime = 0;
    private Context context;
    private List<Image> images;
    private List<Image> selectedImages;
    private ImageSelectListener selectListener;

    public ImageSelectAdapter(Context context, List<Image> datas, List<Image> selectedImages) {
        super(context, datas);
        this.context = context;
        this.images = datas;
        this.selectedImages = selectedImages;
    }

    /**
     * Returns false and records the time when more than 1000 ms have passed since the last
     * accepted click; otherwise returns true without moving the mark. For example, with the mark
     * at 3000, a click at 3600 returns true, and a click at 4100 returns false and moves the mark
     * to 4100.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > 1000) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_image;
    }

    @Override
    protected void bindView(BaseViewHolder holder, final Image image, final int position) {
        final RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.select_image_item_status);
        final TextView selectText = (TextView) holder.findView(R.id.select_image_item_status_text);
        final ImageView selectImg = (ImageView) holder.findView(R.id.select_image_item_status_img);
        final View selectMask = holder.findView(R.id.select_image_item_mask);
        final SquareFrameLayout squareLayout = (SquareFrameLayout) holder.findView(R.id.select_image_item_root);
        ImageView imageView = (ImageView) holder.findView(R.id.select_image_item_view);
        ImageLoader.with(context).load(image.getFilePath()).into(imageView);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = image.isSelected();
                if (selected) {
                    image.setSelected(false);
                    // Position 0 means unnumbered; bindView shows it as empty text.
                    image.setPosition(0);
                    selectedImages.remove(image);
                    selectImg.setSelected(false);
                    selectText.setText("");
                    if (selectedImages.size() > 0) {
                        // Numbers follow the order of the selected list, matched by file path.
                        // With A, B and C ticked as 1, 2 and 3, removing B leaves A at 1 and C at
                        // 2.
                        for (int i = 0; i < images.size(); i++) { // 修改所有选中图片的顺序
                            Image temp = images.get(i);
                            for (int j = 0; j < selectedImages.size(); j++) {
                                if (selectedImages.get(j).getFilePath().equals(temp.getFilePath())) {
                                    temp.setPosition(j + 1);
                                }
                            }
                        }
                    }
                    // A full refresh lets every visible row redraw its number from the renumbered
                    // positions.
                    notifyDataSetChanged();
                } else {
                    if (selectedImages.size() < 9) {
                        image.setSelected(true);
                        selectedImages.add(image);
                        selectImg.setSelected(true);
                        // This runs after the add, so the new image takes the new count as its
                        // number; the fourth pick gets 4.
                        image.setPosition(selectedImages.size());
                        selectText.setText(String.valueOf(selectedImages.size()));
                    } else {
                        SizeFormatUtils.showToast(context, "所选照片已达到上限!");
                    }
                }
                selectMask.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
                if (selectListener != null) {
                    selectListener.onSelectedCountChanged(selectedImages.size());
                    selectListener.onSelectedImagesChanged(selectedImages);
                }
            }
        });
        
        squareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //过滤快速点击
                if (!isFastClick() && selectListener != null) {
                    // Passes the adapter position of the tapped row, not an index into the
                    // selected list.
                    selectListener.onImageClicked(selectedImages, position);
                }
            }
        });

        // Restores the number, tick and mask from the model on every bind, because a recycled row
        // still carries the previous image's state.
        selectText.setText(String.valueOf(image.getPosition() == 0 ? "" : image.getPosition()));
        selectImg.setSelected(image.isSelected());
        selectMask.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
    }

    public void setOnSelectListener(ImageSelectListener listener) {
        this.selectListener = listener;
    }

    public interface ImageSelectListener {
        void onSelectedCountChanged(int count);

        void onSelectedImagesChanged(List<Image> images);

        void onImageClicked(List<Image> images, int position);
    }
}
