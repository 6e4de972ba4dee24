/*
 * Binds one album folder per list row, showing the folder's id as its name, its image count
 * followed by the 张 counting suffix, and a thumbnail loaded from the folder path.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.ImageFolder;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

public class FolderAdapter extends BaseRecyclerAdapter<ImageFolder> {

    private Context context;

    public FolderAdapter(Context context, List<ImageFolder> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_folder;
    }

    @Override
    protected void bindView(BaseViewHolder holder, final ImageFolder folder, int position) {
        // The count is the live size of the folder's image list, so a folder holding 12 images
        // reads "12张"; the name field shows getFolderId, not a separate display name.
        holder.setText(R.id.tv_folder_name, folder.getFolderId()).setText(R.id.tv_size, folder.getImages().size() + "张");
        ImageView imageView = (ImageView) holder.findView(R.id.iv_folder);
        ImageLoader.with(context).load(folder.getFolderPath()).into(imageView);
    }
}
