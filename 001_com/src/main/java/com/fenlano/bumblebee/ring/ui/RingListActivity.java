/*
 * Shows the ring list for one category under a title bar. Category id and name arrive as intent
 * extras in doBeforeInit. doAfterInit then sets the title, reuses a fragment already in the
 * container or builds one through the router with those two values as arguments, and commits it.
 * The back arrow finishes the activity. The status bar config lets content extend under the status
 * bar, and the title bar is offset through StatusBarUtils.
 */
package com.fenlano.bumblebee.ring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;
import com.fenlano.bumblebee.video.R;

/**
 * 功能：铃声列表
 **/
@Route("/ring_list")
public class RingListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView backButton;

    private Fragment fragment;

    private String categoryId;
    private String categoryName;

    @Override
    public void doBeforeInit() {
        MethodBeat.i(1261);
        super.doBeforeInit();
        Intent intent = getIntent();
        // With no intent, both fields stay null, so the title shows empty text and the fragment is
        // given null values for both keys.
        if (intent != null) {
            categoryId = intent.getStringExtra("categoryId");
            categoryName = intent.getStringExtra("categoryName");
        }
        MethodBeat.o(1261);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(1262);
        super.doAfterInit();
        backButton = findViewById(R.id.imv_back);
        titleView = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_title);

        titleView.setText(categoryName);
        backButton.setOnClickListener(this);

        // The transaction is begun before the fragment is resolved and is committed once at the
        // end, whether the fragment is new or reused.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment restored with the activity is reused rather than covered by a new one.
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.rl_container);
        }
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // The fragment receives both extras under the same keys the activity read them with,
            // so it sees exactly what the caller sent.
            bundle.putString("categoryId", categoryId);
            bundle.putString("categoryName", categoryName);
            fragment = createFragment("qkan://app/fragment/ring_list", bundle);
        }

        // A reused fragment is already added, and adding a fragment twice throws
        // IllegalStateException, so only a freshly built one is added to the container.
        if (!fragment.isAdded()) {
            transaction.add(R.id.rl_container, fragment);
        }

        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, where commit would throw; in that case the change can be lost on restore.
        transaction.show(fragment).commitAllowingStateLoss();
        StatusBarUtils.setTopMarginWithStatusBar(titleBar, 0, true);
        MethodBeat.o(1262);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(1263);
        super.onResume();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onVisibilityChanged(false);
        }
        MethodBeat.o(1263);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_container;
    }

    /**
     * Builds a fragment from a router path and attaches the bundle only when it is non-null. Any
     * Throwable from the router or from the cast to Fragment is swallowed, and null is returned.
     */
    private Fragment createFragment(String route, Bundle bundle) {
        MethodBeat.i(1264);
        Fragment fragment = null;
        try {
            IRouter router = Router.build(route);
            if (bundle != null) {
                router.with(bundle);
            }
            fragment = (Fragment) router.getFragment(this);
        } catch (Throwable t) {
            // ignore
        }
        MethodBeat.o(1264);
        return fragment;
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        MethodBeat.i(1265);
        // Turning off fitsSystemWindows lets the layout extend under the status bar, and
        // setDarkFont(false) asks for light rather than dark status bar text and icons.
        StatusBarConfig config = new StatusBarConfig.Builder().setFitsSystemWindows(false).setDarkFont(false).build();
        MethodBeat.o(1265);
        return config;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1266);
        // Only the back arrow is registered with this listener, so clicks with any other id fall
        // through with no action.
        if (v.getId() == R.id.imv_back) {
            finish();
        }
        MethodBeat.o(1266);
    }
}
