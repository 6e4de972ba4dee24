/*
 * Supplies banner pages to a ViewPager, one per ItemData. instantiateItem reuses a view from the
 * pool that destroyItem fills, or inflates a new one. It then binds a click handler and loads the
 * item's image with rounded corners, sized from the screen width. With infinite scrolling on,
 * getCount reports Integer.MAX_VALUE for a non-empty list, and instantiateItem folds each pager
 * position back into the list with a modulo. Page state is neither saved nor restored.
 */
package com.fenlano.bumblebee.common.banner;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<ItemData> items;
    /**
     * Pool of page views that destroyItem takes off the container. instantiateItem takes the
     * oldest one before it inflates anything new, so a view moves between the container and this
     * pool.
     */
    private ArrayList<View> recycledViews;
    protected Context context;
    /**
     * Fixed at construction; it changes only what getCount reports, while instantiateItem folds
     * positions in both modes.
     */
    private boolean infiniteScroll;
    private NewSlideShowView.OnPageItemClickListener itemClickListener;


    public BannerPagerAdapter(Context context, List<ItemData> items, boolean infiniteScroll, NewSlideShowView.OnPageItemClickListener itemClickListener) {
        MethodBeat.i(2555);
        this.items = items;
        this.context = context;
        this.infiniteScroll = infiniteScroll;
        this.itemClickListener = itemClickListener;

        recycledViews = new ArrayList<>();
        MethodBeat.o(2555);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MethodBeat.i(2556);
        if (object == null || container == null) {
            MethodBeat.o(2556);
            return;
        }
        try {
            View view = (View) object;
            container.removeView(view);
            // A pooled view keeps its previous click listener and image until it is reused.
            recycledViews.add(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(2556);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MethodBeat.i(2557);
        // Maps the pager index to a list index: position 9 with 4 items gives 1.
        position = position % items.size();
        if (items == null || position < 0 || position >= items.size()) {
            MethodBeat.o(2557);
            return null;
        }

        View view;
        if (recycledViews.isEmpty()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_banner_slide, null);
            // Only freshly inflated views get this: before Android M (API 23) they are drawn on a
            // software layer, and recycled views keep the setting they already had.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            view = recycledViews.remove(0);
        }

        NetworkImageView imageView = view.findViewById(R.id.ips_image);
        // The listener gets the folded list index, so clicks report list positions rather than
        // large pager positions.
        view.setOnClickListener(new PageClickListener(this, position));
        loadImage(items.get(position), imageView);
        container.addView(view);
        MethodBeat.o(2557);
        return view;
    }

    /**
     * position must be a list index. The call is forwarded only when a listener is set, the list
     * is non-empty and the item there is non-null.
     */
    final void dispatchItemClick(int position, View view) {
        MethodBeat.i(2560);
        if (itemClickListener == null || items == null || items.size() <= 0 || items.get(position) == null) {
            MethodBeat.o(2560);
        } else {
            itemClickListener.onItemClick(view, position, items.get(position));
            MethodBeat.o(2560);
        }
    }

    @Override
    public int getCount() {
        MethodBeat.i(2558);
        if (infiniteScroll) {
            // A non-empty list in infinite mode reports Integer.MAX_VALUE pages; an empty or null
            // list reports none.
            int count = (items == null || items.size() == 0) ? 0 : Integer.MAX_VALUE;
            MethodBeat.o(2558);
            return count;
        } else {
            int count = items == null ? 0 : items.size();
            MethodBeat.o(2558);
            return count;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private void loadImage(ItemData info, NetworkImageView imageView) {
        MethodBeat.i(2559);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(info.getImage());
        // Right after setTag the equality holds, so the load runs whenever the image string is
        // non-empty; a null or empty image skips it.
        if (!TextUtils.isEmpty((CharSequence) imageView.getTag()) && imageView.getTag().equals(info.getImage())) {
            Logger.error("imageView.getWidth() = " + imageView.getWidth());
            // Example: on a 1080 px screen where dpToPx(17.0F) returns 51, width is 1080 − 102 =
            // 978 and height is (int)(0.3362319 × 978) = 328.
            int width = ScreenUtil.getScreenWidth(imageView.getContext()) - ScreenUtil.dpToPx(17.0F) * 2;
            imageView.setRoundingRadius(ScreenUtil.dpToPxSize(8.0F))
                    .setCornerType(RoundCornersTransformation.CornerType.ALL)
                    .setImageWidthAndHeight(width, (int) (0.3362319F * width))
                    .setImage(info.getImage());
        }
        MethodBeat.o(2559);
    }

    public void setItemClickListener(NewSlideShowView.OnPageItemClickListener itemClickListener) {
        // dispatchItemClick reads this field on every call, so the new listener applies to pages
        // already shown.
        this.itemClickListener = itemClickListener;
    }
}
