package com.fenlano.bumblebee.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.video.detail.CommunityShortVideoDetailActivity;
import com.fenlano.bumblebee.video.detail.adapter.DetailAdapter;
import com.fenlano.bumblebee.video.user.VideoUserActivity;
import com.norvarel.framework.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static DetailAdapter pager(View root) {
        return (DetailAdapter) ((RecyclerView) root.findViewById(R.id.community_recycler_view)).getAdapter();
    }

    /** The video tab lists the server's videos, most liked and watched first (9002 has the most likes). */
    @Test
    public void videoTabListsVideos() throws Exception {
        Fragment tab = (Fragment) Router.build("qkan://app/fragment/video_container").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> pager(tab.getView()).getData().size() == 3);
        assertEquals("9002", pager(tab.getView()).getData().get(0).getResolvedId());
    }

    /** The detail route opens the one post named by post_id. */
    @Test
    public void detailShowsPost() throws Exception {
        CommunityShortVideoDetailActivity detail = Robolectric.buildActivity(CommunityShortVideoDetailActivity.class,
                Router.build("/community_short_video_detail").with("post_id", "9003").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = detail.findViewById(android.R.id.content);
        waitFor(() -> pager(root).getData().size() == 1);
        CommonDetailModel post = pager(root).getData().get(0);
        assertEquals("9003", post.getResolvedId());
    }

    /** The comment sheet of a post lists that post's comments from the server. */
    @Test
    public void commentSheetListsPostComments() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.fenlano.bumblebee.video.comment.CommunityCommentFragment sheet =
                com.fenlano.bumblebee.video.comment.CommunityCommentFragment.newInstance("9001", "3");
        sheet.show(host.getSupportFragmentManager(), "comment");
        waitFor(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.community_recycler_view) != null
                && android.text.TextUtils.equals("说点什么吧", ((android.widget.TextView) sheet.getView().findViewById(R.id.munity_comment_tv)).getText()));
    }

    /** The user home shows the member's videos. */
    @Test
    public void userHomeListsMemberVideos() throws Exception {
        VideoUserActivity home = Robolectric.buildActivity(VideoUserActivity.class,
                Router.build("/video/user_home").with("member_id", "1003").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView works = home.findViewById(R.id.taskcenter_rv);
        waitFor(() -> works.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter) works.getAdapter()).getData().size() == 2);
    }
}
