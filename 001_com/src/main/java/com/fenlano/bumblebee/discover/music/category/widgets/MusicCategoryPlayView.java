/*
 * Renders one song row in a music category list: cover, title, author, tag and play count, plus a
 * play/pause icon, a progress bar, a duration label and a row of action buttons that
 * setMoreVisible shows or hides as a group. bindSong fills the basic row and colors it by whether
 * the shared MusicPlayerManager singleton reports this song as current. bindPlaybackData also
 * fills the download, like and ring counts and restores progress for the current song. Playback
 * callbacks such as onPlaybackStart, updateProgress and onPlaybackEnd then adjust the icon, bar
 * and group in place. The set-ring button can run a looping flip animation, and setRingState
 * always stops it through resetRingAction before rebinding.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.TimeFormatter;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

public class MusicCategoryPlayView extends BaseMusicPlayItemView {
    private NetworkImageView coverImage;
    private TextView songNameText, authorText;
    private ImageView authorIcon, playIcon, hotIcon;
    private MusicTagTextView tagText;
    private TextView playCountText;
    private ProgressBar progressBar;
    private TextView durationText;
    private Group moreGroup;
    private LinearLayout actionContainer;

    private TextView  downloadAction, likeAction, setRingAction, watchMvAction, shareAction,
            cailingAction,emptyAction;

    /**
     * This is static, so every instance shares it. It is computed once at class load from 6dp, and
     * changing it affects the cover rounding of every row bound afterwards.
     */
    public static int cornerRadius = ScreenUtil.dip2px(6);
    /**
     * These are kept as fields so resetRingAction can strip their listeners and stop the loop
     * started by startRingAnimation. Each call to startRingAnimation replaces both.
     */
    private ObjectAnimator rotateOutAnimator, rotateInAnimator;
    /**
     * This is the last count passed to setRingState. resetPlayback replays it to rebuild the ring
     * button without the caller supplying the count again.
     */
    private int ringCount;

    public MusicCategoryPlayView(@NonNull Context context) {
        super(context);
    }

    public MusicCategoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCategoryPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the row layout into this view, then builds the action buttons in code. The order of
     * the addView calls fixes the buttons' left-to-right order, and weight-1 spacers between some
     * of them absorb the leftover width.
     */
    @Override
    protected void init() {
        View view = inflate(getContext(), R.layout.discover_view_music_category_play_item, this);
        coverImage = view.findViewById(R.id.iv_cover);
        songNameText = view.findViewById(R.id.tv_song_name);
        songNameText.getPaint().setFakeBoldText(true);
        authorText = view.findViewById(R.id.tv_song_author);
        authorIcon = view.findViewById(R.id.iv_author);
        tagText = view.findViewById(R.id.tv_tag);
        playCountText = view.findViewById(R.id.tv_play_cnt);
        hotIcon = view.findViewById(R.id.iv_hot);
        playIcon = view.findViewById(R.id.iv_music_play);
        progressBar = view.findViewById(R.id.pb_progress);
        durationText = view.findViewById(R.id.tv_duration);
        actionContainer = view.findViewById(R.id.ll_action_container);
        moreGroup = view.findViewById(R.id.group_more_view);

        // Each button is 68dp wide and 26dp tall, and only the share button asks for a left margin
        // (24dp). The like and ring buttons start with empty text because setLikeState and
        // setRingState fill in their counts later.
        downloadAction = createActionButton(R.id.music_action_download,R.mipmap.ic_music_action_download,"下载",0);
        likeAction = createActionButton(R.id.music_action_like,R.mipmap.ic_music_action_unlike,"",0);
        setRingAction = createActionButton(R.id.music_action_set_ring,R.mipmap.ic_music_action_set_ring,"",0);
        watchMvAction = createActionButton(R.id.music_action_watch_mv,R.mipmap.ic_music_action_mv,"MV",0);
        shareAction = createActionButton(R.id.music_action_share,R.mipmap.ic_music_action_share,"分享",24);
        cailingAction = createActionButton(R.id.music_action_cailing,R.mipmap.discover_cailing_icon,"彩铃",0);
        emptyAction = createActionButton(R.id.music_action_empty_view,R.mipmap.discover_cailing_icon,"空",0);

        // These two spacers get ids so they can be found by id later; the third spacer added below
        // has none.
        View actionSpace = createSpaceView();
        actionSpace.setId(R.id.music_action_like_space);
        View emptySpace = createSpaceView();
        emptySpace.setId(R.id.music_action_empty_sapce);


        actionContainer.addView(likeAction);
        actionContainer.addView(actionSpace);
        actionContainer.addView(setRingAction);
        actionContainer.addView(createSpaceView());
        actionContainer.addView(watchMvAction);
        actionContainer.addView(cailingAction);
        actionContainer.addView(emptySpace);
        actionContainer.addView(emptyAction);
    }

    /**
     * The spacer has zero width and weight 1 inside the LinearLayout, so all spacers split the
     * remaining horizontal space equally. Its height matches the 26dp buttons.
     */
    private View createSpaceView() {
        View spaceView = new View(getContext());
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, ScreenUtil.dip2px(26),1));
        return spaceView;
    }

    /**
     * Builds a pill-shaped text button with its icon drawn as an 18dp left compound drawable.
     * leftMargin is in dp and is applied only when positive, so 0 keeps the default margin.
     * Setting it after setLayoutParams still takes effect because the same params object is
     * mutated.
     */
    private TextView createActionButton(int id,@DrawableRes int resId,String text,int leftMargin) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(68),ScreenUtil.dip2px(26));
        textView.setLayoutParams(params);
        if(leftMargin>0){
            params.leftMargin = ScreenUtil.dp2px(leftMargin);
        }
        textView.setBackground(this.getContext().getResources().getDrawable(R.drawable.bg_music_action));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.parseColor("#111111"));
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        textView.setId(id);

        Drawable likeIcon = this.getContext().getResources().getDrawable(resId);
        // The 12dp left padding and the 4dp icon gap are applied only when an icon was found.
        // setLikeState and updateRingIcon later copy these 18dp bounds when they swap icons.
        if(likeIcon!=null){
            int w = ScreenUtil.dp2px(18);
            textView.setPadding(ScreenUtil.dp2px(12),0,0,0);
            likeIcon.setBounds(0, 0, w, w);
            textView.setCompoundDrawablePadding(ScreenUtil.dp2px(4));
            textView.setCompoundDrawables(likeIcon, null, null, null);
        }
        return textView;
    }

    /**
     * Light binding without counts: it hides the action group, then highlights the row only if the
     * player's current song is this model, taking the icon from the player's playing flag. Any
     * other song gets the play icon and default colors. A null model leaves the previous content
     * in place.
     */
    public void bindSong(CommonDetailModel model) {
        if (model == null) return;
        bindSongInfo(model);
        setMoreVisible(false);
        if(MusicPlayerManager.getInstance().isCurrentSong(model)) {
            updatePlayState(MusicPlayerManager.getInstance().isPlaying(),true);
        } else {
            updatePlayState(false,false);
        }
    }

    /**
     * Both bind methods use this. An empty or null tag hides the tag view instead of showing blank
     * text. String.format turns a null author into the text "null".
     */
    private void bindSongInfo(CommonDetailModel model) {
        coverImage.setRoundingRadius(cornerRadius).setCornerType(RoundCornersTransformation.CornerType.ALL).setImage(model.getCoverImage());
        songNameText.setText(model.getTitle());
        authorText.setText(String.format("%s", model.getAuthor()));
        if (TextUtils.isEmpty(model.getTag())) {
            tagText.setVisibility(GONE);
        } else {
            tagText.setText(model.getTag());
            tagText.setVisibility(VISIBLE);
        }
        playCountText.setText(CommonHelper.formatCount(model.getPlayCnt()));
    }

    /**
     * Full binding used when counts matter. It fills the download, like and ring buttons, then
     * restores the icon, progress and duration from the player for the current song. Progress is
     * the player's ratio scaled by the bar's max, e.g. a ratio of 0.25 on a bar whose max is 100
     * gives 25. Other songs get an empty bar and a duration formatted from 0.
     */
    public void bindPlaybackData(CommonDetailModel model) {
        if (model == null) return;
        bindSongInfo(model);
        setCountText(downloadAction, model.getDownloadCnt());
        setLikeState(model.getLikeCnt(),model.isLike());
        setRingState(model.getSetCnt(),model.isSetAsRing());
        if (MusicPlayerManager.getInstance().isCurrentSong(model)) {
            setMoreVisible(true);
            updatePlayIcon(MusicPlayerManager.getInstance().isPlaying());
            progressBar.setProgress((int) (MusicPlayerManager.getInstance().getProgressRatio() * progressBar.getMax()));
            durationText.setText("00:00");
            setDurationText(durationText, MusicPlayerManager.getInstance().getDuration());

            // setRingState above has already cancelled any earlier flip loop on this button, so
            // starting the animation again on a rebind does not stack two loops.
            long ringPlayed = MusicPlayerManager.getInstance().getPlayedPosition();
            // 开始播放音乐之后， 铃声动画在10秒后开始播放
            if(ringPlayed>=10) {
                startRingAnimation();
            }
        } else {
            updatePlayIcon(false);
            setMoreVisible(false);
            progressBar.setProgress(0);
            durationText.setText("00:00");
            setDurationText(durationText, 0);
        }
    }

    private void updatePlayIcon(boolean playing) {
        playIcon.setImageDrawable(getContext().getResources().getDrawable(playing ? R.mipmap.ic_music_action_pause : R.mipmap.ic_music_action_play));
    }

    /**
     * showPlaying and showPaused both reveal the action group; they differ only in the icon.
     */
    public void showPlaying() {
        updatePlayIcon(true);
        setMoreVisible(true);
    }

    public void showPaused() {
        updatePlayIcon(false);
        setMoreVisible(true);
    }

    private void setCountText(TextView tv, int num) {
        if (tv != null) {
            tv.setText(CommonHelper.formatCount(num));
        }
    }

    /**
     * Visibility changes only between VISIBLE and GONE, so an INVISIBLE group is left untouched
     * whether visible is true or false.
     */
    public void setMoreVisible(boolean visible) {
        if(moreGroup != null) {
            if(visible && moreGroup.getVisibility()==GONE) {
                moreGroup.setVisibility(VISIBLE);
            } else if(!visible && moreGroup.getVisibility()==VISIBLE) {
                moreGroup.setVisibility(GONE);
            }
        }
    }

    /**
     * The icon and the colors are independent. A current song that is paused keeps the highlight
     * colors but shows the play icon.
     */
    public void updatePlayState(boolean playing, boolean isCurrentPlaySong) {
        updatePlayIcon(playing);
        updateColors(isCurrentPlaySong);
    }

    /**
     * The current song gets one highlight color on the title, author, play count and the author
     * and hot icons. Otherwise, author, play count and icons share one default color, and the
     * title uses another.
     */
    private void updateColors(boolean isCurrentPlaySong) {
        tintTexts(isCurrentPlaySong ? Color.parseColor("#FF4444") : Color.parseColor("#9D9D9D"), authorText, playCountText);
        tintTexts(isCurrentPlaySong ? Color.parseColor("#FF4444") : Color.parseColor("#111111"), songNameText);
        tintIcons(isCurrentPlaySong ? Color.parseColor("#FF4444") : Color.parseColor("#9D9D9D"), authorIcon, hotIcon);
    }

    /**
     * mutate() gives each view's drawable its own state before the filter is applied, so the tint
     * does not spread to other views sharing the same drawable resource. Views without a drawable
     * are skipped.
     */
    private void tintIcons(int color, ImageView... views) {
        if (views == null || views.length <= 0) return;
        for (ImageView view : views) {
            if (view == null || view.getDrawable() == null) continue;
            view.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void tintTexts(int color, TextView... tvs) {
        if (tvs == null || tvs.length <= 0) return;
        for (TextView view : tvs) {
            if (view == null) continue;
            view.setTextColor(color);
        }
    }

    /**
     * The icon is swapped only when the button already has a left icon. The new icon copies the
     * old icon's bounds because setCompoundDrawables draws with whatever bounds are set rather
     * than the intrinsic size.
     */
    public void setLikeState(int likeCount, boolean like) {
        likeAction.setText(CommonHelper.formatCount(likeCount));
        if(likeAction.getCompoundDrawables()[0]!=null) {
            Drawable likeIcon = getContext().getResources().getDrawable(like?R.mipmap.ic_music_action_like:R.mipmap.ic_music_action_unlike);
            likeIcon.setBounds(likeAction.getCompoundDrawables()[0].getBounds());
            likeAction.setCompoundDrawables(likeIcon,null,null,null);
        }
    }

    /**
     * The reset runs first so that a pending animation callback cannot overwrite the text and icon
     * written next. resetRingAction still reads the previous tag, so the icon it draws reflects
     * the old flag until updateRingIcon redraws it with the new one. The flag stays in the view's
     * tag, where resetPlayback reads it back.
     */
    public void setRingState(int ringCount,boolean isCurrentRing) {
        this.ringCount = ringCount;
        resetRingAction();
        setRingAction.setTag(isCurrentRing);
        setRingAction.setText(CommonHelper.formatCount(ringCount));
        updateRingIcon(isCurrentRing);
    }

    /**
     * The new icon takes its bounds from the like button's icon. Both are 18dp from
     * createActionButton, so the size matches.
     */
    private void updateRingIcon(boolean isCurrentRing) {
        if(setRingAction.getCompoundDrawables()[0]!=null) {
            Drawable icon = getContext().getResources().getDrawable(isCurrentRing?R.mipmap.ic_music_action_set_ring_active:R.mipmap.ic_music_action_set_ring);
            icon.setBounds(likeAction.getCompoundDrawables()[0].getBounds());
            setRingAction.setCompoundDrawables(icon,null,null,null);
        }
    }

    /**
     * Loops a card flip on the ring button. rotateOut turns it from 0° to 90° in 400ms, and its
     * end callback swaps the content while the button is edge-on. rotateIn then turns it from 270°
     * to 360° back to face, and rotateIn's end restarts rotateOut. The loop stops only when
     * resetRingAction removes the listeners.
     */
    public void startRingAnimation() {
        // This one-element array lets the anonymous listeners flip the flag. It starts false, so
        // the first flip shows the wide label and the second restores the count.
        final boolean[] isSmall = {false};
        // The count text is captured once so that it can be restored on every second flip, even
        // though the button's text changes in between.
        String ringCountText = setRingAction.getText().toString();
        // If the config or its toast text is missing or empty, ringName stays empty and the flip
        // shows the fixed label with the active ring icon instead of the coin icon.
        RingDetailConfig model = ServiceLocator.getService(AccountInfoService.class).getRingConfig();
        final String ringName;
        if(model!=null&&!TextUtils.isEmpty(model.getRingToast())){
            ringName =model .getRingToast();
        }else{
            ringName = "";
        }
        setRingAction.setBackground(this.getContext().getResources().getDrawable(R.drawable.bg_music_action_pink));
        setRingAction.setTextColor(Color.parseColor("#FF4444"));
        setRingAction.getPaint().setFakeBoldText(true);
        setRingAction.setTypeface(Typeface.DEFAULT_BOLD);
        // Each call creates new animators and overwrites the fields. In bindPlaybackData, the
        // earlier setRingState has already cancelled the previous pair.
        rotateOutAnimator = ObjectAnimator.ofFloat( setRingAction, View.ROTATION_Y, 0f, 90f);
        rotateOutAnimator.setDuration(400);
        rotateInAnimator = ObjectAnimator.ofFloat( setRingAction, View.ROTATION_Y, 270f, 360f);
        rotateInAnimator.setDuration(400);
        rotateOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs when the button is edge-on at 90°, so the width, padding, text and
                // icon change while the button cannot be seen.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) setRingAction.getLayoutParams();
                isSmall[0] = !isSmall[0];
                Drawable icon;
                if(isSmall[0]){
                    // Wrap-content width lets the longer label fit, and resetRingAction later sets
                    // the width back to 68dp.
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setRingAction.setPadding(ScreenUtil.dp2px(6),0,ScreenUtil.dp2px(10),0);
                    //展示配置文案
                    if(!TextUtils.isEmpty(ringName)) {
                        setRingAction.setText(model.getRingToast());
                        icon = getContext().getResources().getDrawable(R.mipmap.common_ic_coin);
                    } else {
                        //展示设为铃声
                        setRingAction.setText("设为铃声");
                        icon = getContext().getResources().getDrawable(R.mipmap.ic_music_action_set_ring_active);
                    }
                }else{
                    layoutParams.width = ScreenUtil.dp2px(68);
                    setRingAction.setPadding(ScreenUtil.dp2px(12),0,0,0);
                    setRingAction.setText(ringCountText);
                    icon = getContext().getResources().getDrawable(R.mipmap.ic_music_action_set_ring_active);
                }
                // The new icon copies the current icon's bounds, which keeps the 18dp size across
                // every flip.
                icon.setBounds(setRingAction.getCompoundDrawables()[0].getBounds());
                setRingAction.setCompoundDrawables(icon,null,null,null);
                setRingAction.setLayoutParams(layoutParams);
                rotateInAnimator.start();
            }
        });
        rotateInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The delay is set on rotateOut itself, so the first flip at the bottom starts at
                // once and every later one waits 2000ms. Each face therefore stays up for about
                // two seconds between 400ms turns.
                rotateOutAnimator.setStartDelay(2000);
                rotateOutAnimator.start();
            }
        });
        rotateOutAnimator.start();
    }

    /**
     * Listeners are removed before cancel and end so that their end callbacks, which would swap
     * the content and start the other animator, do not fire. Ending rotateIn jumps it to 360°, and
     * the explicit setRotation(0) below settles the final angle.
     */
    public void resetRingAction() {

        if (setRingAction==null){
            return;
        }
        if(rotateOutAnimator!=null) {
            rotateOutAnimator.removeAllListeners();
            rotateOutAnimator.cancel();
        }
        if(rotateInAnimator!=null) {
            rotateInAnimator.removeAllListeners();
            rotateInAnimator.end();
        }
        setRingAction.clearAnimation();
        setRingAction.setBackground(this.getContext().getResources().getDrawable(R.drawable.bg_music_action));
        // Anything in the tag that is not a Boolean counts as not the current ring.
        boolean isCurrent = setRingAction.getTag()!=null&&setRingAction.getTag() instanceof Boolean?(boolean)setRingAction.getTag():false;
        updateRingIcon(isCurrent);
        setRingAction.setTextColor(Color.parseColor("#111111"));
        setRingAction.setPadding(ScreenUtil.dp2px(12),0,0,0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) setRingAction.getLayoutParams();
        // If the button has no params yet, a 68dp by 68dp fallback is used. Otherwise, only the
        // width is restored, and the 26dp height is kept.
        if(layoutParams==null){
            layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(68), ScreenUtil.dip2px(68));
        }else{
            layoutParams.width = ScreenUtil.dip2px(68);
        }
        setRingAction.setLayoutParams(layoutParams);
        setRingAction.getPaint().setFakeBoldText(true);
        // The normal typeface replaces the bold one set by the animation, while fake bold keeps
        // the text looking bold.
        setRingAction.setTypeface(Typeface.DEFAULT);
        setRingAction.setRotation(0);
    }

    /**
     * Clears the bar and hides the group. Rebuilding the ring button from the stored ringCount and
     * the tag flag also stops any running flip.
     */
    public void resetPlayback() {
        progressBar.setProgress(0);
        updatePlayIcon(false);
        setMoreVisible(false);
        if(setRingAction!=null) {
            setRingState(ringCount,setRingAction.getTag()!=null&&setRingAction.getTag() instanceof Boolean?(boolean)setRingAction.getTag():false);
        }
    }

    public void onPlaybackStart() {
        progressBar.setProgress(0);
        updatePlayIcon(true);
        setMoreVisible(true);
    }

    /**
     * Progress is computed as a percentage of played over total, e.g. 30000 played of 120000 gives
     * 25. This is independent of the bar's max, unlike the ratio-times-max scaling in
     * bindPlaybackData.
     */
    public void updateProgress(long played, long total) {
        setDurationText(durationText, total);
        progressBar.setProgress((int)((1.0f*played/total)*100f));
    }

    private void setDurationText(TextView tv, long total) {
        tv.setText(TimeFormatter.formatDuration(total));
    }

    /**
     * The bar fills to 100 and the icon returns to play, but the action group stays visible.
     */
    public void onPlaybackEnd() {
        progressBar.setProgress(100);
        updatePlayIcon(false);
    }

    /**
     * Shows a fixed toast text whatever errorCode and msg are, then resets the icon to play.
     */
    public void onLoadFailed(int errorCode, String msg) {
        QkToast.show(getContext(),"加载出错");
        updatePlayIcon(false);
    }
}
