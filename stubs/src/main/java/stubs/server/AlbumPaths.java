package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The album paths of the stand-in server: the audio and template tags (/v1/tags/all), the audios
 * and templates of one tag, paged (/v1/audios/{tag}, /v1/templates/{tag}), the topics
 * (/bfnix/posts/topics), making a custom album video from uploaded images (/v1/videos) and the
 * audio files (/media/album/{id}.wav), computed from the "album" entry of the store (seeded from
 * stubs/server/album.json).
 */
public class AlbumPaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                AlbumPaths.class.getResourceAsStream("/stubs/server/album.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/v1/tags/all", AlbumPaths::tags);
        StubServer.register("/v1/audios/", AlbumPaths::audios);
        StubServer.register("/v1/templates/", AlbumPaths::templates);
        StubServer.register("/bfnix/posts/topics", AlbumPaths::topics);
        StubServer.register("/v1/videos", AlbumPaths::createVideo);
        StubServer.register("/media/album/", AlbumPaths::media);
    }

    private static JsonObject album() {
        return StubServer.store().getAsJsonObject("album");
    }

    static Object tags(StubServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("audio", album().get("audio_tags"));
        data.add("template", album().get("template_tags"));
        return data;
    }

    /** The audios of the tag in the path, paged by limit/offset, with their file urls. */
    static Object audios(StubServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("items", page(request, album().getAsJsonArray("audios"), false));
        return data;
    }

    /** The templates of the tag in the path, paged, each with its audio; says whether more follow. */
    static Object templates(StubServer.Request request) {
        JsonArray items = page(request, album().getAsJsonArray("templates"), true);
        int offset = request.intParam("offset", 0);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("show_more_templates", offset + items.size() < ofTag(request, album().getAsJsonArray("templates")).size());
        return data;
    }

    static Object topics(StubServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("topics", album().get("topics"));
        return data;
    }

    /**
     * Records a custom album work of the user from its images (each must have been uploaded to the
     * object storage), template, music, name and topic, and returns it as publish data.
     */
    static Object createVideo(StubServer.Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json;
        JsonArray images = body == null || !body.has("images") ? new JsonArray() : body.getAsJsonArray("images");
        if (images.size() == 0) {
            throw new StubServer.ApiError(400, "请选择图片");
        }
        JsonObject objects = StubServer.store().getAsJsonObject("oss_objects");
        JsonArray keys = new JsonArray();
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            String key = image.has("url") ? image.get("url").getAsString() : "";
            if (objects == null || !objects.has(key)) {
                throw new StubServer.ApiError(400, "图片未上传完成");
            }
            keys.add(key);
        }
        JsonArray works = album().getAsJsonArray("works");
        JsonObject work = new JsonObject();
        work.addProperty("id", works.size() + 1);
        work.addProperty("user_id", user.get("id").getAsInt());
        work.add("images", keys);
        work.add("template", body.get("templateModel"));
        work.add("audio", body.get("audioModel"));
        work.add("name", body.get("name"));
        work.add("topic", body.get("topic"));
        works.add(work);
        JsonObject data = new JsonObject();
        data.addProperty("id", work.get("id").getAsInt());
        data.addProperty("genre", 1);
        data.add("m_content", body.get("name"));
        data.add("m_topic", body.get("topic"));
        return data;
    }

    /** A silent 8 kHz WAV as long as the audio. */
    static Object media(StubServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        JsonObject audio = null;
        for (JsonElement e : album().getAsJsonArray("audios")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                audio = e.getAsJsonObject();
            }
        }
        if (audio == null) {
            throw new StubServer.ApiError(404, "no such audio: " + id);
        }
        int samples = 8000 * audio.get("duration").getAsInt();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeInt(out, 36 + samples);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        writeInt(out, 16);
        writeInt(out, 1 | (1 << 16));
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeInt(out, 1 | (8 << 16));
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return new StubServer.Raw(200, "audio/wav", out.toByteArray());
    }

    private static JsonArray ofTag(StubServer.Request request, JsonArray all) {
        String tag = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                if (t.getAsString().equals(tag)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonArray page(StubServer.Request request, JsonArray all, boolean templates) {
        JsonArray tagged = ofTag(request, all);
        int offset = Math.max(0, request.intParam("offset", 0));
        int limit = Math.max(0, request.intParam("limit", 20));
        JsonArray out = new JsonArray();
        for (int i = offset; i < tagged.size() && out.size() < limit; i++) {
            JsonObject item = tagged.get(i).getAsJsonObject();
            out.add(templates ? template(item) : audio(item));
        }
        return out;
    }

    private static JsonObject audio(JsonObject item) {
        JsonObject a = new JsonObject();
        a.add("id", item.get("id"));
        a.add("name", item.get("name"));
        a.add("artist", item.get("artist"));
        a.addProperty("value", StubServer.baseUrl() + "/media/album/" + item.get("id").getAsString() + ".wav");
        return a;
    }

    private static JsonObject template(JsonObject item) {
        JsonObject t = new JsonObject();
        t.add("id", item.get("id"));
        t.add("name", item.get("name"));
        t.add("description", item.get("description"));
        t.addProperty("cover", StubServer.baseUrl() + "/static/cover/" + item.get("id").getAsString() + ".png");
        for (JsonElement e : album().getAsJsonArray("audios")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(item.get("audio").getAsString())) {
                t.add("audio", audio(e.getAsJsonObject()));
            }
        }
        return t;
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write(v >>> (8 * i));
        }
    }
}
