/*
 * Routed screen for "/community_short_video_detail" that hosts a ShortVideoFragment declared in
 * its layout and feeds it the route parameters. doAfterInit looks the fragment up first, then
 * copies post id, source, member id and the detail model into its arguments, because parseIntent
 * skips setArguments while no fragment is found. onNewIntent parses again and calls reload on the
 * fragment so it picks up the new values. Back-key presses are passed to the fragment before the
 * default key handling runs.
 */
package com.fenlano.bumblebee.video.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.support.RouteParams;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.video.R;

@Route("/community_short_video_detail")
public class CommunityShortVideoDetailActivity extends BaseActivity{

    private String memberId;
    private String postId;
    /**
     * Found once in doAfterInit; while it is null, setting arguments, reload and back forwarding
     * are all skipped.
     */
    private ShortVideoFragment videoFragment;
    private String source = null;
    private CommonDetailModel detailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(1469);
        super.onCreate(savedInstanceState);
        MethodBeat.o(1469);
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(1470);
        super.doBeforeInit();
        MethodBeat.o(1470);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(1471);
        super.doAfterInit();
        // Must run before parseIntent, which only hands the bundle over when this field is set.
        findVideoFragment();
        parseIntent(getIntent());
        if (videoFragment != null) {
            videoFragment.isResumedState();
        }
        MethodBeat.o(1471);
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        MethodBeat.i(1472);
        // Content is laid out under the status bar, since fitsSystemWindows is off, and the status
        // bar text is not dark.
        StatusBarConfig build = new StatusBarConfig.Builder().setFitsSystemWindows(false).setDarkFont(false).build();
        MethodBeat.o(1472);
        return build;
    }

    private void findVideoFragment() {
        MethodBeat.i(1473);
        // Looked up only while null, so repeated calls keep the first fragment found.
        if (videoFragment == null)
            videoFragment = (ShortVideoFragment) getSupportFragmentManager().findFragmentById(R.id.munity_video_fragment);
        MethodBeat.o(1473);
    }

    private void parseIntent(Intent data) {
        MethodBeat.i(1474);
        // Values are read from the intent passed in, which in onNewIntent is the new intent.
        RouteParams routeParams = RouteParams.getInstance(data);
        postId = routeParams.getString("post_id");
        source = routeParams.getString("arg_source");
        memberId = routeParams.getString("member_id");
        detailModel = routeParams.getObject("model", CommonDetailModel.class);

        Bundle bundle;
        // The base bundle comes from getIntent(), not from the data argument, and the four parsed
        // values then overwrite their keys in it; with no extras a fresh bundle is used.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }
        bundle.putString("post_id", postId);
        bundle.putString("arg_source", source);
        bundle.putString("member_id", memberId);
        bundle.putSerializable("model",detailModel);

        if (videoFragment != null) {
            videoFragment.setArguments(bundle);
        }
        MethodBeat.o(1474);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodBeat.i(1475);
        super.onNewIntent(intent);
        // Arguments are replaced first, so the reload that follows sees the new post id, source
        // and model.
        parseIntent(intent);
        if (null != videoFragment) {
            videoFragment.reload();
        }
        MethodBeat.o(1475);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int getLayoutView() {
        return R.layout.munity_activity_shortvideo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MethodBeat.i(1476);
        // The fragment is told about the back press, and super.onKeyDown still runs afterwards, so
        // the activity's normal back handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoFragment != null) {
                videoFragment.onBackClick();
            }
        }
        boolean flag = super.onKeyDown(keyCode, event);
        MethodBeat.o(1476);
        return flag;
    }
}
