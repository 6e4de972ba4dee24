package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The discover (music) paths of the stand-in server: categories, songs by category with paging,
 * hot words and search, likes and the liked list, song lists, play/download/apply counters and
 * the timed listening reward, computed from the store (seeded from stubs/server/discover.json).
 * Each song's audio_url answers a second of silence, as the video stand-in's sound.
 */
public class DiscoverPaths {
    public static void register() {
        try (InputStream in = DiscoverPaths.class.getClassLoader().getResourceAsStream("stubs/server/discover.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : seed.keySet()) {
                StubServer.store().add(key, seed.get(key));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.register("/bumblebee/find/songs/cates", r -> cates("song_cates"));
        StubServer.register("/bumblebee/find/songs", DiscoverPaths::songs);
        StubServer.register("/bumblebee/find/songs/hot-key", r -> hotKeys());
        StubServer.register("/bumblebee/find/songs/search", DiscoverPaths::search);
        StubServer.register("/bumblebee/find/songs/like", DiscoverPaths::like);
        StubServer.register("/bumblebee/find/songs/like-list", DiscoverPaths::likeList);
        StubServer.register("/bumblebee/find/songs/play", r -> count(r, "play_cnt"));
        StubServer.register("/bumblebee/find/songs/download", r -> count(r, "download_cnt"));
        StubServer.register("/bumblebee/find/songs/share", r -> count(r, "share_cnt"));
        StubServer.register("/bumblebee/find/songs/apply", DiscoverPaths::apply);
        StubServer.register("/bumblebee/songlist/tags", r -> cates("songlist_tags"));
        StubServer.register("/bumblebee/songlist/list", DiscoverPaths::songlistPage);
        StubServer.register("/bumblebee/songlist/detail", r -> songlist(r, find("songlists", "id", r.param("songlist_id"))));
        StubServer.register("/bumblebee/songlist/daily", r -> songlist(r, StubServer.store().getAsJsonArray("songlists").get(0).getAsJsonObject()));
        StubServer.register("/bumblebee/songlist", DiscoverPaths::sources);
        StubServer.register("/bumblebee/activity/duration", r -> StubServer.store().get("duration"));
        StubServer.register("/bumblebee/activity/duration-reward", DiscoverPaths::reward);
        for (JsonElement e : StubServer.store().getAsJsonArray("songs")) {
            StubServer.register(e.getAsJsonObject().get("audio_url").getAsString(), r -> VideoPaths.silence(1));
        }
    }

    static JsonArray cates(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray(key)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String url = c.has("jump_url") ? c.get("jump_url").getAsString() : "";
            c.addProperty("jump_url", url.isEmpty() ? "" : StubServer.baseUrl() + url);
            out.add(c);
        }
        return out;
    }

    static JsonArray hotKeys() {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("hot_keys")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            k.addProperty("count", countMatches(k.get("name").getAsString()));
            out.add(k);
        }
        return out;
    }

