package com.norvarel.framework.http;

import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private String base;

    /** What a callback got: success, code and the parsed object. */
    private static class Result {
        volatile boolean done;
        boolean success;
        int code;
        Object data;
    }

    @Before
    public void setUp() {
        base = StubServer.start();
    }

    private static Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 400 && !result.done; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback", result.done);
        // messages the callers post beside the callback (error toasts) are shown within the test
        ShadowLooper.idleMainLooper();
        return result;
    }

    private static Result viaRequestManager2(int code, NameValueUtils params) throws InterruptedException {
        final Result r = new Result();
        RequestManager2.get(RuntimeEnvironment.getApplication(), code, params.build(), (ok, err, type, body, obj) -> {
            r.success = ok;
            r.code = err;
            r.data = obj;
            r.done = true;
        });
        return await(r);
    }

    private static Result viaHttpUtils(int code, NameValueUtils params) throws InterruptedException {
        final Result r = new Result();
        HttpUtils.requestGetDefault(RuntimeEnvironment.getApplication(), code, params.build(), (ok, err, type, msg, obj) -> {
            r.success = ok;
            r.code = err;
            r.data = obj;
            r.done = true;
        });
        return await(r);
    }

    /** RequestManager2: the start request reaches the stand-in and its answer is parsed into the start model. */
    @Test
    public void requestManager2ParsesTheStartAnswer() throws Exception {
        Result r = viaRequestManager2(10003, NameValueUtils.create());
        assertTrue(r.success);
        assertEquals(0, r.code);
        BumblebeeStartModel start = (BumblebeeStartModel) r.data;
        assertEquals(base, start.getServerHost());
        assertEquals(StubServer.store().getAsJsonArray("tabs").size(), start.getBottomBar().size());
    }

    /** HttpUtils: the feed list (800002) reaches the stand-in and comes back as a page of videos. */
    @Test
    public void httpUtilsParsesTheFeedList() throws Exception {
        Result r = viaHttpUtils(800002, NameValueUtils.create().append("page", 1).append("tab", 0));
        assertTrue(r.success);
        VideoListResponse page = (VideoListResponse) r.data;
        assertEquals(StubServer.store().getAsJsonArray("videos").size(), page.getTotal());
        assertEquals(2, page.getItems().size());
        assertTrue(page.getItems().get(0).getPlayUrl().startsWith(base + "/media/video/"));
    }

    /** An error envelope (an unknown post or collection) reaches both callers' error path with its code. */
    @Test
    public void errorEnvelopeReachesTheErrorPath() throws Exception {
        Result post = viaRequestManager2(900201, NameValueUtils.create().append("post_id", 0));
        assertFalse(post.success);
        assertEquals(404, post.code);
        Result collection = viaHttpUtils(800007, NameValueUtils.create().append("collection_id", 999).append("page", 1));
        assertFalse(collection.success);
        assertEquals(404, collection.code);
    }

    /** A resumable download that failed (closed port) can be started again: the second try reaches its callback too. */
    @Test
    public void failedResumableDownloadCanBeStartedAgain() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/emoji/res.zip";
        java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "emoji/res.zip");
        for (int i = 0; i < 2; i++) {
            final Result r = new Result();
            HttpUtils.resumeDownload(url, null, (ok, code, u, file, detail, error) -> {
                r.success = ok;
                r.code = code;
                r.done = true;
            }, null, target);
            assertFalse(await(r).success);
        }
    }

    /** With the host setting on a closed port, both callers get the failure (-1) and no data. */
    @Test
    public void networkFailureReachesTheErrorPath() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String closed = "http://127.0.0.1:" + port;
        System.setProperty("bumblebee.host", closed);
        AppConstants.HOST = closed;
        try {
            Result start = viaRequestManager2(10003, NameValueUtils.create());
            assertFalse(start.success);
            assertEquals(-1, start.code);
            Result feed = viaHttpUtils(800002, NameValueUtils.create().append("page", 1));
            assertFalse(feed.success);
            assertEquals(-1, feed.code);
        } finally {
            System.setProperty("bumblebee.host", base);
            AppConstants.HOST = base;
        }
    }

    /** A download cancelled while its body arrives ends as cancelled: no failure reaches its callback. */
    @Test
    public void downloadCancelledWhileReceivingReportsNoFailure() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\npartial".getBytes());
                    socket.getOutputStream().flush();
                    while (socket.getInputStream().read() != -1) {
                        // the body stalls until the client closes the connection
                    }
                } catch (java.io.IOException ignored) {
                    // the client closed the connection
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/emoji/slow.zip";
            java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "emoji/slow.zip");
            final Result r = new Result();
            AtomicBoolean receiving = new AtomicBoolean();
            HttpUtils.resumeDownload(url, null, (ok, code, u, file, detail, error) -> {
                r.code = code;
                r.done = true;
            }, (progress, size) -> receiving.set(true), target);
            for (int i = 0; i < 200 && !receiving.get(); i++) {
                Thread.sleep(50);
            }
            assertTrue(receiving.get());
            HttpUtils.cancel(url);
            for (int i = 0; i < 20 && !r.done; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertFalse("reported " + r.code, r.done);
        }
    }
}
