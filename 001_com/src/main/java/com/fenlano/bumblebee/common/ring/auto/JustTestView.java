/*
 * Shows the progress and result of the automatic permission setup: five AutoSetItem rows, a
 * percentage, and a result screen with a done button. AutoPermissionManager drives it through
 * updateItem and showResult and listens for confirm and back through PermissionTestListener. It
 * implements FloatView so a float window can host it, but the window-parameter methods do nothing.
 */
package com.fenlano.bumblebee.common.ring.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.open.common.R;
import com.norvarel.open.permission.IPermission;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.permission.PermissionChecker;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.window.floating.FloatView;
import com.fenlano.bumblebee.common.window.floating.FloatViewListener;
import com.fenlano.bumblebee.common.window.floating.FloatWindowParams;

public class JustTestView extends FrameLayout implements View.OnClickListener, FloatView {

    /**
     * The counts are floats so that successCount / totalCount divides without integer truncation.
     * totalCount is fixed at five, one per row.
     */
    private float totalCount = 5;
    /**
     * Both counters only grow, by one for each status-2 update. showResult and the done-button
     * report read them.
     */
    private float successCount;
    private float failCount;
    private TextView percentText;
    private AutoSetItem floatItem;
    private AutoSetItem systemSettingItem;
    private AutoSetItem notifyItem;
    private AutoSetItem backgroundItem;
    private AutoSetItem lockItem;
    private TextView doneButton;
    private ImageView settingImage;
    private TextView setTitle;
    private TextView subTitle;
    private TextView doneNotice;
    private ImageView backButton;


    private PermissionTestListener listener;

    public JustTestView(@NonNull Context context) {
        super(context);
        MethodBeat.i(3073);
        initView();
        MethodBeat.o(3073);
    }

