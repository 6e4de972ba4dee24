/*
 * Shows a row of member avatars as overlapping circular images, each shifted right by step pixels,
 * capped at maxSize with an optional trailing "more" image. The constructor derives iconSize, step
 * and cornerRadius from dp values. The setters only change fields, so they take effect on the next
 * setData call, which rebuilds every child view from scratch.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.model.BaseMemberModel;

import java.util.List;

public class CommunityPhotosView<T extends BaseMemberModel> extends RelativeLayout {
    private List<T> avatars;
    private int iconSize;
    private int step;
    private float doubleStep;
    private int cornerRadius;
    int maxSize = 5;
    private boolean showMore = true;

    public CommunityPhotosView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CommunityPhotosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(808);
        iconSize = ScreenUtil.dp2px(getContext(), 24f);
        // Integer math: at a 72 px icon, step is 48, so each later avatar is drawn over the right
        // third of the one before it.
        step = iconSize * 2 /3;
        doubleStep = step *2f;
        cornerRadius = ScreenUtil.dp2px(12.0f);
        MethodBeat.o(808);
    }

    public List<T> getAvatarList() {
        return avatars;
    }
    public int getIconSize(){
        return iconSize;
    }
    /**
     * Changes neither step nor existing children; call setData again to lay the row out with the
     * new size.
     */
    public void setIconSize(int iconSize){
        this.iconSize = iconSize;
    }
    public void setStep(int step){
        this.step = step;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setData(List<T> avatars) {
        MethodBeat.i(809);
        // Removing all views first keeps repeated calls from stacking avatars; a null list leaves
        // the row empty and keeps the previously stored list.
        removeAllViews();
        if (avatars == null) {
            MethodBeat.o(809);
            return;
        }
        // The full list is stored before the trim below, so getAvatarList still returns every
        // member, not just the shown ones.
        this.avatars = avatars;
        NetworkImageView more = null;
        int count = avatars.size();
        // Only a strict overflow trims: with maxSize 5, six members show five avatars plus the
        // more image, while exactly five show no more image.
        if(count > maxSize){
            avatars = avatars.subList(0,maxSize);
            if(showMore){
                more = new NetworkImageView(getContext());
                more.setImageWidthAndHeight(iconSize, iconSize);
                more.setImage(R.mipmap.munity_detail_avtor_more);
            }
        }

        for (int i = 0; i < avatars.size(); i++) {
            NetworkImageView view = new NetworkImageView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // Avatar i starts at i * step, so with step 48 five avatars start at 0, 48, 96, 144
            // and 192 px.
            layoutParams.leftMargin = i * step;
            addView(view, layoutParams);
            view.setImageWidthAndHeight(iconSize, iconSize);
            view.asCircle()
                    .setError(R.mipmap.common_ic_avatar_default)
                    .setPlaceHolder(R.mipmap.common_ic_avatar_placeholder)
                    .setRoundingRadius(cornerRadius)
                    .setImage(avatars.get(i).getAvatar());

            view.setBorder(ScreenUtil.dp2px(1f),getResources().getColor(R.color.color_F5F5F5));
        }
        if(more != null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // The more image takes the slot right after the last shown avatar: 5 * 48 = 240 px.
            layoutParams.leftMargin = maxSize * step;
            addView(more, layoutParams);
        }
        MethodBeat.o(809);
    }
}
