/*
 * One row of the permission progress list. It shows an icon and description taken from XML
 * attributes, plus a waiting label or a status icon that setStatus switches.
 */
package com.fenlano.bumblebee.common.ring.auto;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvarel.open.common.R;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class AutoSetItem extends LinearLayout {

    private TextView waitText;

    private ImageView statusIcon;

    private ImageView headIcon;

    private TextView desText;

    private String desc;

    private int srcRes;

    /**
     * The shorter constructors chain to the three-argument one, so the attributes are always read
     * before the layout is inflated.
     */
    public AutoSetItem(Context context) {
        this(context, null);
    }

    public AutoSetItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSetItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3070);
        // p_src and p_des are read first because initView applies them. A missing p_src leaves
        // srcRes at 0, and a missing p_des leaves desc null.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.PermissionItem, defStyleAttr, 0);
        if (types != null) {
            srcRes = types.getResourceId(R.styleable.PermissionItem_p_src, 0);
            desc = types.getString(R.styleable.PermissionItem_p_des);
        }
        initView();
        MethodBeat.o(3070);
    }

    private void initView() {
        MethodBeat.i(3071);
        LayoutInflater.from(getContext()).inflate(R.layout.view_set_item, this);
        waitText = findViewById(R.id.tv_wait);
        statusIcon = findViewById(R.id.imv_status);
        headIcon = findViewById(R.id.imv_head);
        desText = findViewById(R.id.tv_des);

        // The null checks let a layout that lacks these children still inflate and show the rest
        // of the row.
        if (headIcon != null) {
            headIcon.setImageResource(srcRes);
        }

        if (desText != null) {
            desText.setText(desc);
        }

        MethodBeat.o(3071);
    }

    /**
     * Status codes: 0 shows the waiting text and hides the icon. 1 shows the waiting icon, 2 the
     * success icon and 3 the fail icon, and each of these hides the text. Any other value leaves
     * the row as it was.
     */
    public void setStatus(int status) {
        MethodBeat.i(3072);
        Logger.d("AutoPermissionManager setStatus " + status);
        if (status == 0) {
            if (waitText != null) {
                waitText.setVisibility(VISIBLE);
            }
            if (statusIcon != null) {
                statusIcon.setVisibility(GONE);
            }
        } else if (status == 1) {
            if (waitText != null) {
                waitText.setVisibility(GONE);
            }
            if (statusIcon != null) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_set_waiting);
            }
        } else if (status == 2) {
            if (waitText != null) {
                waitText.setVisibility(GONE);
            }
            if (statusIcon != null) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_set_success);
            }
        } else if (status == 3) {
            if (waitText != null) {
                waitText.setVisibility(GONE);
            }
            if (statusIcon != null) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_set_fail);
            }
        }
        MethodBeat.o(3072);
    }
}
