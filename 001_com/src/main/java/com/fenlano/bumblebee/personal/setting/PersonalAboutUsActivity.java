/*
 * About-us screen whose only wired control is the back icon. initWidgets makes the activity the
 * click listener for that id, and onClick closes the screen unless ClickUtil reports the click as
 * too fast.
 */
package com.fenlano.bumblebee.personal.setting;

import android.support.annotation.IdRes;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.personal.R;

@Route("/personal/about_us")
public class PersonalAboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutView() {
        return R.layout.personal_activity_about_us;
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(4);
        super.doBeforeInit();
        MethodBeat.o(4);
    }

    @Override
    public void initWidgets() {
        MethodBeat.i(5);
        super.initWidgets();
        setClickListeners(R.id.iv_back);
        MethodBeat.o(5);
    }

    /**
     * A null or empty array attaches nothing; each id must exist in the layout, because the lookup
     * result is used without a null check.
     */
    private void setClickListeners(@IdRes int... viewIdArray) {
        MethodBeat.i(6);
        if (viewIdArray != null && viewIdArray.length > 0) {
            for (int i = 0; i < viewIdArray.length; i++) {
                findViewById(viewIdArray[i]).setOnClickListener(this);
            }
        }
        MethodBeat.o(6);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(7);
        // Both branches make the closing MethodBeat call with 7, so it pairs with the opening call
        // on every path.
        if (ClickUtil.isFastClick()) {
            MethodBeat.o(7);
        } else {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
            MethodBeat.o(7);
        }
    }

}