    public JustTestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3074);
        initView();
        MethodBeat.o(3074);
    }

    public JustTestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3075);
        initView();
        MethodBeat.o(3075);
    }

    private void initView() {
        MethodBeat.i(3076);
        LayoutInflater.from(getContext()).inflate(R.layout.test_view, this);
        percentText = findViewById(R.id.tv_percent);
        floatItem = findViewById(R.id.p_float);
        systemSettingItem = findViewById(R.id.p_system_setting);
        notifyItem = findViewById(R.id.p_notify);
        backgroundItem = findViewById(R.id.p_backround_show);
        lockItem = findViewById(R.id.p_lock_show);
        doneButton = findViewById(R.id.tv_done);
        settingImage = findViewById(R.id.imv_set);
        setTitle = findViewById(R.id.tv_set_title);
        subTitle = findViewById(R.id.tv_sub_title);
        doneNotice = findViewById(R.id.tv_done_notice);
        backButton = findViewById(R.id.iv_back);

        // The root listener exists only to consume taps so they do not reach whatever lies behind
        // this view.
        findViewById(R.id.rl_root).setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        MethodBeat.o(3076);
    }

    /**
     * The FloatView methods are empty and getParams returns null, so the float window's parameters
     * and listener are never kept here.
     */
    @Override
    public void setParams(FloatWindowParams params) {

    }

    @Override
    public FloatWindowParams getParams() {
        return null;
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams windowParams) {

    }

    @Override
    public void setFloatViewListener(FloatViewListener listener) {

    }

    /**
     * Routes by permission key to the matching row. Status 2 is not taken as given but re-checked
     * with PermissionChecker: if the permission is still off it becomes 3 and counts a failure,
     * otherwise it counts a success. Each status-2 call counts again, so one permission reported
     * done twice is counted twice. Other statuses only change the row's icon. An unknown key
     * changes no row but still refreshes the percentage.
     */
    public void updateItem(IPermission permission, int status) {
        MethodBeat.i(3077);
        if (IPermission.SYSTEM_ALERT_WINDOW.getKey().equals(permission.getKey()) && floatItem != null) {
            if (status == 2) {
                if (!PermissionChecker.isOverlayGranted(getContext())) {
                    status = 3;
                    failCount++;
                } else {
                    successCount++;
                }
            }
            floatItem.setStatus(status);
        } else if (IPermission.SYSTEM_WRITE_SETTINGS.getKey().equals(permission.getKey()) && systemSettingItem != null) {
            if (status == 2) {
                if (!PermissionChecker.isWriteSettingsGranted(getContext())) {
                    status = 3;
                    failCount++;
                } else {
                    successCount++;
                }
            }
            systemSettingItem.setStatus(status);

        } else if (IPermission.SYSTEM_NOTIFICATION_LISTENERS.getKey().equals(permission.getKey()) && notifyItem != null) {
            if (status == 2) {
                if (!PermissionChecker.isNotificationListenerGranted(getContext())) {
                    status = 3;
                    failCount++;
                } else {
                    successCount++;
                }
            }
            notifyItem.setStatus(status);
        } else if (IPermission.SYSTEM_BACKGROUND_POPUP.getKey().equals(permission.getKey()) && backgroundItem != null) {
            if (status == 2) {
                if (!PermissionChecker.isBackgroundPopupGranted(getContext())) {
                    status = 3;
                    failCount++;
                } else {
                    successCount++;
                }
            }
            backgroundItem.setStatus(status);
        } else if (IPermission.SYSTEM_LOCKED_DISPLAY.getKey().equals(permission.getKey()) && lockItem != null) {
            if (status == 2) {
                if (!PermissionChecker.isLockedDisplayGranted(getContext())) {
                    status = 3;
                    failCount++;
                } else {
                    successCount++;
                }
            }
            lockItem.setStatus(status);
        }

        // The percentage truncates toward zero: 3 successes out of 5 give 0.6, times 100, shown as
        // 60%. Failures do not lower it.
        Logger.d("AutoPermissionManager percent = " + (successCount / totalCount));
        percentText.setText((int) (successCount / totalCount * 100) + "%");
        MethodBeat.o(3077);
    }

    /**
     * Switches to the result screen. With any failure, the button offers manual enabling and the
     * notice lists the success and failure counts; otherwise the button offers to set the ring
     * now. The progress elements are then hidden and the notice and button shown.
     */
    public void showResult() {
        MethodBeat.i(3078);
        if (failCount > 0) {
            if (doneButton != null) {
                doneButton.setText("手动开启权限");
            }
            if (doneNotice != null) {
                // The counts are cast to int for display, so 3.0 and 2.0 appear as 成功3项，失败2项.
                doneNotice.setText("设置完成\n成功" + (int) successCount + "项，失败" + (int) failCount + "项");
            }
        } else {
            if (doneButton != null) {
                doneButton.setText("立即设置铃声");
            }
            if (doneNotice != null) {
                doneNotice.setText("设置完成");
            }
        }

        if (doneNotice != null) {
            doneNotice.setVisibility(VISIBLE);
        }
        if (doneButton != null) {
            doneButton.setVisibility(VISIBLE);
        }
        if (settingImage != null) {
            settingImage.setVisibility(GONE);
        }
        if (setTitle != null) {
            setTitle.setVisibility(GONE);
        }
        if (subTitle != null) {
            subTitle.setVisibility(GONE);
        }
        if (percentText != null) {
            percentText.setVisibility(GONE);
        }
        MethodBeat.o(3078);
    }

    public interface PermissionTestListener {
        void onConfirm();

        void onBack();
    }

    public void setOnEventClickListener(PermissionTestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3079);
        // Back reports its event before the listener runs, and reports even when no listener is
        // set.
        if (v.getId() == R.id.iv_back) {
            EventTracker.reportEvent("auto_ring_set", "auto_ring_set_back");
            if (listener != null) {
                listener.onBack();
            }
        } else if (v.getId() == R.id.tv_done) {
            // The listener is told first. Then the result is reported as unfinish if any
            // permission failed, else as finished, even when there is no listener.
            if (listener != null) {
                listener.onConfirm();
            }
            if (failCount > 0) {
                EventTracker.reportClickEvent("auto_ring_set", "auto_ring_set_result", StringJsonBuilder.create().put("type", "unfinish").getParams());
            } else {
                EventTracker.reportClickEvent("auto_ring_set", "auto_ring_set_result", StringJsonBuilder.create().put("type", "finished").getParams());
            }
        } else if (v.getId() == R.id.rl_root) {
            // 拦截根布局点击
        }
        MethodBeat.o(3079);
    }
}
