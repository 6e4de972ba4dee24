package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app-update paths of the stand-in server: /app/update/{appId} offers the newest version of
 * the "upgrade" entry of the store (seeded from stubs/server/upgrade.json) whose version_code is
 * above the request's "version", or no data when the app is up to date; /app/package/{id}.apk
 * serves that version's package, whose md5 the offer carries.
 */
public class UpgradePaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                UpgradePaths.class.getResourceAsStream("/stubs/server/upgrade.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/app/update/", UpgradePaths::update);
        StubServer.register("/app/package/", UpgradePaths::pack);
    }

    static Object update(StubServer.Request request) throws Exception {
        int current = request.intParam("version", 0);
        JsonObject newest = null;
        for (JsonElement e : StubServer.store().getAsJsonObject("upgrade").getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            int code = v.get("version_code").getAsInt();
            if (code > current && (newest == null || code > newest.get("version_code").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject data = newest.deepCopy();
        byte[] apk = apk(data.get("id").getAsInt());
        data.addProperty("url", StubServer.baseUrl() + "/app/package/" + data.get("id").getAsInt() + ".apk");
        data.addProperty("size", String.format("%.1fK", apk.length / 1024f));
        data.addProperty("md5", md5(apk));
        return data;
    }

    static Object pack(StubServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".apk", "");
        return new StubServer.Raw(200, "application/vnd.android.package-archive", apk(Integer.parseInt(name)));
    }

    /** The package bytes of a version: its id repeated, so each version has its own content. */
    private static byte[] apk(int id) {
        byte[] data = new byte[4096];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (id + i);
        }
        return data;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
