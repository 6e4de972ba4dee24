/*
 * Binds a list of CustomAlbumImage items to grid cells. Each cell loads a thumbnail from the
 * item's file path, overlays its upload state and draws an index badge. The states are waiting,
 * uploading with byte progress, failed with a tap to retry, and done with a tap to preview.
 * Actions go back through the ImageController callback: a preview opens with the callback's image
 * list and the cell position, and a tap on the failed overlay asks the callback to upload again. A
 * static timestamp throttles preview taps across every instance of the adapter.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.UploadImageStatus;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.ui.callback.ImageController;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

public class CustomAlbumImageAdapter extends BaseRecyclerAdapter<CustomAlbumImage> {

  private Context context;
  private ImageController callback;
  /**
   * Static, so one time window is shared by every instance and by every caller of isRapidClick.
   */
  private static long lastClickTime = 0;

  public CustomAlbumImageAdapter(Context context, List<CustomAlbumImage> list, ImageController callback) {
    super(context, list);
    this.context = context;
    this.callback = callback;
  }


  @Override
  protected int getLayoutId() {
    return R.layout.custom_album_image_item;
  }

  @Override
  protected void bindViewHolder(BaseViewHolder holder, final CustomAlbumImage data, final int position) {
    // Only items with a non-empty file path are bound.
    if (!TextUtils.isEmpty(data.getFilePath())) {
      ImageView imageView = holder.findView(R.id.custom_album_image_view);
      TextView indexView = holder.findView(R.id.custom_album_index_view);
      LinearLayout uploadStatusLayout = holder.findView(R.id.custom_album_upload_status_layout);
      TextView uploadStatusText = holder.findView(R.id.custom_album_upload_status_text);
      TextView uploadProgressText = holder.findView(R.id.custom_album_upload_progress_text);

      ImageLoader.with(context).load(data.getFilePath()).into(imageView);
      //默认情况设置不可点击，防止多个图层同时可点击
      imageView.setClickable(false);

      UploadImageStatus uploadStatus = data.getUploadStatus();
      // Clearing the compound drawables here and in the uploading branch removes a failure icon
      // that a recycled cell may still carry.
      if (uploadStatus == UploadImageStatus.WAITING) {//等待上传
        uploadStatusLayout.setVisibility(View.VISIBLE);
        uploadStatusLayout.setClickable(false);
        uploadStatusText.setText(R.string.custom_album_upload_wait);
        uploadStatusText.setCompoundDrawables(null,null,null,null);
        uploadProgressText.setVisibility(View.GONE);
      } else if (uploadStatus == UploadImageStatus.SUCESS) {//上传完成
        uploadStatusLayout.setVisibility(View.GONE);
        uploadStatusLayout.setClickable(false);
        // Only a finished upload can be previewed.
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The throttle is checked first, so a tap still consumes the one-second window even
            // when the callback is null.
            if (!isRapidClick() && callback != null) {
              callback.startActivityForResult(callback.getImages(),position);
            }
          }
        });
      } else if (uploadStatus == UploadImageStatus.UPLOADING) {//正在上传
        uploadStatusLayout.setVisibility(View.VISIBLE);
        uploadStatusLayout.setClickable(false);
        uploadStatusText.setText(context.getResources().getString(R.string.custom_album_upload));
        uploadStatusText.setCompoundDrawables(null,null,null,null);
        // Progress is shown only when both sizes are positive, as "current/total" on a second
        // line, each side formatted by SizeFormatUtils.
        if (data.getCurrentSize() > 0 && data.getTotalSize() > 0) {
          uploadProgressText.setText("\n"+ SizeFormatUtils.formatFileSize(data.getCurrentSize())+"/"+SizeFormatUtils.formatFileSize(data.getTotalSize()));
          uploadProgressText.setVisibility(View.VISIBLE);
        } else {
          uploadProgressText.setVisibility(View.GONE);
        }
      } else if (uploadStatus == UploadImageStatus.FAIL) {//上传失败
        // Only the failed overlay is clickable, so taps elsewhere on the cell do nothing in this
        // state.
        uploadStatusLayout.setVisibility(View.VISIBLE);
        uploadStatusLayout.setClickable(true);
        uploadStatusLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (callback != null) {
              callback.reUploadImages();
            }
          }
        });
        uploadStatusText.setText(R.string.custom_album_upload_fail);
        Drawable drawable = context.getResources().getDrawable(R.drawable.custom_album_upload_fail);

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first; otherwise the icon has zero size.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        uploadStatusText.setCompoundDrawables(null,drawable,null,null);
        // Leaves a 4 dp gap between the icon above and the text.
        uploadStatusText.setCompoundDrawablePadding((int) DimensionUtils.dpToPx(context.getResources(),4));
        uploadProgressText.setVisibility(View.GONE);
      } else {
        uploadStatusLayout.setVisibility(View.GONE);
        uploadStatusLayout.setClickable(false);
      }


      // The first cell shows a text label at 10 sp in a 28 x 20 dp badge; the other cells show a
      // 1-based number at 14 sp in a 20 x 20 dp badge.
      if (position == 0) {
        indexView.setText(context.getResources().getString(R.string.custom_album_image_first_text));
        indexView.setTextSize(10);

        int indexWidth = (int) DimensionUtils.dpToPx(context.getResources(), 28);
        int indexHeight = (int) DimensionUtils.dpToPx(context.getResources(), 20);
        ViewGroup.LayoutParams indexLp = indexView.getLayoutParams();
        // New FrameLayout params are created only when the view has none; otherwise the existing
        // params are resized in place.
        if (indexLp == null) {
          indexLp = new FrameLayout.LayoutParams(indexWidth, indexHeight);
          indexView.setLayoutParams(indexLp);
        } else {
          indexLp.width = indexWidth;
          indexLp.height = indexHeight;
        }
      } else {
        // For example, position 2 shows "3".
        indexView.setText(String.valueOf(position + 1));
        indexView.setTextSize(14);

        int indexWidth = (int) DimensionUtils.dpToPx(context.getResources(), 20);
        int indexHeight = (int) DimensionUtils.dpToPx(context.getResources(), 20);
        ViewGroup.LayoutParams indexLp = indexView.getLayoutParams();
        if (indexLp == null) {
          indexLp = new FrameLayout.LayoutParams(indexWidth, indexHeight);
          indexView.setLayoutParams(indexLp);
        } else {
          indexLp.width = indexWidth;
          indexLp.height = indexHeight;
        }
      }
    }
  }

  /**
   * 防止快速点击
   */
  public static boolean isRapidClick() {
    // Returns false and records the time when more than 1000 ms have passed since the last
    // accepted click. Otherwise it returns true and leaves the time as it is, so the window runs
    // from the last accepted click. Starting from 0, the first call is always accepted. For
    // example, with a click accepted at t, a tap at t+800 is rejected and a tap at t+1001 is
    // accepted.
    long curClickTime = System.currentTimeMillis();
    if ((curClickTime - lastClickTime) > 1000) {
      lastClickTime = curClickTime;
      return false;
    } else {
      return true;
    }
  }

}
