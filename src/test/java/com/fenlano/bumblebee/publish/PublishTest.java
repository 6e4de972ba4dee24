package com.fenlano.bumblebee.publish;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlano.bumblebee.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlano.bumblebee.common.publish.PublishNavigator;
import com.fenlano.bumblebee.video.VideoPreviewActivity;
import com.fenlano.bumblebee.video.user.VideoUserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.ui.AudioListActivity;
import com.norvarel.platform.album.ui.CustomAlbumActivity;
import com.norvarel.platform.album.ui.PublishVideoActivity;
import com.norvarel.platform.album.ui.RemoveImageActivity;
import com.norvarel.platform.album.ui.TopicActivity;
import com.norvarel.platform.album.ui.SelectImageActivity;
import com.norvarel.platform.album.ui.TemplateListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PublishTest.FrameTexture.class, PublishTest.NumericAddresses.class})
public class PublishTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
    }

    /** The album service opens the picker over the device's MediaStore images and videos. */
    @Test
    public void albumListsMediaStore() throws Exception {
        MediaStoreProvider.files = new String[]{file("a.jpg", 10).getPath(), file("b.mp4", 10).getPath()};
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getService(PublishNavigator.class).openAlbum(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        SelectImageActivity album = Robolectric.buildActivity(SelectImageActivity.class, next).setup().get();
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.select_image_recycler_view)).getAdapter().getItemCount());
        RecyclerView videos = album.findViewById(R.id.select_video_recycler_view);
        assertEquals(1, videos.getAdapter().getItemCount());
        // a video whose file reports no width or height still opens the preview when tapped
        videos.measure(0, 0);
        videos.layout(0, 0, 1080, 1920);
        videos.getChildAt(0).findViewById(R.id.select_image_item_root).performClick();
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // a drag over the folder list that ends on a folder leaves the list open; a tap applies the folder
        RecyclerView folders = album.findViewById(R.id.select_folder_recycler_view);
        album.findViewById(R.id.select_folder_btn).performClick();
        folders.measure(0, 0);
        folders.layout(0, 0, 1080, 1920);
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
            folders.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        assertEquals(View.VISIBLE, folders.getVisibility());
        folders.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 30, 0));
        folders.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 30, 0));
        assertEquals(View.GONE, folders.getVisibility());
    }

    /** The album's remove screen returns the images left after removing the checked one. */
    @Test
    public void removeImagesReturnsTheRest() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : new String[]{"r1.jpg", "r2.jpg"}) {
            Image image = new Image();
            image.setFilePath(file(name, 10).getPath());
            images.add(image);
        }
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        RemoveImageActivity.startActivityForResult(album, images, 10001);
        RemoveImageActivity remove = Robolectric.buildActivity(RemoveImageActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        RecyclerView grid = remove.findViewById(R.id.custom_album_image_recycler_view_4_remove);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.remove_image_selected_view).performClick();
        assertTrue(((TextView) remove.findViewById(R.id.btn_remove_images)).getText().toString().endsWith("(1)"));
        remove.findViewById(R.id.btn_remove_images).performClick();
        ArrayList<Image> left = shadowOf(remove).getResultIntent().getParcelableArrayListExtra(RemoveImageActivity.INTENT_EXTRA_REMOVE_SELECTED_IMAGES);
        assertEquals(1, left.size());
        assertEquals(images.get(1).getFilePath(), left.get(0).getFilePath());
        assertTrue(remove.isFinishing());
    }

    /** The song list shows the first audio tag's audios from the server; a tapped row plays and stays laid out; recreated (rotation), its first page holds them again. */
    @Test
    public void audiosComeFromServer() throws Exception {
        ActivityController<AudioListActivity> screen = Robolectric.buildActivity(AudioListActivity.class, new Intent(app, AudioListActivity.class)).setup();
        AudioListActivity audios = screen.get();
        await(() -> {
            ListView list = audios.findViewById(R.id.audios_holder);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = audios.findViewById(R.id.audios_holder);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((AudioDetail) list.getAdapter().getItem(0)).audioValue), new ShadowMediaPlayer.MediaInfo(30000, 0));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.play_audio_btn).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.audio_player_seekbar).getVisibility());
        AudioListActivity again = screen.recreate().get();
        await(() -> ((ListView) again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.audios_holder)).getAdapter().getCount() == 2);
    }

    /** Publish tapped when no upload token could be had (the session has run out): the wait dialog closes again. */
    @Test
    public void publishWithoutTokenClosesTheWaitDialog() throws Exception {
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-expired");
        UserSession.setUser(user);
        Video video = new Video();
        video.setFilePath(file("early.mp4", 64).getPath());
        Intent intent = new Intent(app, PublishVideoActivity.class).putExtra("m_publish_video", JSONUtils.toJSON(video));
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class, intent).setup().get();
        publish.findViewById(R.id.btn_publish).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The album's make: the picked image is uploaded, the server makes the user's video from it and the album closes. */
    @Test
    public void albumMakesTheVideo() throws Exception {
        Image image = new Image();
        image.setFilePath(file("m1.jpg", 10).getPath());
        ArrayList<Image> images = new ArrayList<>();
        images.add(image);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomAlbumActivity.startActivity(host, images, null);
        CustomAlbumActivity album = Robolectric.buildActivity(CustomAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> !album.getImages().get(0).needsUpload());
        JsonArray works = StubServer.store().getAsJsonObject("album").getAsJsonArray("works");
        int before = works.size();
        album.findViewById(R.id.custom_album_make).performClick();
        await(album::isFinishing);
        assertEquals(before + 1, works.size());
        assertEquals(1001, works.get(before).getAsJsonObject().get("user_id").getAsInt());
    }

    /** The topic picker lays out the server's topics as tags. */
    @Test
    public void topicsComeFromServer() throws Exception {
        Intent intent = new Intent(app, TopicActivity.class).putExtra("current_topic_channel_id", 1);
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        await(() -> ((ViewGroup) topics.findViewById(R.id.flow)).getChildCount() == 4);
        assertEquals("我的日常", ((TextView) ((ViewGroup) topics.findViewById(R.id.flow)).getChildAt(0)).getText().toString());
    }

    /** The template page (opened with the chosen template) shows the first tag's templates from the server. */
    @Test
    public void templatesComeFromServer() throws Exception {
        Intent intent = new Intent(app, TemplateListActivity.class).putExtra("template", "{\"id\":304}");
        TemplateListActivity templates = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        await(() -> {
            ListView list = templates.findViewById(R.id.templates_holder);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
    }

    /**
     * Publishing a picked video: the note counter, the cover taken from the video's first frame, both
     * uploaded through the OSS SDK to the server's object store, the post made, then the user home.
     */
    @Test
    public void publishUploadsCoverAndVideoThenOpensUserHome() throws Exception {
        File clip = decodableVideo("clip.mp4");
        PublishActivity publish = publish(clip, "第一条视频");
        assertEquals("5/60", ((TextView) publish.findViewById(R.id.tv_num)).getText().toString());
        await(() -> "发布成功".equals(toastText()));
        Intent home = shadowOf(publish).getNextStartedActivity();
        assertEquals(VideoUserActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", home.getStringExtra("member_id"));
        JsonObject post = lastVideo();
        assertEquals("第一条视频", post.get("title").getAsString());
        assertEquals(1001, post.get("author_id").getAsInt());
        assertEquals(576, post.get("cover_width").getAsInt());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), object(post.get("url").getAsString()));
        assertTrue(object(post.get("cover").getAsString()).length > 0);
    }

    /** A published video reaches the open user home list through PublishSuccessEvent. */
    @Test
    public void publishedVideoReachesOpenUserHome() throws Exception {
        int before = videosOf(1001);
        VideoUserActivity home = Robolectric.buildActivity(VideoUserActivity.class,
                Router.build("/video/user_home").with("member_id", "1001").getIntent(app)).setup().get();
        RecyclerView list = home.findViewById(R.id.taskcenter_rv);
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == before
                && (before > 0 || home.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE));
        publish(decodableVideo("home.mp4"), "到主页");
        await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == before + 1);
        // the new post plays from its uploaded file and carries the time it was published
        com.fenlano.bumblebee.common.model.CommonDetailModel post = ((com.fenlano.bumblebee.video.user.model.RecyclerBaseModel) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getSquareModel();
        assertEquals(StubServer.baseUrl() + lastVideo().get("url").getAsString(), post.getResources().get(0));
        assertEquals(lastVideo().get("created_at").getAsString(), post.getCreatedAt());
    }

    /** A video whose cover can't be taken fails at the upload: failure is shown, nothing is posted. */
    @Test
    public void failedUploadShowsFailure() throws Exception {
        int before = StubServer.store().getAsJsonArray("videos").size();
        PublishActivity publish = publish(file("broken.mp4", 64), "坏文件");
        await(() -> "发布失败，稍后重试".equals(toastText()));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertEquals(before, StubServer.store().getAsJsonArray("videos").size());
    }

    /** Opens the publish route with the video, types the note and taps publish. */
    private PublishActivity publish(File clip, String note) {
        Video video = new Video();
        video.setFilePath(clip.getPath());
        video.setSize(clip.length());
        video.setDuration(3000);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                Router.build("/publish_activity").with("video", video).getIntent(app)).setup().get();
        ((EditText) publish.findViewById(R.id.et_input)).setText(note);
        publish.findViewById(R.id.tv_publish).performClick();
        return publish;
    }

    /** A 720x1280 clip the device can decode: its metadata, one H.264 track and the decoder. */
    private File decodableVideo(String name) throws Exception {
        File clip = file(name, 256);
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), 18, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), 19, "1280");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[32]);
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {
            out.put(in);
            new Handler(Looper.myLooper()).post(() -> FrameTexture.listener.onFrameAvailable(null));
        }));
        return clip;
    }

    private static JsonObject lastVideo() {
        com.google.gson.JsonArray videos = StubServer.store().getAsJsonArray("videos");
        return videos.get(videos.size() - 1).getAsJsonObject();
    }

    private static int videosOf(int member) {
        int n = 0;
        for (JsonElement v : StubServer.store().getAsJsonArray("videos")) {
            n += v.getAsJsonObject().get("author_id").getAsInt() == member ? 1 : 0;
        }
        return n;
    }

    /** The bytes the server stored under an object URL (/oss/<key>). */
    private static byte[] object(String url) {
        JsonObject o = StubServer.store().getAsJsonObject("oss_objects").getAsJsonObject(url.substring("/oss/".length()));
        return Base64.getDecoder().decode(o.get("data").getAsString());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private File file(String name, int size) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /** The device's GPU side of a SurfaceTexture: the decoder's rendered frame reaches its listener. */
    @Implements(SurfaceTexture.class)
    public static class FrameTexture {
        static volatile SurfaceTexture.OnFrameAvailableListener listener;

        @Implementation
        protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener l, Handler handler) {
            listener = l;
        }
    }

    /**
     * The device's libcore: only an IP literal is a numeric address (Robolectric's resolves any host
     * name, which makes the OSS SDK take the host "localhost" for an IP).
     */
    @Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
    public static class NumericAddresses {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                return address.matches("[0-9.]+") || address.contains(":") ? InetAddress.getByName(address) : null;
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }

    /** The device's MediaStore: files[0] is an image, files[1] a 10-second video. */
    public static class MediaStoreProvider extends ContentProvider {
        static String[] files;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath().contains("video") ? files[1] : files[0];
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path : projection[i].equals("_id") ? 1 : projection[i].startsWith("bucket") ? "Camera" : projection[i].equals(MediaStore.Video.Media.DURATION) ? 10000 : projection[i].equals(MediaStore.MediaColumns.DISPLAY_NAME) ? new File(path).getName() : 10;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
