/*
 * Lists the chosen images with an editable caption beside each one, and writes typed text back
 * into each CustomAlbumImage's subtitle. On bind, the caption field is filled from the model and
 * loses focus, the image is loaded into a rounded view, and a badge is numbered from the row
 * position. Tapping the image focuses the caption and opens the keyboard. Typed text reaches the
 * model through a text watcher that checks both focus and a file-path tag on the field.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.widget.ZQImageViewRoundOval;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

public class SubtitleAdapter extends BaseRecyclerAdapter<CustomAlbumImage> {

    private Context context;

    public SubtitleAdapter(Context context, List<CustomAlbumImage> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_subtitle_item;
    }

    @Override
    protected void bindView(BaseViewHolder holder, final CustomAlbumImage image, int position) {
        ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) holder.findView(R.id.subtitles_image_view);
        TextView mTvSubtitleIndex = (TextView) holder.findView(R.id.subtitles_index_view);
        final EditText mEtSubtitle = (EditText) holder.findView(R.id.subtitle_edit_view);

        final String text = image.getSubTitles();
        if (!TextUtils.isEmpty(text)) {
            mEtSubtitle.setText(text);
            // Places the cursor after the existing text so typing continues at the end.
            mEtSubtitle.setSelection(text.length());
        } else {
            mEtSubtitle.setText("");
        }

        // A freshly bound field starts without focus, and the watcher below writes only while the
        // field is focused, so the field must be focused again before typing changes the model.
        mEtSubtitle.clearFocus();

        imageView.setType(1);
        imageView.setRoundRadius(10);
        ImageLoader.with(context).load(image.getFilePath()).into(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectEventTracker.trackCollectWithChannel(5089, 1, 132, 2);
                if (mEtSubtitle != null) {
                    mEtSubtitle.requestFocus();
                    if (mEtSubtitle.getText() != null) {
                        mEtSubtitle.setSelection(mEtSubtitle.getText().toString().length());
                    }
                    // Requesting focus does not open the keyboard by itself, so the keyboard is
                    // requested from the input method service.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtSubtitle, 0);
                }
            }
        });

        // The tag records which image this field is bound to now; the watchers on a recycled field
        // compare against it.
        mEtSubtitle.setTag(image.getFilePath());
        mEtSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectEventTracker.trackCollectWithChannel(5089, 1, 132, 2);
            }
        });


        // addTextChangedListener adds a watcher rather than replacing one, so a recycled field
        // keeps the watchers from earlier binds, each holding its own image.
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes only while the field has focus and only when this watcher's image has the
                // file path stored in the tag, so a watcher left from an earlier bind of another
                // image does nothing.
                if (mEtSubtitle.hasFocus()) {
                    String tag = "";
                    Object object = mEtSubtitle.getTag();
                    if (object != null && object instanceof String) {
                        tag = (String) mEtSubtitle.getTag();
                    }
                    if (image != null && TextUtils.equals(image.getFilePath(), tag)) {
                        image.setSubTitles(s.toString());
                    }
                }
            }
        });

        // The first row shows the first-image label from resources in smaller text on a 28×20 dp
        // badge. Later rows show position + 1 on a 20×20 dp badge; position 2 shows 3.
        if (position == 0) {
            mTvSubtitleIndex.setText(context.getResources().getString(R.string.custom_album_image_first_text));
            mTvSubtitleIndex.setTextSize(10);
            int width = (int) DimensionUtils.dpToPx(context.getResources(), 28);
            int height = (int) DimensionUtils.dpToPx(context.getResources(), 20);
            ViewGroup.LayoutParams layoutParams = mTvSubtitleIndex.getLayoutParams();
            // If the badge has no layout params yet, new FrameLayout params are set; otherwise the
            // existing params are resized in place.
            if (layoutParams == null) {
                mTvSubtitleIndex.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        } else {
            mTvSubtitleIndex.setText(String.valueOf(position + 1));
            mTvSubtitleIndex.setTextSize(14);
            int width = (int) DimensionUtils.dpToPx(context.getResources(), 20);
            int height = (int) DimensionUtils.dpToPx(context.getResources(), 20);
            ViewGroup.LayoutParams layoutParams = mTvSubtitleIndex.getLayoutParams();
            if (layoutParams == null) {
                mTvSubtitleIndex.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }
}