    static int countMatches(String word) {
        int n = 0;
        for (JsonElement e : StubServer.store().getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("title").getAsString().contains(word)) {
                n += e.getAsJsonObject().get("play_cnt").getAsInt();
            }
        }
        return n;
    }

    /** One song as the app reads it: absolute urls (its cover also as the avatar the player shows) and the user's like flag. */
    static JsonObject song(JsonObject s, JsonObject user) {
        JsonObject out = s.deepCopy();
        out.addProperty("audio_url", StubServer.baseUrl() + s.get("audio_url").getAsString());
        out.addProperty("cover_image", StubServer.baseUrl() + s.get("cover_image").getAsString());
        out.addProperty("avatar", StubServer.baseUrl() + s.get("cover_image").getAsString());
        out.addProperty("is_like", user != null && likes(user).contains(s.get("song_id")));
        out.add("nickname", s.get("author"));
        return out;
    }

    static JsonArray likes(JsonObject user) {
        if (!user.has("liked_songs")) {
            user.add("liked_songs", new JsonArray());
        }
        return user.getAsJsonArray("liked_songs");
    }

    static JsonObject page(StubServer.Request r, JsonArray all, int defSize) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("page_size", defSize);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_count", all.size());
        data.add("list", list);
        return data;
    }

    static Object songs(StubServer.Request r) {
        String cate = r.param("category_id", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("songs")) {
            if (cate.isEmpty() || cate.equals(e.getAsJsonObject().get("category_id").getAsString())) {
                all.add(song(e.getAsJsonObject(), r.user()));
            }
        }
        if ("shuffle".equals(r.param("mode"))) {
            java.util.List<JsonElement> l = new java.util.ArrayList<>();
            all.forEach(l::add);
            java.util.Collections.shuffle(l);
            all = new JsonArray();
            for (JsonElement e : l) {
                all.add(e);
            }
        }
        return page(r, all, 20);
    }

    static Object search(StubServer.Request r) {
        String key = r.param("key", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (!key.isEmpty() && (s.get("title").getAsString().contains(key) || s.get("author").getAsString().contains(key))) {
                all.add(song(s, r.user()));
            }
        }
        return page(r, all, 20);
    }

    static Object like(StubServer.Request r) {
        JsonObject user = r.requireUser();
        JsonObject s = find("songs", "song_id", r.param("song_id"));
        JsonArray liked = likes(user);
        boolean like = "like".equals(r.param("act", "like"));
        JsonElement id = s.get("song_id");
        if (like && !liked.contains(id)) {
            liked.add(id);
            s.addProperty("like_cnt", s.get("like_cnt").getAsInt() + 1);
        } else if (!like && liked.contains(id)) {
            liked.remove(id);
            s.addProperty("like_cnt", Math.max(0, s.get("like_cnt").getAsInt() - 1));
        }
        return song(s, user);
    }

    static Object likeList(StubServer.Request r) {
        JsonObject user = r.requireUser();
        JsonArray all = new JsonArray();
        for (JsonElement id : likes(user)) {
            all.add(song(find("songs", "song_id", id.getAsString()), user));
        }
        return page(r, all, 20);
    }

    static Object count(StubServer.Request r, String field) {
        JsonObject s = find("songs", "song_id", r.param("song_id"));
        s.addProperty(field, (s.has(field) ? s.get(field).getAsInt() : 0) + 1);
        return song(s, r.user());
    }

    static Object apply(StubServer.Request r) {
        JsonObject user = r.requireUser();
        JsonObject s = find("songs", "song_id", r.param("song_id"));
        s.addProperty("set_cnt", s.get("set_cnt").getAsInt() + 1);
        user.add("ring_song", s.get("song_id"));
        JsonObject data = new JsonObject();
        data.add("song_id", s.get("song_id"));
        data.add("set_cnt", s.get("set_cnt"));
        return data;
    }

    static JsonObject item(JsonObject l) {
        JsonObject item = new JsonObject();
        item.add("id", l.get("id"));
        item.add("title", l.get("title"));
        item.addProperty("image", StubServer.baseUrl() + l.get("image").getAsString());
        item.addProperty("type", "songlist");
        item.addProperty("song_cnt", l.getAsJsonArray("songs").size());
        int plays = 0;
        for (JsonElement id : l.getAsJsonArray("songs")) {
            plays += find("songs", "song_id", id.getAsString()).get("play_cnt").getAsInt();
        }
        item.addProperty("play_cnt", plays);
        return item;
    }

    static Object songlistPage(StubServer.Request r) {
        String tag = r.param("tag_id", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("songlists")) {
            if (tag.isEmpty() || tag.equals(e.getAsJsonObject().get("tag_id").getAsString())) {
                all.add(item(e.getAsJsonObject()));
            }
        }
        return page(r, all, 18);
    }

    static Object songlist(StubServer.Request r, JsonObject l) {
        JsonArray list = new JsonArray();
        for (JsonElement id : l.getAsJsonArray("songs")) {
            list.add(song(find("songs", "song_id", id.getAsString()), r.user()));
        }
        JsonObject data = new JsonObject();
        data.add("title", l.get("title"));
        data.addProperty("cover", StubServer.baseUrl() + l.get("image").getAsString());
        data.addProperty("song_cnt", list.size());
        data.add("list", page(r, list, 20).get("list"));
        return data;
    }

    /** A header section of the given type: the seeded entries with absolute image urls. */
    static JsonObject section(String type, String table) {
        JsonArray items = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray(table)) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("image", StubServer.baseUrl() + d.get("image").getAsString());
            items.add(d);
        }
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.add("items", items);
        return section;
    }

    static Object sources(StubServer.Request r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("songlists")) {
            items.add(item(e.getAsJsonObject()));
        }
        JsonObject source = new JsonObject();
        source.addProperty("type", "songs");
        source.add("items", items);
        JsonArray dates = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("qlove")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("image", StubServer.baseUrl() + d.get("image").getAsString());
            d.addProperty("url", StubServer.baseUrl() + d.get("url").getAsString());
            dates.add(d);
        }
        JsonObject qlove = new JsonObject();
        qlove.addProperty("type", "qlove");
        qlove.add("items", dates);
        JsonArray out = new JsonArray();
        out.add(section("banner", "song_banners"));
        out.add(section("kingkong", "song_kingkong"));
        out.add(source);
        out.add(qlove);
        return out;
    }

    static Object reward(StubServer.Request r) {
        JsonObject user = r.requireUser();
        int reward = StubServer.store().getAsJsonObject("duration").get("reward").getAsInt();
        user.addProperty("coins", (user.has("coins") ? user.get("coins").getAsInt() : 0) + reward);
        JsonObject data = new JsonObject();
        data.addProperty("reward", reward);
        return data;
    }

    static JsonObject find(String table, String key, String value) {
        for (JsonElement e : StubServer.store().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "no " + table + " " + value);
    }
}
