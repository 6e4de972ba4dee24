package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

/**
 * The publish paths of the stand-in server: the upload credentials (/bumblebee/oss/sign for the
 * publish screen, /bfnix/oss/sign for the album), the object storage the OSS SDK uploads to, and
 * publishing a video (/bumblebee/publish), which adds it to the user's videos in the store.
 * Uploads are kept in the store under "oss_objects" (base64) and served back by GET. The
 * credentials name this server as the end point under the host name "localhost": the SDK takes a
 * host that is neither an IP nor an OSS domain as the bucket's own domain and puts the object key
 * at the root (/ugc/...); /oss/<key> (bucket "oss", path-style) serves the same objects.
 */
public class PublishPaths {
    static final String BUCKET = "oss";

    public static void register() {
        JsonObject store = StubServer.store();
        for (String key : new String[]{"oss_tokens", "oss_objects"}) {
            if (!store.has(key)) {
                store.add(key, key.equals("oss_tokens") ? new JsonArray() : new JsonObject());
            }
        }
        StubServer.register("/bumblebee/oss/sign", PublishPaths::sign);
        StubServer.register("/bfnix/oss/sign", PublishPaths::sign);
        StubServer.register("/" + BUCKET + "/", PublishPaths::object);
        StubServer.register("/ugc/", PublishPaths::object);
        StubServer.register("/bumblebee/publish", PublishPaths::publish);
    }

    /** Fresh STS-style credentials for the user, valid for an hour, for this server's bucket. */
    static Object sign(StubServer.Request request) {
        JsonObject user = request.requireUser();
        JsonArray tokens = StubServer.store().getAsJsonArray("oss_tokens");
        int n = tokens.size() + 1;
        String uid = user.get("id").getAsString();
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "STS." + uid + "." + n);
        credentials.addProperty("AccessKeySecret", Integer.toHexString((uid + ":" + n + ":" + System.nanoTime()).hashCode()));
        credentials.addProperty("SecurityToken", "token-" + uid + "-" + n + "-" + Long.toHexString(System.currentTimeMillis()));
        long expires = System.currentTimeMillis() + 3600_000L;
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        credentials.addProperty("Expiration", utc.format(new java.util.Date(expires)));
        JsonObject saved = credentials.deepCopy();
        saved.addProperty("user_id", uid);
        saved.addProperty("expires", expires);
        tokens.add(saved);
        JsonObject role = new JsonObject();
        role.addProperty("Arn", "acs:ram::" + uid + ":role/upload");
        role.addProperty("AssumedRoleId", uid + ":" + n);
        JsonObject data = new JsonObject();
        data.addProperty("bucket", BUCKET);
        data.addProperty("end_point", StubServer.baseUrl().replace("127.0.0.1", "localhost"));
        data.add("Credentials", credentials);
        data.add("AssumedRoleUser", role);
        data.addProperty("RequestId", "req-" + n);
        return data;
    }

    /** PUT stores an object (credentials and Content-MD5 checked); GET returns it. */
    static Object object(StubServer.Request request) throws Exception {
        String key = request.path.substring(request.path.startsWith("/" + BUCKET + "/") ? BUCKET.length() + 2 : 1);
        JsonObject objects = StubServer.store().getAsJsonObject("oss_objects");
        if ("GET".equals(request.method)) {
            JsonObject o = objects.getAsJsonObject(key);
            return o == null ? error(404, "NoSuchKey", key)
                    : new StubServer.Raw(200, o.get("type").getAsString(), Base64.getDecoder().decode(o.get("data").getAsString()));
        }
        // Any method but GET and PUT gets 405 here, unlike OSS, which also answers HEAD and DELETE
        // on an object.
        if (!"PUT".equals(request.method)) {
            return error(405, "MethodNotAllowed", request.method);
        }
        JsonObject token = findToken(header(request, "x-oss-security-token"));
        String auth = header(request, "Authorization");
        // Only the access key id before the colon is matched. The signature after it is not
        // checked here, unlike OSS, which recomputes it and answers 403 SignatureDoesNotMatch.
        if (token == null || auth == null || !auth.startsWith("OSS " + token.get("AccessKeyId").getAsString() + ":")) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (token.get("expires").getAsLong() < System.currentTimeMillis()) {
            return error(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        byte[] body = request.body == null ? new byte[0] : request.body;
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
        String sent = header(request, "Content-MD5");
        if (sent != null && !sent.isEmpty() && !sent.equals(md5)) {
            return error(400, "InvalidDigest", "The Content-MD5 you specified did not match what we received.");
        }
        JsonObject o = new JsonObject();
        String type = header(request, "Content-Type");
        o.addProperty("type", type == null ? "application/octet-stream" : type);
        o.addProperty("size", body.length);
        o.addProperty("md5", md5);
        o.addProperty("user_id", token.get("user_id").getAsString());
        o.addProperty("data", Base64.getEncoder().encodeToString(body));
        objects.add(key, o);
        // This reply carries no ETag header, unlike an OSS PutObject reply, which gives the stored
        // object's ETag.
        return new StubServer.Raw(200, "application/xml", new byte[0]);
    }

    /** Publishes an uploaded video with its cover as a new video of the user. */
    static Object publish(StubServer.Request request) {
        JsonObject user = request.requireUser();
        JsonObject objects = StubServer.store().getAsJsonObject("oss_objects");
        String videoKey = request.param("video_url", "");
        String coverKey = request.param("cover_image", "");
        if (!objects.has(videoKey)) {
            throw new StubServer.ApiError(404, "视频未上传");
        }
        JsonArray videos = StubServer.store().getAsJsonArray("videos");
        int id = 0;
        for (JsonElement e : videos) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject video = new JsonObject();
        video.addProperty("id", id + 1);
        video.addProperty("author_id", user.get("id").getAsInt());
        video.addProperty("title", request.param("describe", ""));
        video.addProperty("cover", objects.has(coverKey) ? "/" + BUCKET + "/" + coverKey : "");
        video.addProperty("url", "/" + BUCKET + "/" + videoKey);
        video.addProperty("duration", request.intParam("video_duration", 0) / 1000);
        video.addProperty("size", request.intParam("video_size", objects.getAsJsonObject(videoKey).get("size").getAsInt()));
        video.addProperty("width", request.intParam("video_width", 0));
        video.addProperty("height", request.intParam("video_height", 0));
        video.addProperty("cover_width", request.intParam("cover_width", 0));
        video.addProperty("cover_height", request.intParam("cover_height", 0));
        video.addProperty("likes", 0);
        video.addProperty("created_at", System.currentTimeMillis() / 1000);
        video.add("comments", new JsonArray());
        videos.add(video);
        return video;
    }

    static JsonObject findToken(String securityToken) {
        if (securityToken == null) {
            return null;
        }
        for (JsonElement e : StubServer.store().getAsJsonArray("oss_tokens")) {
            if (securityToken.equals(e.getAsJsonObject().get("SecurityToken").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String header(StubServer.Request request, String name) {
        List<String> values = request.headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** An OSS error reply (XML), which the SDK turns into a ServiceException. */
    private static StubServer.Raw error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>stub</RequestId><HostId>127.0.0.1</HostId></Error>";
        return new StubServer.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
