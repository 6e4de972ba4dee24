package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The ring tab's paths of the stand-in server: the ring list (latest, hot, per category, paged),
 * the categories, one ring, applying a ring (counts it and remembers it for the user), the end-call
 * card and the ring media files, computed from the "ring" entry of the store (seeded from
 * stubs/server/ring.json).
 */
public class RingPaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                RingPaths.class.getResourceAsStream("/stubs/server/ring.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/bumblebee/ring/list", RingPaths::list);
        StubServer.register("/bumblebee/ring/category", RingPaths::categories);
        StubServer.register("/bumblebee/ring/detail", RingPaths::detail);
        StubServer.register("/bumblebee/ring/apply", RingPaths::apply);
        StubServer.register("/bumblebee/ring/like-list", RingPaths::likeList);
        StubServer.register("/bumblebee/card/guide", RingPaths::endCard);
        StubServer.register("/media/ring/", RingPaths::media);
    }

    private static JsonObject ring() {
        return StubServer.store().getAsJsonObject("ring");
    }

    /** A ring as the app reads it (CommonDetailModel), with absolute media urls and the user's state. */
    private static JsonObject view(JsonObject ring, JsonObject user) {
        JsonObject item = ring.deepCopy();
        String id = ring.get("ring_id").getAsString();
        String base = StubServer.baseUrl();
        item.addProperty("type", "ring");
        item.addProperty("content_type", 0);
        item.addProperty("cover_image", base + "/static/cover/" + id + ".png");
        item.addProperty("cover_pic", base + "/static/cover/" + id + ".png");
        item.addProperty("video_url", base + "/media/ring/" + id + ".mp4");
        item.addProperty("audio_url", base + "/media/ring/" + id + ".wav");
        item.add("nickname", ring.get("author"));
        String current = user == null || !user.has("ring_id") ? null : user.get("ring_id").getAsString();
        item.addProperty("is_active", id.equals(current));
        return item;
    }

    /** The rings the user liked (the ring's liked_by holds the user), as the favourites' ring tab reads them; paged. */
    static Object likeList(StubServer.Request request) {
        JsonObject user = request.requireUser();
        JsonArray liked = new JsonArray();
        for (JsonElement e : ring().getAsJsonArray("rings")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("liked_by") && r.getAsJsonArray("liked_by").contains(user.get("id"))) {
                liked.add(view(r, user));
            }
        }
        return DiscoverPaths.page(request, liked, 20);
    }

    /** type "new" (latest first) or "hot" (most set and liked first), optionally one category; paged. */
    static Object list(StubServer.Request request) {
        String type = request.param("type", "new");
        String category = request.param("category_id", "");
        List<JsonObject> rings = new ArrayList<>();
        for (JsonElement e : ring().getAsJsonArray("rings")) {
            JsonObject r = e.getAsJsonObject();
            if (category.isEmpty() || category.equals(r.get("category_id").getAsString())) {
                rings.add(r);
            }
        }
        Comparator<JsonObject> order = "hot".equals(type)
                ? Comparator.comparingInt(r -> -(r.get("set_cnt").getAsInt() * 5 + r.get("like_cnt").getAsInt()))
                : Comparator.comparingLong(r -> -r.get("created_at").getAsLong());
        rings.sort(order);
        int page = Math.max(1, request.intParam("page", 1));
        int size = ring().get("page_size").getAsInt();
        JsonObject user = request.user();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rings.size(), page * size); i++) {
            list.add(view(rings.get(i), user));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_count", rings.size());
        data.addProperty("page", page);
        data.addProperty("page_size", size);
        return data;
    }

    static Object categories(StubServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ring().getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("icon", StubServer.baseUrl() + c.get("icon").getAsString());
            list.add(c);
        }
        return list;
    }

    private static JsonObject find(String id) {
        for (JsonElement e : ring().getAsJsonArray("rings")) {
            if (e.getAsJsonObject().get("ring_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "铃声不存在");
    }

    /** One ring, or without a ring id the explore feed: every ring, newest first, paged. */
    static Object detail(StubServer.Request request) {
        if (request.param("ring_id", "").isEmpty()) {
            return list(request);
        }
        JsonArray list = new JsonArray();
        list.add(view(find(request.param("ring_id", "")), request.user()));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_count", 1);
        return data;
    }

    /** Counts the ring as set once more and, for a signed-in user, remembers it as the user's ring. */
    static Object apply(StubServer.Request request) {
        JsonObject ring = find(request.param("ring_id", ""));
        ring.addProperty("set_cnt", ring.get("set_cnt").getAsInt() + 1);
        JsonObject user = request.user();
        if (user != null) {
            user.add("ring_id", ring.get("ring_id"));
        }
        JsonObject data = new JsonObject();
        data.add("set_cnt", ring.get("set_cnt"));
        return data;
    }

    /** The card after a call: set a ring while the user has none, else the open tasks, else videos. */
    static Object endCard(StubServer.Request request) {
        JsonObject user = request.user();
        JsonObject config = ring().getAsJsonObject("end_card");
        String type = "video";
        if (user == null || !user.has("ring_id")) {
            type = "ring";
        } else if (StubServer.store().has("tasks")) {
            JsonArray done = user.has("tasks_done") ? user.getAsJsonArray("tasks_done") : new JsonArray();
            for (JsonElement task : StubServer.store().getAsJsonArray("tasks")) {
                if (!done.contains(task.getAsJsonObject().get("id"))) {
                    type = "task";
                    break;
                }
            }
        }
        JsonObject card = config.getAsJsonObject("cards").getAsJsonObject(type).deepCopy();
        card.addProperty("type", type);
        card.addProperty("enable", true);
        card.addProperty("image", StubServer.baseUrl() + config.get("image").getAsString());
        JsonObject data = new JsonObject();
        data.add("daily_show_times", config.get("daily_show_times"));
        data.add("card", card);
        return data;
    }

    /**
     * /media/ring/<id>.wav: the ring's length of silence as 8 kHz mono WAV; <id>.mp4: an MP4
     * header box naming the ring (no video track is made here).
     */
    static Object media(StubServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        JsonObject ring = find(dot < 0 ? name : name.substring(0, dot));
        if (name.endsWith(".mp4")) {
            byte[] brand = ("ftypisom\0\0\0\0isommp41ring" + ring.get("ring_id").getAsString()).getBytes(StandardCharsets.US_ASCII);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeInt(out, brand.length + 4, true);
            out.write(brand, 0, brand.length);
            return new StubServer.Raw(200, "video/mp4", out.toByteArray());
        }
        int samples = 8000 * ring.get("video_duration").getAsInt();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeInt(out, 36 + samples, false);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        writeInt(out, 16, false);
        writeInt(out, 1 | (1 << 16), false);
        writeInt(out, 8000, false);
        writeInt(out, 8000, false);
        writeInt(out, 1 | (8 << 16), false);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeInt(out, samples, false);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return new StubServer.Raw(200, "audio/wav", out.toByteArray());
    }

    private static void writeInt(ByteArrayOutputStream out, int v, boolean bigEndian) {
        for (int i = 0; i < 4; i++) {
            out.write(bigEndian ? v >>> (24 - 8 * i) : v >>> (8 * i));
        }
    }
}
