/*
 * Shows function tiles, such as add and delete, as background images and forwards taps on them to
 * a FuncClickListener.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.CustomFuncImageType;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class CustomFuncImageAdapter extends BaseRecyclerAdapter<CustomFuncImageType> {
  private Context context;
  private FuncClickListener listener2;

  public CustomFuncImageAdapter(Context context, List<CustomFuncImageType> list, FuncClickListener listener) {
    super(context, list);
    this.context = context;
    this.listener2 = listener;

  }

  @Override
  protected void bindViewHolder(BaseViewHolder holder, final CustomFuncImageType data, int position) {
    // Null items are left unbound.
    if (data != null) {
      ImageView imageView = holder.findView(R.id.custom_album_func_image_view);
      int resourceId = data.getImageResourceId();
      // A resource id of 0 means the tile has no image: it gets a transparent background and no
      // click listener.
      if (resourceId != 0) {
        imageView.setBackgroundResource(resourceId);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener2 == null) {
              return;
            }

            // Only ADD and DELETE dispatch; a tile of any other type does nothing when tapped.
            if (data == CustomFuncImageType.ADD) {
              listener2.onAddClick();
            } else if (data == CustomFuncImageType.DELETE) {
              listener2.onDeleteClick();
            }
          }
        });
      } else {
        imageView.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.custom_album_func_image_item;
  }

  /**
   * Receives taps on the add and delete tiles.
   */
  public interface FuncClickListener {
    void onAddClick();

    void onDeleteClick();
  }
}
