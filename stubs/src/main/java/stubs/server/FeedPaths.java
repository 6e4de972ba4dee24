package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The video-feed paths of the stand-in server: the feed list (paged), likes, comments (cursor
 * paged, with replies, add and like), collections (categories, a category's collections, one
 * collection's episodes), the coin timer, the reward-video coins and the module flags. Videos are
 * the store's "videos" (comments, likes and replies kept on them as VideoPaths keeps them);
 * settings and collections come from the "feed" entry (seeded from stubs/server/feed.json).
 */
public class FeedPaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                FeedPaths.class.getResourceAsStream("/stubs/server/feed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/api/feed/list", FeedPaths::list);
        StubServer.register("/api/feed/like", FeedPaths::like);
        StubServer.register("/api/comment/list", FeedPaths::comments);
        StubServer.register("/api/comment/add", FeedPaths::addComment);
        StubServer.register("/api/comment/like", FeedPaths::likeComment);
        StubServer.register("/api/collection/category", FeedPaths::categories);
        StubServer.register("/api/collection/list", FeedPaths::collections);
        StubServer.register("/api/collection/detail", FeedPaths::collectionDetail);
        StubServer.register("/api/timer/update", FeedPaths::timer);
        StubServer.register("/api/video/encourage", FeedPaths::encourage);
        StubServer.register("/api/module/config", r -> config().getAsJsonObject("module_config").deepCopy());
    }

    private static JsonObject config() {
        return StubServer.store().getAsJsonObject("feed");
    }

    private static int pageSize() {
        return config().get("page_size").getAsInt();
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject video(long id) {
        for (JsonElement e : StubServer.store().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "视频不存在");
    }

    private static JsonObject user(int id) {
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "用户不存在");
    }

    private static JsonObject collectionOf(long videoId) {
        for (JsonElement e : config().getAsJsonArray("collections")) {
            if (e.getAsJsonObject().getAsJsonArray("videos").contains(new JsonParser().parse(String.valueOf(videoId)))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject collection(long id) {
        for (JsonElement e : config().getAsJsonArray("collections")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "合集不存在");
    }

    /** A video as ShortVideoItemModel reads it. */
    private static JsonObject item(JsonObject v, JsonObject me) {
        String base = StubServer.baseUrl();
        long id = v.get("id").getAsLong();
        JsonObject author = user(v.get("author_id").getAsInt());
        JsonArray likedBy = array(v, "liked_by");
        JsonObject p = new JsonObject();
        p.addProperty("type", "video");
        p.addProperty("gid", id);
        p.add("description", v.get("title"));
        p.addProperty("cover", base + v.get("cover").getAsString());
        p.add("video_duration", v.get("duration"));
        p.addProperty("play_url", base + v.get("url").getAsString());
        p.add("video_width", v.get("width"));
        p.add("video_height", v.get("height"));
        p.addProperty("read_count", v.has("views") ? v.get("views").getAsInt() : 0);
        p.addProperty("like_count", v.get("likes").getAsInt() + likedBy.size());
        p.addProperty("is_like", me != null && likedBy.contains(me.get("id")));
        p.addProperty("comment_count", array(v, "comments").size());
        p.addProperty("publish_time", String.valueOf(v.has("created_at") ? v.get("created_at").getAsLong() : 1700000000L + id));
        p.add("member_id", author.get("id"));
        p.add("nickname", author.get("nickname"));
        p.addProperty("avatar", base + author.get("avatar").getAsString());
        JsonObject c = collectionOf(id);
        if (c != null) {
            p.add("collection_id", c.get("id"));
            p.add("collection_name", c.get("name"));
            JsonArray ids = c.getAsJsonArray("videos");
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).getAsLong() == id) {
                    p.addProperty("episode_id", i + 1);
                }
            }
        }
        return p;
    }

    /** One page (1-based) of the given videos in the VideoListResponse form. */
    private static JsonObject page(List<JsonObject> videos, StubServer.Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = pageSize();
        JsonObject me = request.user();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(videos.size(), page * size); i++) {
            list.add(item(videos.get(i), me));
        }
        JsonObject data = new JsonObject();
        data.addProperty("request_id", "feed-" + page + "-" + System.nanoTime());
        data.addProperty("total", videos.size());
        data.addProperty("page", page);
        data.add("list", list);
        return data;
    }

    /** The feed: every video in the store's order. */
    static Object list(StubServer.Request request) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : StubServer.store().getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
        return page(videos, request);
    }

    /** op like/dislike of the user on a video. */
    static Object like(StubServer.Request request) {
        JsonObject me = request.requireUser();
        JsonObject v = video(Long.parseLong(request.param("gid", "0")));
        JsonArray likedBy = array(v, "liked_by");
        likedBy.remove(me.get("id"));
        if ("like".equals(request.param("op"))) {
            likedBy.add(me.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_like", likedBy.contains(me.get("id")));
        data.addProperty("like_count", v.get("likes").getAsInt() + likedBy.size());
        return data;
    }

    private static JsonObject comment(JsonObject c, JsonObject me, int replies) {
        JsonObject author = user(c.get("user_id").getAsInt());
        JsonArray likedBy = array(c, "liked_by");
        JsonObject item = new JsonObject();
        item.add("comment_id", c.get("id"));
        item.add("nickname", author.get("nickname"));
        item.add("content", c.get("content"));
        item.addProperty("avatar", StubServer.baseUrl() + author.get("avatar").getAsString());
        item.addProperty("create_time", c.has("time") ? c.get("time").getAsLong() : 1700000000L + c.get("id").getAsInt() * 60L);
        item.addProperty("like_count", likedBy.size());
        item.addProperty("is_like", me != null && likedBy.contains(me.get("id")));
        JsonArray all = array(c, "replies");
        item.addProperty("total_count_child_comments", all.size());
        JsonArray children = new JsonArray();
        for (int i = 0; i < Math.min(replies, all.size()); i++) {
            children.add(comment(all.get(i).getAsJsonObject(), me, 0));
        }
        item.add("child_comments", children);
        return item;
    }

    /** The comment with that id on the video (top level or a reply). */
    private static JsonObject findComment(JsonObject v, long id) {
        for (JsonElement e : array(v, "comments")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
            for (JsonElement r : array(e.getAsJsonObject(), "replies")) {
                if (r.getAsJsonObject().get("id").getAsLong() == id) {
                    return r.getAsJsonObject();
                }
            }
        }
        throw new StubServer.ApiError(404, "评论不存在");
    }

    /** A video's comments, or with comment_id that comment's replies; cursor is the next index. */
    static Object comments(StubServer.Request request) {
        JsonObject v = video(Long.parseLong(request.param("gid", "0")));
        long parent = Long.parseLong(request.param("comment_id", "0"));
        JsonArray all = parent > 0 ? array(findComment(v, parent), "replies") : array(v, "comments");
        int from = request.intParam("cursor", 0);
        int to = Math.min(all.size(), from + config().get("comment_page_size").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(comment(all.get(i).getAsJsonObject(), request.user(), parent > 0 ? 0 : 2));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("cursor", to < all.size() ? String.valueOf(to) : "");
        data.addProperty("has_more", to < all.size());
        return data;
    }

    /** A comment of the user on a video, or a reply when comment_id names one. */
    static Object addComment(StubServer.Request request) {
        JsonObject me = request.requireUser();
        JsonObject v = video(Long.parseLong(request.param("gid", "0")));
        String text = request.param("comment", "").trim();
        if (text.isEmpty()) {
            throw new StubServer.ApiError(400, "评论内容不能为空");
        }
        long parent = Long.parseLong(request.param("comment_id", "0"));
        long next = 0;
        for (JsonElement e : array(v, "comments")) {
            next = Math.max(next, e.getAsJsonObject().get("id").getAsLong());
            for (JsonElement r : array(e.getAsJsonObject(), "replies")) {
                next = Math.max(next, r.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", next + 1);
        c.add("user_id", me.get("id"));
        c.addProperty("content", text);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        if (parent > 0) {
            array(findComment(v, parent), "replies").add(c);
        } else {
            array(v, "comments").add(c);
        }
        return comment(c, me, 0);
    }

    /** op like/dislike of the user on a comment. */
    static Object likeComment(StubServer.Request request) {
        JsonObject me = request.requireUser();
        JsonObject c = findComment(video(Long.parseLong(request.param("gid", "0"))),
                Long.parseLong(request.param("comment_id", "0")));
        JsonArray likedBy = array(c, "liked_by");
        likedBy.remove(me.get("id"));
        if ("like".equals(request.param("op"))) {
            likedBy.add(me.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_like", likedBy.contains(me.get("id")));
        data.addProperty("like_count", likedBy.size());
        return data;
    }

    private static JsonObject collectionCard(JsonObject c) {
        JsonArray ids = c.getAsJsonArray("videos");
        JsonObject card = new JsonObject();
        card.add("id", c.get("id"));
        card.add("name", c.get("name"));
        card.add("status", c.get("status"));
        card.addProperty("total", ids.size());
        card.addProperty("cover", StubServer.baseUrl() + video(ids.get(0).getAsLong()).get("cover").getAsString());
        return card;
    }

    /** Categories (in the collections' order), each with its collections; paged by category. */
    static Object categories(StubServer.Request request) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement e : config().getAsJsonArray("collections")) {
            names.add(e.getAsJsonObject().get("category").getAsString());
        }
        List<String> all = new ArrayList<>(names);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize(); i < Math.min(all.size(), page * pageSize()); i++) {
            JsonArray cards = new JsonArray();
            for (JsonElement e : config().getAsJsonArray("collections")) {
                if (all.get(i).equals(e.getAsJsonObject().get("category").getAsString())) {
                    cards.add(collectionCard(e.getAsJsonObject()));
                }
            }
            JsonObject category = new JsonObject();
            category.addProperty("category", all.get(i));
            category.add("list", cards);
            list.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The collections of a category (all with none given), each with its episodes; paged. */
    static Object collections(StubServer.Request request) {
        String category = request.param("category", "");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : config().getAsJsonArray("collections")) {
            if (category.isEmpty() || category.equals(e.getAsJsonObject().get("category").getAsString())) {
                matching.add(e.getAsJsonObject());
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize(); i < Math.min(matching.size(), page * pageSize()); i++) {
            JsonObject c = matching.get(i);
            JsonArray episodes = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("videos")) {
                episodes.add(item(video(id.getAsLong()), request.user()));
            }
            JsonObject entry = collectionCard(c);
            entry.add("list", episodes);
            list.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** One collection's episodes in order, paged. */
    static Object collectionDetail(StubServer.Request request) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement id : collection(Long.parseLong(request.param("collection_id", "0"))).getAsJsonArray("videos")) {
            videos.add(video(id.getAsLong()));
        }
        return page(videos, request);
    }

    /**
     * The user's coin timer. Without round it answers the current round; with the current round it
     * pays the round's coins (more on the last round of a lap) and starts the next; another round
     * is refused with code 13. A guest gets the timer and no coins.
     */
    static Object timer(StubServer.Request request) {
        JsonObject t = config().getAsJsonObject("timer");
        JsonObject me = request.user();
        JsonObject state = me == null ? new JsonObject() : me.has("feed_timer") ? me.getAsJsonObject("feed_timer") : new JsonObject();
        long round = state.has("round") ? state.get("round").getAsLong() : 1;
        int perLap = t.get("rounds_per_lap").getAsInt();
        int coin = 0;
        String reason = me == null ? "未登录" : "";
        if (me != null && request.param("round") != null) {
            if (Long.parseLong(request.param("round")) != round) {
                throw new StubServer.ApiError(13, "轮次已更新");
            }
            coin = round % perLap == 0 ? t.get("max_coin").getAsInt() : t.get("coin").getAsInt();
            me.addProperty("coins", me.get("coins").getAsInt() + coin);
            round++;
            state.addProperty("round", round);
            me.add("feed_timer", state);
        }
        JsonObject timer = new JsonObject();
        timer.addProperty("round", round);
        timer.addProperty("lap", (round - 1) / perLap + 1);
        timer.add("duration", t.get("duration"));
        timer.addProperty("coin", round % perLap == 0 ? t.get("max_coin").getAsInt() : t.get("coin").getAsInt());
        timer.add("max_coin", t.get("max_coin"));
        timer.add("min_coin", t.get("min_coin"));
        timer.addProperty("surprise", round % perLap == 0 ? t.get("surprise").getAsString() : "");
        JsonObject ad = new JsonObject();
        ad.add("coin", t.get("ad_coin"));
        ad.add("slot_id_at_video", t.get("slot_id_at_video"));
        ad.add("slot_id_at_timer", t.get("slot_id_at_timer"));
        JsonObject data = new JsonObject();
        data.addProperty("total", me == null ? 0 : me.get("coins").getAsInt());
        data.addProperty("coin", coin);
        data.addProperty("reason", reason);
        data.add("timer", timer);
        data.add("ad", ad);
        return data;
    }

    /** Coins for a watched reward video on a known slot. */
    static Object encourage(StubServer.Request request) {
        JsonObject me = request.requireUser();
        JsonObject t = config().getAsJsonObject("timer");
        String slot = request.param("slot_id", "");
        if (!slot.equals(t.get("slot_id_at_video").getAsString()) && !slot.equals(t.get("slot_id_at_timer").getAsString())) {
            throw new StubServer.ApiError(400, "广告位无效");
        }
        int reward = config().get("encourage_reward").getAsInt();
        me.addProperty("coins", me.get("coins").getAsInt() + reward);
        JsonObject data = new JsonObject();
        data.addProperty("reward", reward);
        return data;
    }
}
