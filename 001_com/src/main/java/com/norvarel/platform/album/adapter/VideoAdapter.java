/*
 * Shows a grid of videos with their durations and lets the user pick one. A video is usable only
 * if its duration lies between 6000 and 61000 ms and its size from bytesToMegabytes is at most
 * 100. Unusable videos get a mask on bind and a toast on tap. A tap on a usable video opens the
 * file in a VideoFrameExtractor and hands it, with the Video, to CoverUtils.readVideoSize, then
 * calls AlbumServiceLocator.startAlbum with the video and the topic config.
 */
package com.norvarel.platform.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.cover.CoverUtils;
import com.norvarel.platform.album.storage.AlbumServiceLocator;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.storage.TimeFormatUtils;
import com.norvarel.platform.album.widget.SquareFrameLayout;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.cydarex.media.frame.VideoFrameExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<Video> {

    /**
     * Static bounds shared by all instances; a duration equal to either bound is accepted, so 6000
     * passes and 5999 is masked.
     */
    private static long minDurationMs = 6000;
    private static long maxDurationMs = 61000;
    private static float maxSizeMb = 100.0f;
    /**
     * Static, so the one-second click window covers every VideoAdapter instance.
     */
    private static long lastClickTime = 0;
    private Context context;
    private List<Video> videos;
    private TopicItem config;

    public VideoAdapter(Context context, List<Video> datas, TopicItem config) {
        super(context, datas);
        this.context = context;
        this.videos = datas;
        this.config = config;
    }

    /**
     * Returns false and moves the mark when more than 1000 ms have passed since the last accepted
     * click; otherwise it returns true and leaves the mark as it is.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > 1000) {
            lastClickTime = currentClickTime;
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_video;
    }

    @Override
    protected void bindView(BaseViewHolder holder, final Video video, int position) {
        String sTime = TimeFormatUtils.formatDuration((int) video.getDuration());
        TextView cur_video_time = (TextView) holder.findView(R.id.cur_video_time);
        cur_video_time.setText(sTime);

        final SquareFrameLayout squareLayout = (SquareFrameLayout) holder.findView(R.id.select_image_item_root);
        ImageView imageView = (ImageView) holder.findView(R.id.select_image_item_view);
        View selectMask = holder.findView(R.id.select_image_item_mask);

        // This is the same test as the tap handler uses, so the mask marks exactly the videos that
        // a tap would refuse.
        if (video.getDuration() < minDurationMs || video.getDuration() > maxDurationMs || (SizeFormatUtils.bytesToMegabytes(video.getSize()) > maxSizeMb)) {
            selectMask.setVisibility(View.VISIBLE);
        } else {
            selectMask.setVisibility(View.GONE);
        }

        ImageLoader.with(context).load(video.getFilePath()).into(imageView);
        squareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    // Duration is checked before size, so a clip that fails both checks shows only
                    // the duration toast.
                    if (video.getDuration() < minDurationMs || video.getDuration() > maxDurationMs) {  // 过滤不合格视频
                        SizeFormatUtils.showToast(context, "仅支持上传6s-60s以内的视频");
                    } else {
                        if (SizeFormatUtils.bytesToMegabytes(video.getSize()) > maxSizeMb) {
                            SizeFormatUtils.showToast(context, "仅支持上传大小在100M以内的视频");
                        } else {
                            VideoFrameExtractor mVideoExtractor = new VideoFrameExtractor();
                            if (video.getFilePath() != null) {
                                File file = new File(video.getFilePath());
                                try {
                                    mVideoExtractor.setDataSource(file);
                                    CoverUtils.readVideoSize(mVideoExtractor, video);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Released in finally so the extractor is freed whether or not
                                    // the data source could be set.
                                    mVideoExtractor.release();
                                }
                            }

                            // context must be an Activity here, or the cast throws
                            // ClassCastException.
                            AlbumServiceLocator.startAlbum((Activity) context, config, video, 3);
                        }
                    }
                }
            }
        });
    }
}
