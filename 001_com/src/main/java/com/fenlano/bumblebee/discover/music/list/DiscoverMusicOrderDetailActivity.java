/*
 * Detail screen for one song list, reached through the /song_order_detail_activity route.
 * doBeforeInit registers with EventBus and reads songlist_id and page from the intent. doAfterInit
 * places the top bar below the status bar, wires the back button and hosts a
 * DiscoverMusicCategoryListFragment given that id and page. The title changes when the header view
 * posts DiscoverTextHolder events on scroll. Resume and pause report the page shown and hidden to
 * the MusicNotificationManager service, with an extra onPageShow call when the user is not logged
 * in.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicCategoryListFragment;
import com.fenlano.bumblebee.discover.music.model.DiscoverTextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("/song_order_detail_activity")
public class DiscoverMusicOrderDetailActivity extends BaseActivity {
    private String songListId;
    private TextView titleView;
    private String pageSource;

    @Override
    protected void onResume() {
        MethodBeat.i(408);
        super.onResume();
        // Runs on each resume, so the source is sent again whenever the page returns to the
        // foreground; onPause pairs it with onPageDestroy.
        startStatistics();
        requestLoginIfNeeded();
        MethodBeat.o(408);
    }

    @Override
    protected void onPause() {
        MethodBeat.i(409);
        super.onPause();
        stopStatistics();
        MethodBeat.o(409);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_music_order;
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(410);
        // The isRegistered check keeps a repeated doBeforeInit from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.doBeforeInit();
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be null; both are passed on to the fragment unchanged.
            songListId = intent.getStringExtra("songlist_id");
            pageSource = intent.getStringExtra("page");
        }
        MethodBeat.o(410);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(411);
        super.doAfterInit();
        // The status bar config does not fit system windows, so the top bar is pushed down by the
        // status bar height to stay clear of it.
        setStatusBarMarginTop(findViewById(R.id.rl_top));
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        titleView = findViewById(R.id.tv_title);
        DiscoverMusicCategoryListFragment musicOrderListFragment = new DiscoverMusicCategoryListFragment();
        Bundle bundle = new Bundle();
        // The song list id travels to the fragment as key_category_id and the source as key_page.
        bundle.putString("key_category_id", songListId);
        bundle.putString("key_page", pageSource);
        musicOrderListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment restoredFragment = fragmentManager.findFragmentById(R.id.fl_container);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // A fragment restored with the activity is kept; the fresh one is added only when none exists.
        if (restoredFragment == null) {
            beginTransaction.add(R.id.fl_container, musicOrderListFragment);
        }
        // Shows the restored fragment when present, else the new one; commitAllowingStateLoss lets
        // the commit go through even after state is saved.
        beginTransaction.show(restoredFragment != null ? restoredFragment : musicOrderListFragment).commitAllowingStateLoss();
        MethodBeat.o(411);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in doBeforeInit so the bus stops delivering to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    final void onBackClick(View v) {
        MethodBeat.i(418);
        finish();
        MethodBeat.o(418);
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        MethodBeat.i(412);
        StatusBarConfig build = new StatusBarConfig.Builder().setFitsSystemWindows(false).setDarkFont(false).build();
        MethodBeat.o(412);
        return build;
    }

    public void setStatusBarMarginTop(View contentView) {
        MethodBeat.i(413);
        // Only LinearLayout and FrameLayout parents are handled, since topMargin must be set on
        // that parent's LayoutParams type; other parents and pre-KitKat devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && contentView != null) {
            ViewGroup.LayoutParams lp;
            if (contentView.getParent() instanceof LinearLayout) {
                lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                if (lp != null) {
                    ((LinearLayout.LayoutParams) lp).topMargin = StatusBarUtils.getStatusBarHeight((Context) this);
                }
            } else if (contentView.getParent() instanceof FrameLayout) {
                lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                if (lp != null) {
                    ((FrameLayout.LayoutParams) lp).topMargin = StatusBarUtils.getStatusBarHeight((Context) this);
                }
            }
        }
        MethodBeat.o(413);
    }

    /**
     * Delivered on the main thread so the TextView can be set directly; the header posts the list
     * title once scrolled up and the default text when scrolled back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscoverTextHolder event) {
        MethodBeat.i(414);
        Logger.error("getScollY event param = " + event);
        if (event != null && titleView != null) {
            titleView.setText(event.text);
        }
        MethodBeat.o(414);
    }

    private void requestLoginIfNeeded() {
        MethodBeat.i(415);
        if (!UserSession.isLoggedIn()) {
            ServiceLocator.getService(MusicNotificationManager.class).onPageShow();
        }
        MethodBeat.o(415);
    }

    private void startStatistics() {
        MethodBeat.i(416);
        // Sends the source type "song" first, then the page source taken from the intent, which
        // may be null.
        ServiceLocator.getService(MusicNotificationManager.class).onActivityShowWithSource(this, "song");
        ServiceLocator.getService(MusicNotificationManager.class).onSourceChanged(pageSource);
        MethodBeat.o(416);
    }

    private void stopStatistics() {
        MethodBeat.i(417);
        // Called from onPause, so the service sees the page end each time it leaves the
        // foreground, not only on destroy.
        ServiceLocator.getService(MusicNotificationManager.class).onPageDestroy();
        MethodBeat.o(417);
    }
}
