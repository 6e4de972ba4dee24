package com.norvarel.platform.album.ui.callback;

import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.TopicItem;

import java.util.ArrayList;

/**
 * The custom album's image list as its image screens see it.
 */
public interface ImageController {
    ArrayList<CustomAlbumImage> getImages();

    TopicItem getTopicItemModel();

    /**
     * Moves one image between two positions of the list from getImages.
     */
    void imageItemMove(int fromPosition, int toPosition);

    void onTouchOnMoveClearView();

    void reUploadImages();

    void startActivityForResult(ArrayList<CustomAlbumImage> images, int position);
}
