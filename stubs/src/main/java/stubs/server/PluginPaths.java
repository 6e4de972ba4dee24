package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin paths of the stand-in server: the plugin list (/api/v1/app/plugin/getcloudspkg/..),
 * the plugin packages (/plugin/pkg/{name}-{version}.apk) and the plugin reports
 * (/api/v1/app/report/cloudsplugin), from the "plugins" of the store (seeded from
 * stubs/server/plugin.json). A package is an APK that aapt builds on first request from its entry:
 * a manifest naming the plugin's package and Application, the verification asset
 * "{last package segment}_PLVerify.txt" and assets/plugin_config.json (the entry's "config": its
 * routes and services). Its classes are the
 * stand-ins on the class path (standin.qlove), which the JVM runs in place of the plugin's dex.
 */
public class PluginPaths {
    private static final Map<String, byte[]> PACKAGES = new ConcurrentHashMap<>();

    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                PluginPaths.class.getResourceAsStream("/stubs/server/plugin.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/api/v1/app/plugin/getcloudspkg/", PluginPaths::list);
        StubServer.register("/plugin/pkg/", PluginPaths::pkg);
        StubServer.register("/api/v1/app/report/cloudsplugin", PluginPaths::report);
    }

    /**
     * The plugins the asking host can run: those whose name its sdk_info lists, with the sdk
     * version and the host's versionName among the plugin's apply lists; each with its package's
     * url, md5 and length.
     */
    static Object list(StubServer.Request request) throws Exception {
        JsonArray sdks = new JsonParser().parse(request.param("sdk_info", "[]")).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("plugins")) {
            JsonObject p = e.getAsJsonObject();
            String sdkVersion = null;
            for (JsonElement s : sdks) {
                if (p.get("name").getAsString().equals(s.getAsJsonObject().get("sdk_name").getAsString())) {
                    sdkVersion = s.getAsJsonObject().get("sdk_version").getAsString();
                }
            }
            if (sdkVersion == null || !p.getAsJsonArray("apply_sdk_version").toString().contains("\"" + sdkVersion + "\"")
                    || !p.getAsJsonArray("apply_app_version").toString().contains("\"" + request.param("versionName", "") + "\"")) {
                continue;
            }
            String file = p.get("name").getAsString() + "-" + p.get("version").getAsString() + ".apk";
            byte[] apk = build(p);
            JsonObject r = new JsonObject();
            for (String key : new String[]{"name", "version", "load_type", "apply_app_version", "apply_sdk_version"}) {
                r.add(key, p.get(key));
            }
            r.addProperty("url", StubServer.baseUrl() + "/plugin/pkg/" + file);
            r.addProperty("md5", md5(apk));
            r.addProperty("length", apk.length);
            r.addProperty("has_patch_pkg", false);
            out.add(r);
        }
        return out;
    }

    static Object pkg(StubServer.Request request) throws Exception {
        String file = request.path.substring("/plugin/pkg/".length());
        for (JsonElement e : StubServer.store().getAsJsonArray("plugins")) {
            JsonObject p = e.getAsJsonObject();
            if (file.equals(p.get("name").getAsString() + "-" + p.get("version").getAsString() + ".apk")) {
                return new StubServer.Raw(200, "application/vnd.android.package-archive", build(p));
            }
        }
        return new StubServer.Raw(404, "text/plain", new byte[0]);
    }

    /** Keeps the reports the framework posts (a JSON array of entries); answers their count. */
    static Object report(StubServer.Request request) {
        JsonArray reports = StubServer.store().getAsJsonArray("plugin_reports");
        reports.addAll(new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonArray());
        return reports.size();
    }

    private static byte[] build(JsonObject p) throws Exception {
        String key = p.get("name").getAsString() + "-" + p.get("version").getAsString();
        byte[] apk = PACKAGES.get(key);
        if (apk != null) {
            return apk;
        }
        String pkg = p.get("package").getAsString();
        File dir = Files.createTempDirectory("plugin-" + key).toFile();
        File assets = new File(dir, "assets");
        assets.mkdirs();
        write(new File(dir, "AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pkg + "\" android:versionName=\"" + p.get("version").getAsString() + "\"><application android:name=\""
                + p.get("application").getAsString() + "\"/></manifest>");
        write(new File(assets, pkg.substring(pkg.lastIndexOf('.') + 1) + "_PLVerify.txt"), key);
        write(new File(assets, "plugin_config.json"), p.get("config").toString());
        File out = new File(dir, "plugin.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-A", assets.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath())
                .redirectErrorStream(true).start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed for " + key);
        }
        apk = Files.readAllBytes(out.toPath());
        PACKAGES.put(key, apk);
        return apk;
    }

    private static void write(File file, String text) throws Exception {
        try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            w.write(text);
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
