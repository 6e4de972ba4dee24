package com.fenlano.bumblebee.publish;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.publish.PublishNavigator;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.ui.SelectImageActivity;
import com.norvarel.platform.album.ui.TemplateListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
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
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.select_video_recycler_view)).getAdapter().getItemCount());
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

    /** The device's MediaStore: files[0] is an image, files[1] a video. */
    public static class MediaStoreProvider extends ContentProvider {
        static String[] files;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath().contains("video") ? files[1] : files[0];
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path : projection[i].equals("_id") ? 1 : projection[i].startsWith("bucket") ? "Camera" : projection[i].equals(MediaStore.MediaColumns.DISPLAY_NAME) ? new File(path).getName() : 10;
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
