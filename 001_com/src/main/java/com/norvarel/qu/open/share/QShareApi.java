package com.norvarel.qu.open.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

/** Shares what a page asks for ({@code title}, {@code desc}, {@code url}) through the system share sheet. */
public class QShareApi {
    /**
     * Reports back with the page's type. If the JSON can't be read or the sheet can't start,
     * shareError is called instead of shareResult.
     */
    public static void sendReqByBridge(Activity activity, String json, QShareCallback callback) {
        // Declared outside the try so shareError gets the type once it was read. It stays 0 if the
        // JSON itself failed.
        int type = 0;
        try {
            JSONObject item = new JSONObject(json);
            type = item.optInt("type");
            String text = join(item.optString("title"), item.optString("desc"), item.optString("url"));
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, item.optString("title"));
            send.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(send, item.optString("title")));
            if (callback != null) {
                // Code 0 means only that the chooser was started. It is sent before the user picks
                // anything.
                callback.shareResult(type, 0, item);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.shareError(type, e);
            }
        }
    }

    /**
     * Joins the non-empty parts with newlines. For example ("T", "", "u") gives "T\nu", and
     * all-empty input gives "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(p);
            }
        }
        return sb.toString();
    }
}
