/*
 * A base for full-screen card dialogs. Each time the dialog starts, it sets the subclass layout
 * and looks up optional background, close and confirm views by id. It then loads the background
 * image from the subclass's width, height and source, and sends clicks on those views first to the
 * optional listener and then to overridable hooks. Subclasses supply the layout, say whether there
 * is a background image and give its parameters. They may override any view id with 0 or less to
 * skip that view. The dialog answers the constraint methods with fixed values and allows showing
 * on any page.
 */
package com.fenlano.bumblebee.common.widgets.card;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norvarel.open.common.R;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public abstract class BaseCardDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional; every callback is skipped while it is null, and it must be set before the dialog
     * starts for onShow to be reported.
     */
    protected OnCardActionListener listener;
    protected NetworkImageView bgImageView;
    protected View closeView;
    protected View confirmView;

    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the library's AlphaDialog style when no theme is given.
     */
    public BaseCardDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
    }

    public BaseCardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Stretches the window to match its parent both ways, centred and with the fullscreen flag. If
     * getAttributes returns null, a fresh MATCH_PARENT params object is built instead.
     */
    protected void initView() {
        Log.d("baseCarddialog", "initView");
        // 全屏居中显示
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params == null) {
                params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            params.gravity = Gravity.CENTER;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing the decor padding lets the content reach the screen edges instead of being
            // inset by the theme.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The layout must be set before bindViews because findViewById searches it, and listeners
        // are attached only after the fields are bound; onShow comes last so a listener sees bound
        // views.
        setContentView(getLayoutId());
        bindViews();
        setClickListeners();
        if (listener != null) {
            listener.onShow(this);
        }
    }


    /**
     * Runs at the end of bindViews, after every view field has been looked up; does nothing by
     * default.
     */
    protected void onViewsBound() {
    }

    private void bindViews() {
        // An id of 0 or less skips the view and leaves its field unchanged; the cast needs the
        // view with this id to be a NetworkImageView.
        if (getBgImageViewId() > 0) {
            bgImageView = (NetworkImageView) findViewById(getBgImageViewId());
            // When hasBgImage is false the background view is still bound and clickable, only no
            // image is loaded.
            if (hasBgImage()) {
                applyBackgroundImage();
            }
        }
        if (getCloseViewId() > 0) {
            closeView = findViewById(getCloseViewId());
        }
        if (getConfirmViewId() > 0) {
            confirmView = findViewById(getConfirmViewId());
        }

        onViewsBound();
    }

    protected void setClickListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
        if (bgImageView != null) {
            bgImageView.setOnClickListener(this);
        }
    }

    /**
     * Expects {width, height, source}, with the sizes as Integers and the source as a non-empty
     * String or an Integer resource; for example {600, 800, someDrawableId} sizes the view and
     * loads the resource. A null, empty or other-typed source leaves only the size applied.
     */
    protected void applyBackgroundImage() {
        if (bgImageView == null) {
            return;
        }
        Object[] params = getBgImageParams();
        // Fewer than three entries throws here, which surfaces from onStart through bindViews.
        if (params == null || params.length < 3) {
            throw new IllegalArgumentException("getBgImageParams需返回3个参数:宽、高、图片url(或资源文件)");
        }
        // Unboxing throws if either size entry is null, and the casts throw if either is not an
        // Integer.
        bgImageView.setImageWidthAndHeight((Integer) params[0], (Integer) params[1]);
        if (params[2] != null) {
            if (params[2] instanceof String && !TextUtils.isEmpty((CharSequence) params[2])) {
                bgImageView.setImage((String) params[2]);
            } else if (params[2] instanceof Integer) {
                bgImageView.setImage(((Integer) params[2]).intValue());
            }
        }
    }

    /**
     * Default ids from the shared layout; override to point at other views or return 0 to skip
     * one.
     */
    protected int getCloseViewId() {
        return R.id.base_card_dialog_close;
    }

    protected int getConfirmViewId() {
        return R.id.base_card_dialog_confirm;
    }

    protected int getBgImageViewId() {
        return R.id.base_card_dialog_bg;
    }

    protected abstract boolean hasBgImage();

    protected abstract Object[] getBgImageParams();

    /**
     * Fixed values 3 and 1, the same thresholds compareWith checks against.
     */
    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int compareWith(DialogConstraintImp another) {
        // A constraint reporting more than 3 from getPriority() or more than 1 from getLevel() gets setState(2), and the
        // result is 1. Otherwise the result is 2.
        if (another.getPriority() > 3 || another.getLevel() > 1) {
            another.setState(2);
            return 1;
        }
        return 2;
    }

    @Override
    public void onClick(View v) {
        // The first matching id wins, in the order background, confirm, close, and in each branch
        // the listener hears the click before the subclass hook runs.
        if (v.getId() == getBgImageViewId()) {
            if (listener != null) {
                listener.onBgClick(this);
            }
            onBgClick();
        } else if (v.getId() == getConfirmViewId()) {
            if (listener != null) {
                listener.onConfirm(this);
            }
            onConfirmClick();
        } else if (v.getId() == getCloseViewId()) {
            if (listener != null) {
                listener.onClose(this);
            }
            onCloseClick();
        }
    }

    /**
     * Empty hooks; none of them dismisses the dialog on its own.
     */
    protected void onCloseClick() {
    }

    protected void onConfirmClick() {
    }

    protected void onBgClick() {
    }

    @Override
    public boolean canShowOn(QKPageConfig.PageInfo condition) {
        return true;
    }

    @Override
    public DialogConstraintImp createDialog(Context ctx) {
        return null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Each callback receives the dialog itself so one listener can serve several cards.
     */
    public interface OnCardActionListener {
        void onClose(BaseCardDialog dialog);

        void onConfirm(BaseCardDialog dialog);

        void onBgClick(BaseCardDialog dialog);

        void onShow(BaseCardDialog dialog);
    }
}
