package com.norvarel.qu.open.upload.utils;

import android.app.Activity;
import android.content.Intent;

public class AlbumUtils {
    /** Opens the system picker for images; the result comes to the activity under {@code requestCode}. */
    public static void doOpenAlbum(Activity activity, int requestCode) {
        // The caller's onActivityResult must match the same requestCode to get the picked image.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
