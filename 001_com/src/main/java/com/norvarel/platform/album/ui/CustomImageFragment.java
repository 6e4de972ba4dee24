/*
 * Edits an album's picture set with two four-column grids: the current images, which can be
 * reordered by dragging, and a function grid built from CustomFuncImageType whose clicks arrive as
 * onAddClick and onDeleteClick. It also has an error banner that asks for a re-upload when tapped.
 * The image data belongs to the ImageController passed to setController. The fragment reads the
 * list from it, forwards drag moves and re-upload requests to it, and starts the select and remove
 * screens with the images it returns. setController has to run before the view is created, because
 * createView reads the image list only once to build the adapter.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.CustomAlbumImageAdapter;
import com.norvarel.platform.album.adapter.CustomFuncImageAdapter;
import com.norvarel.platform.album.entities.CustomFuncImageType;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.ui.callback.ErrorTipsListener;
import com.norvarel.platform.album.ui.callback.ImageController;
import com.norvarel.platform.album.ui.callback.ItemMoveListener;
import com.norvarel.platform.album.widget.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;

public class CustomImageFragment extends Fragment
        implements View.OnClickListener, CustomFuncImageAdapter.FuncClickListener,
        ItemMoveListener, ErrorTipsListener {

    private RecyclerView imageRecycler;
    private RecyclerView funcRecycler;
    private LinearLayout errorTips;

    private ScrollView scrollView;

    private ImageController controller;
    private CustomAlbumImageAdapter imageAdapter;
    private CustomFuncImageAdapter funcAdapter;
    private Context context = getActivity();

    public void setController(ImageController controller) {
        this.controller = controller;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    private View createView(@NonNull LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.custom_album_image_layout, null);

        imageRecycler = (RecyclerView) v.findViewById(R.id.custom_album_image_recycler_view);
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));

        int markerSize = (int) DimensionUtils.dpToPx(getResources(), 4);
        imageRecycler.addItemDecoration(new SpacingItemDecoration(markerSize));

        funcRecycler = (RecyclerView) v.findViewById(R.id.custom_album_image_func_recycler_view);
        funcRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        int markerSize1 = (int) DimensionUtils.dpToPx(getResources(), 4);
        funcRecycler.addItemDecoration(new SpacingItemDecoration(markerSize1));

        errorTips = (LinearLayout) v.findViewById(R.id.custom_album_image_error_tips);
        errorTips.setOnClickListener(this);

        scrollView = (ScrollView) v.findViewById(R.id.custom_album_image_scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);

        // With no controller the adapter gets a null list; nothing here rebuilds it once a
        // controller is set later.
        ArrayList<CustomAlbumImage> imageList = controller != null ? controller.getImages() : null;

        imageAdapter = new CustomAlbumImageAdapter(getContext(), imageList, controller);
        imageRecycler.setAdapter(imageAdapter);

        // Drag moves are reported back through onItemMove and onMoveFinished on this fragment.
        ItemDragCallback dragCallback = new ItemDragCallback(this);
        // Drags only reorder items; swipe handling depends on ItemDragCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(imageRecycler);

        //获取功能部分列表数据
        ArrayList<CustomFuncImageType> customFuncImageTypes = CustomFuncImageType.getCurrentCustomFuncImageList();
        funcAdapter = new CustomFuncImageAdapter(getContext(), customFuncImageTypes, this);
        funcRecycler.setAdapter(funcAdapter);

        return v;
    }


    /**
     * Only the error banner registers this listener, and nothing happens when no controller is
     * set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_album_image_error_tips) {
            if (controller != null) {
                controller.reUploadImages();
            }
        }
    }

    /**
     * The controller updates its own order before the adapter animates the move, so the rebind
     * reads the new order. For example, dragging item 0 over item 1 first moves the data, then
     * calls notifyItemMoved(0, 1).
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (controller != null) {
            controller.imageItemMove(fromPosition, toPosition);
        }
        // imageAdapter is set whenever this runs, because drag events come only from the recycler
        // built alongside it in createView.
        imageAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onMoveFinished() {
        if (controller != null) {
            controller.onTouchOnMoveClearView();
        }
    }


    /**
     * 显示error提示页
     */
    @Override
    public void showErrorTips() {
        // Null before the view exists, so calls made earlier are ignored, and the visibility check
        // makes repeated calls do nothing.
        if (errorTips != null && errorTips.getVisibility() == View.GONE) {
            errorTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏error提示页
     */
    @Override
    public void hideErrorTips() {
        if (errorTips != null && errorTips.getVisibility() == View.VISIBLE) {
            errorTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Rebinds every image cell because the controller's list may have changed in any way.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddClick() {
        FragmentActivity activity = getActivity();
        if (activity != null && controller != null) {
            // The current images are converted with toImages and passed to SelectImageActivity
            // together with the controller's topic model, under request code 10000.
            ArrayList<CustomAlbumImage> albumImages = controller.getImages();
            SelectImageActivity.startActivityForResult(activity, toImages(albumImages),
                    3, controller.getTopicItemModel(),
                    10000);
        }
    }

    /**
     * A null input gives an empty list, and null entries are skipped. For example, three entries
     * with one null give two Images.
     */
    private ArrayList<Image> toImages(ArrayList<CustomAlbumImage> customAlbumImages) {
        ArrayList<Image> images = new ArrayList<>();
        if (customAlbumImages != null) {
            for (CustomAlbumImage customAlbumImage : customAlbumImages) {
                if (customAlbumImage != null) {
                    Image image = new Image(customAlbumImage);
                    images.add(image);
                }
            }
        }
        return images;
    }

    @Override
    public void onDeleteClick() {
        // Nothing to remove when the list is null or empty, so the remove screen is not opened
        // then.
        if (getActivity() == null || controller == null) {
            return;
        }
        ArrayList<CustomAlbumImage> customAlbumImages = controller.getImages();
        if (customAlbumImages == null || customAlbumImages.isEmpty()) {
            return;
        }
        ArrayList<Image> images = toImages(customAlbumImages);
        // Request code 10001 marks the result of the remove screen.
        RemoveImageActivity.startActivityForResult(getActivity(), images,
                10001);
    }

}
