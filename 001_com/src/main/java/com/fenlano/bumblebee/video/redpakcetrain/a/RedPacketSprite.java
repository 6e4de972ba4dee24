/*
 * A red packet that falls down and to the left, faster each step, until it leaves the area. Its
 * bitmap is one of two styles picked at random and scaled to a random width, and its speed scales
 * with screen height.
 */
package com.fenlano.bumblebee.video.redpakcetrain.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.fenlano.bumblebee.video.R;

/**
 * 漂浮 Sprite
 */

public class RedPacketSprite extends DriftSprite {

    //红包样式
    private int[] packetStyles;

    private int fallSpeed;

    public RedPacketSprite(int areaWidth, int areaHeight) {
        super(areaWidth, areaHeight);

        // Speed is screen height relative to 667, times 6, rounded: a 1334-pixel-high screen gives
        // 1334 / 667 × 6 + 0.5 = 12.5, stored as 12.
        fallSpeed = (int) (BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels * 1f / 667 * 6 + 0.5f);
        // Called again because the Sprite constructor ran resetPosition before loadBitmap set
        // height; now the packet starts just above the top edge.
        resetPosition(true, 0, 0);
        loaded = true;
        // 不要边距
        padding = 0;
        //加速
        driftY = 0;
    }

    @Override
    protected void resetPosition(boolean resetAll, float centerX, float centerY) {
        PointF newPosition = new PointF();
        if (resetAll) {
            // x falls in [areaWidth/3, areaWidth × 4/3), e.g. 300 to 1199 for a 900-wide area, so
            // packets can start past the right edge.
            newPosition.x = areaWidth / 3 + random.nextInt(areaWidth);
            newPosition.y = -height;
        } else {
            newPosition.x = centerX;
            newPosition.y = centerY;
        }

        position = newPosition;
    }

    @Override
    protected void loadBitmap() {
        if (packetStyles == null) {
            packetStyles = new int[]{R.drawable.ic_red_packet_rain_packet_style_1
                            , R.drawable.ic_red_packet_rain_packet_style_2
            };
        }
        Bitmap packetBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources()
                , packetStyles[random.nextInt(packetStyles.length)]);
        width = ScreenUtil.dip2px(50f) + random.nextInt(ScreenUtil.dp2px(36f));
        bitmap = scaleBitmap(packetBitmap, width, true);
        height = bitmap.getHeight();
        packetBitmap.recycle();
        loaded = true;
    }

    @Override
    protected void step() {
        // 重力加速度模拟，每次加速
        driftY += 0.02f;

        // 水平方向匀速左移
        position.x -= (float) (fallSpeed / 2);
        // fallSpeed / 2 is integer division; with fallSpeed 12 the packet moves 6 left and 12 + 6
        // × driftY down each step.
        position.y += fallSpeed + fallSpeed / 2 * driftY;

        if (position.x < -width || position.y > areaHeight) {
            finished = true;
        }
    }
}
