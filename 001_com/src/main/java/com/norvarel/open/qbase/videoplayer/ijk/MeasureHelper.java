/*
 * Works out a view's size for a video from the measure specs, the video's own size and rotation,
 * and an aspect mode number. QkTextureRenderView calls doMeasure from onMeasure, then passes
 * getMeasuredWidth and getMeasuredHeight to setMeasuredDimension. The setters only store values;
 * the caller requests a new layout so the next measure pass uses them.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.view.View;

import java.lang.ref.WeakReference;

import com.norvarel.platform.log.Logger;

public final class MeasureHelper {

    private WeakReference<View> viewRef;

    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Aspect mode, 0 by default; 0, 4 and 5 fit the video inside, 1 fills and crops, 3 passes the
     * specs through, and any other value fits without growing past the video size.
     */
    private int aspectRatio = 0;

    public MeasureHelper(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view itself is rotated by setRotation, so at 90 or 270 degrees its width lies along
        // the parent's height and the two specs swap.
        if (this.videoRotation == 90 || this.videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // Fallback sizes for when the video size is still unknown, so no fitting can be done.
        int width = View.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(this.videoHeight, heightMeasureSpec);
        // Mode 3 skips all fitting and keeps the specs exactly as passed in.
        if (this.aspectRatio == 3) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            // With both sides only bounded, the aspect mode picks how the video ratio fits the
            // box.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // For example, a 1080x1920 box gives 0.5625.
                float specAspectRatio = (float) width / height;
                float videoAspectRatio;
                switch (this.aspectRatio) {
                    case 4:
                        // Mode 4 uses 16:9 whatever the real video size is, and mode 5 uses 4:3;
                        // at 90 or 270 degrees the ratio is inverted.
                        videoAspectRatio = 1.7777778F;
                        if (this.videoRotation != 90 && this.videoRotation != 270) {
                            break;
                        }

                        videoAspectRatio = 1.0F / videoAspectRatio;
                        break;
                    case 5:
                        videoAspectRatio = 1.3333334F;
                        if (this.videoRotation != 90 && this.videoRotation != 270) {
                            break;
                        }

                        videoAspectRatio = 1.0F / videoAspectRatio;
                        break;
                    default:
                        videoAspectRatio = (float) this.videoWidth / this.videoHeight;
                        break;
                }

                // True when the video is wider in ratio than the box, so width is the side that
                // limits it.
                boolean widthNotBiggest = videoAspectRatio > specAspectRatio;
                switch (this.aspectRatio) {
                    case 0:
                    case 4:
                    case 5:
                        // Fit inside: a 1920x1080 video, ratio 1.777, in a 1080x1920 box keeps
                        // width 1080 and gets height 1080 / 1.777 = 607.
                        if (widthNotBiggest) {
                            height = (int) (width / videoAspectRatio);
                        } else {
                            width = (int) (height * videoAspectRatio);
                        }
                        break;
                    case 1:
                        // Fill: the same case keeps height 1920 and gets width 1920 × 1.777 =
                        // 3413, overflowing the box so the video covers it.
                        if (widthNotBiggest) {
                            width = (int) (height * videoAspectRatio);
                        } else {
                            height = (int) (width / videoAspectRatio);
                        }
                        break;
                    default:
                        // Like fit-inside, but the limiting side is also capped at the video's own
                        // size, so a small video is never enlarged.
                        if (widthNotBiggest) {
                            width = Math.min(this.videoWidth, width);
                            height = (int) (width / videoAspectRatio);
                        } else {
                            height = Math.min(this.videoHeight, height);
                            width = (int) (height * videoAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Both sides fixed: cross-multiplying compares the ratios in ints and shrinks one
                // side; a 1920x1080 video in 1000x1000 gets height 1080 × 1000 / 1920 = 562.
                if (this.videoWidth * height < this.videoHeight * width) {
                    width = this.videoWidth * height / this.videoHeight;
                } else if (this.videoWidth * height > this.videoHeight * width) {
                    height = this.videoHeight * width / this.videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Width fixed: height follows the ratio, unless an AT_MOST limit is smaller, in
                // which case the limit is kept.
                int scaledHeight = this.videoHeight * width / this.videoWidth;
                if (heightSpecMode != View.MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                int scaledWidth = this.videoWidth * height / this.videoHeight;
                if (widthSpecMode != View.MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // Neither side fixed: start from the video size, then scale down to fit any
                // AT_MOST limit on height and then on width.
                int scaledWidth = this.videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && this.videoHeight > height) {
                    scaledWidth = this.videoWidth * height / this.videoHeight;
                } else {
                    height = this.videoHeight;
                }

                if (widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }

        // Kept for the getters, which return the last result until doMeasure runs again.
        this.measuredWidth = width;
        this.measuredHeight = height;
        Logger.debug("@", "mMeasuredWidth->" + this.measuredWidth + " mMeasuredHeight->" + this.measuredHeight);
    }

    public int getMeasuredWidth() {
        return this.measuredWidth;
    }

    public int getMeasuredHeight() {
        return this.measuredHeight;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
