package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The short-video paths of the stand-in server: the vertical video list, a member's videos and
 * works, one post, play duration, ring config of the pager, likes, comments (cursor paged, with
 * replies), the user header, and the red-packet rain with its reward. Posts are the store's
 * "videos" (their authors are the store's users); likes, views and the rain state are kept on the
 * store's objects. Settings come from the "video" entry (seeded from stubs/server/video.json).
 */
public class VideoPaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                VideoPaths.class.getResourceAsStream("/stubs/server/video.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/bumblebee/recommend/detailVertical", VideoPaths::recommend);
        StubServer.register("/bumblebee/user/listVideo", VideoPaths::memberVideos);
        StubServer.register("/bumblebee/user/listv2", VideoPaths::userPosts);
        StubServer.register("/bumblebee/profile/works", VideoPaths::works);
        StubServer.register("/bumblebee/posts/detail", r -> view(find(r.intParam("post_id", 0)), r.user()));
        StubServer.register("/bumblebee/posts/duration", VideoPaths::duration);
        StubServer.register("/bumblebee/posts/auxdetail", VideoPaths::auxDetail);
        StubServer.register("/bumblebee/ring/like", VideoPaths::like);
        StubServer.register("/bumblebee/comment/listv2", VideoPaths::comments);
        StubServer.register("/bumblebee/comment/details", VideoPaths::commentDetail);
        StubServer.register("/bumblebee/comment/add", VideoPaths::addComment);
        StubServer.register("/bumblebee/migu/video", VideoPaths::migu);
        StubServer.register("/bumblebee/timer/info", r -> timer(r.requireUser(), 0));
        StubServer.register("/bumblebee/timer/submit", VideoPaths::timerSubmit);
        StubServer.register("/bumblebee/user/info", VideoPaths::userInfo);
        StubServer.register("/bumblebee/activity/red-rain", VideoPaths::redRain);
        StubServer.register("/bumblebee/activity/red-rain-reward", VideoPaths::redRainReward);
        StubServer.register("/media/video/", VideoPaths::media);
    }

    private static JsonObject config() {
        return StubServer.store().getAsJsonObject("video");
    }

    private static List<JsonObject> videos() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : StubServer.store().getAsJsonArray("videos")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(int id) {
        for (JsonObject v : videos()) {
            if (v.get("id").getAsInt() == id) {
                return v;
            }
        }
        throw new StubServer.ApiError(404, "内容不存在");
    }

    private static JsonObject user(int id) {
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "用户不存在");
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** A post as the pager (CommonDetailModel) and the lists (CommunitySquareModel) read it. */
    private static JsonObject view(JsonObject v, JsonObject me) {
        String base = StubServer.baseUrl();
        int id = v.get("id").getAsInt();
        JsonObject author = user(v.get("author_id").getAsInt());
        JsonArray likedBy = array(v, "liked_by");
        JsonObject p = new JsonObject();
        p.addProperty("post_id", id);
        p.addProperty("member_id", author.get("id").getAsInt());
        p.add("nickname", author.get("nickname"));
        p.addProperty("avatar", base + author.get("avatar").getAsString());
        p.add("content", v.get("title"));
        p.addProperty("type", "video");
        p.addProperty("genre", 3);
        p.addProperty("content_type", 0);
        p.addProperty("cover_pic", base + v.get("cover").getAsString());
        p.addProperty("cover_image", base + v.get("cover").getAsString());
        p.addProperty("video_url", base + v.get("url").getAsString());
        p.addProperty("audio_url", base + "/media/video/" + id + ".wav");
        JsonArray resources = new JsonArray();
        resources.add(base + v.get("url").getAsString());
        p.add("resources", resources);
        p.add("video_width", v.get("width"));
        p.add("video_height", v.get("height"));
        p.add("cover_width", v.get("width"));
        p.add("cover_height", v.get("height"));
        p.add("video_duration", v.get("duration"));
        p.addProperty("like_cnt", v.get("likes").getAsInt() + likedBy.size());
        p.addProperty("reward_num", v.get("likes").getAsInt() + likedBy.size());
        p.addProperty("is_like", me != null && likedBy.contains(me.get("id")));
        p.addProperty("comment_cnt", array(v, "comments").size());
        p.addProperty("view_cnt", v.has("views") ? v.get("views").getAsInt() : 0);
        p.addProperty("created_at", String.valueOf(v.has("created_at") ? v.get("created_at").getAsLong() : 1700000000L + id));
        return p;
    }

    /** Page of views (1-based) with the paging fields the list models read. */
    private static JsonObject page(List<JsonObject> posts, String listKey, StubServer.Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = config().get("page_size").getAsInt();
        JsonObject me = request.user();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(posts.size(), page * size); i++) {
            list.add(view(posts.get(i), me));
        }
        JsonObject data = new JsonObject();
        data.add(listKey, list);
        data.addProperty("page", page);
        data.addProperty("total_count", posts.size());
        data.addProperty("up_page", page - 1);
        data.addProperty("down_page", page * size < posts.size() ? page + 1 : 0);
        return data;
    }

    /** Most viewed and liked first; a given post_id (the one being watched) is left out. */
    static Object recommend(StubServer.Request request) {
        List<JsonObject> posts = videos();
        posts.sort((a, b) -> score(b) - score(a));
        int watched = request.intParam("post_id", 0);
        posts.removeIf(v -> v.get("id").getAsInt() == watched);
        return page(posts, "post_data", request);
    }

    private static int score(JsonObject v) {
        return v.get("likes").getAsInt() + array(v, "liked_by").size() + (v.has("views") ? v.get("views").getAsInt() : 0);
    }

    private static List<JsonObject> byAuthor(String memberId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject v : videos()) {
            if (v.get("author_id").getAsString().equals(memberId)) {
                posts.add(0, v);
            }
        }
        return posts;
    }

    static Object memberVideos(StubServer.Request request) {
        return page(byAuthor(request.param("watch_member_id", "")), "post_data", request);
    }

    static Object userPosts(StubServer.Request request) {
        return page(byAuthor(request.param("watch_member_id", "")), "user_post", request);
    }

    static Object works(StubServer.Request request) {
        JsonObject me = request.requireUser();
        return page(byAuthor(me.get("id").getAsString()), "work_list", request);
    }

    /**
     * Counts one view of a video and adds the seconds played to the user's watch time (a song's to
     * the listen time, a ring's to the ring time); once that time reaches the seconds of the store's
     * time task of the report's source, the task is done once and its coins come back as
     * listen_song_coins.
     */
    static Object duration(StubServer.Request request) {
        boolean song = "song".equals(request.param("source"));
        boolean ring = "ring".equals(request.param("source"));
        if (!song && !ring) {
            JsonObject v = find(request.intParam("post_id", 0));
            v.addProperty("views", (v.has("views") ? v.get("views").getAsInt() : 0) + 1);
        }
        JsonObject me = request.user();
        int coins = 0;
        if (me != null) {
            int played = request.intParam("play_time", 0);
            String key = song ? "listen_seconds" : ring ? "ring_seconds" : "watch_seconds";
            me.addProperty(key, (me.has(key) ? me.get(key).getAsInt() : 0) + played);
            for (JsonElement e : StubServer.store().getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (task.has("source") && task.get("source").getAsString().equals(request.param("source")) && me.get(key).getAsInt() >= task.get("seconds").getAsInt()) {
                    coins += TaskPaths.finish(me, task.get("id").getAsString()).get("coin").getAsInt();
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("listen_song_coins", coins);
        if (me != null && !song && !ring) {
            data.add("bubble", medal(me));
        }
        return data;
    }

    /**
     * The first watch medal whose seconds the user has reached and not yet been given: it is
     * given now (kept on the user) and returned as the bubble; null when there is none.
     */
    private static JsonObject medal(JsonObject me) {
        JsonArray given = array(me, "medals");
        for (JsonElement e : config().getAsJsonArray("watch_medals")) {
            JsonObject m = e.getAsJsonObject();
            if (me.get("watch_seconds").getAsInt() >= m.get("seconds").getAsInt() && !given.contains(m.get("key"))) {
                given.add(m.get("key"));
                JsonObject bubble = new JsonObject();
                bubble.addProperty("type", "medal");
                bubble.add("key", m.get("key"));
                bubble.addProperty("icon", StubServer.baseUrl() + m.get("icon").getAsString());
                bubble.add("toast", m.get("toast"));
                return bubble;
            }
        }
        return null;
    }

    /** The pager's ring config: whether the user has set a ring before, and the first-ring coins. */
    static Object auxDetail(StubServer.Request request) {
        JsonObject me = request.user();
        JsonObject data = new JsonObject();
        data.add("ring_toast", config().get("ring_toast"));
        data.addProperty("has_set_ring_before", me != null && me.has("ring_id"));
        data.add("ring_ad_slotid", config().get("ring_ad_slotid"));
        data.add("first_set_ring_coin", config().get("first_set_ring_coin"));
        return data;
    }

    /** act like/unlike for the user on a ring (ring store) or else a video post with that id. */
    static Object like(StubServer.Request request) {
        JsonObject me = request.requireUser();
        String id = request.param("ring_id", "");
        boolean like = !"unlike".equals(request.param("act"));
        JsonObject target = null;
        int base = 0;
        if (StubServer.store().has("ring")) {
            for (JsonElement e : StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings")) {
                if (e.getAsJsonObject().get("ring_id").getAsString().equals(id)) {
                    target = e.getAsJsonObject();
                    base = target.get("like_cnt").getAsInt();
                }
            }
        }
        if (target == null) {
            target = find(Integer.parseInt(id));
            base = target.get("likes").getAsInt();
        }
        JsonArray likedBy = array(target, "liked_by");
        likedBy.remove(me.get("id"));
        if (like) {
            likedBy.add(me.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ring_id", id);
        data.addProperty("is_like", like);
        data.addProperty("like_cnt", base + likedBy.size());
        return data;
    }

    private static JsonObject commentItem(JsonObject c, int postId, int parentId) {
        JsonObject author = user(c.get("user_id").getAsInt());
        JsonObject item = new JsonObject();
        item.add("comment_id", c.get("id"));
        item.addProperty("post_id", postId);
        item.addProperty("parent_id", parentId);
        item.add("content", c.get("content"));
        item.add("member_id", author.get("id"));
        item.add("nickname", author.get("nickname"));
        item.addProperty("avatar", StubServer.baseUrl() + author.get("avatar").getAsString());
        item.addProperty("create_time", 1700000000L + c.get("id").getAsInt() * 60L);
        item.addProperty("like_count", array(c, "liked_by").size());
        return item;
    }

    /** A comment with its replies (the first three, or all with all=true). */
    private static JsonObject commentModel(JsonObject c, int postId, boolean all) {
        JsonArray replies = array(c, "replies");
        JsonArray list = new JsonArray();
        for (int i = 0; i < replies.size() && (all || i < 3); i++) {
            JsonObject reply = new JsonObject();
            reply.add("comment", commentItem(replies.get(i).getAsJsonObject(), postId, c.get("id").getAsInt()));
            list.add(reply);
        }
        JsonObject model = new JsonObject();
        model.add("comment", commentItem(c, postId, 0));
        model.add("list", list);
        model.addProperty("total_count", replies.size());
        return model;
    }

    /** Newest first, paged by cursor (the index of the next comment; "" when there are no more). */
    static Object comments(StubServer.Request request) {
        int postId = request.intParam("post_id", 0);
        JsonArray all = array(find(postId), "comments");
        int from = request.intParam("cursor", 0);
        int size = config().get("page_size").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(commentModel(all.get(all.size() - 1 - i).getAsJsonObject(), postId, false));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_count", all.size());
        data.addProperty("cursor", from + size < all.size() ? String.valueOf(from + size) : "");
        data.addProperty("comment_place_holder", "说点什么吧");
        data.addProperty("inner_place_holder", "回复评论");
        return data;
    }

    /** Adds the user's comment (a reply when parent_id names a comment of the post) and returns it. */
    static Object addComment(StubServer.Request request) {
        JsonObject me = request.requireUser();
        int postId = request.intParam("post_id", 0);
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new StubServer.ApiError(1, "评论内容不能为空");
        }
        JsonArray comments = array(find(postId), "comments");
        int parentId = request.intParam("parent_id", 0);
        JsonArray target = comments;
        if (parentId != 0) {
            target = null;
            for (JsonElement c : comments) {
                if (c.getAsJsonObject().get("id").getAsInt() == parentId) {
                    target = array(c.getAsJsonObject(), "replies");
                }
            }
            if (target == null) {
                throw new StubServer.ApiError(404, "评论不存在");
            }
        }
        int next = config().has("next_comment_id") ? config().get("next_comment_id").getAsInt() : 1000;
        config().addProperty("next_comment_id", next + 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", next);
        c.add("user_id", me.get("id"));
        c.addProperty("content", content);
        target.add(c);
        JsonObject model = commentModel(c, postId, false);
        model.getAsJsonObject("comment").addProperty("parent_id", parentId);
        return model;
    }

    static Object commentDetail(StubServer.Request request) {
        int id = request.intParam("comment_id", 0);
        for (JsonObject v : videos()) {
            for (JsonElement c : array(v, "comments")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) {
                    return commentModel(c.getAsJsonObject(), v.get("id").getAsInt(), true);
                }
            }
        }
        throw new StubServer.ApiError(404, "评论不存在");
    }

    /** The header of a member's page: profile, video count and follow counts. */
    static Object userInfo(StubServer.Request request) {
        JsonObject u = user(request.intParam("watch_member_id", 0));
        JsonObject me = request.user();
        JsonObject data = new JsonObject();
        data.add("member_id", u.get("id"));
        data.add("nickname", u.get("nickname"));
        data.addProperty("avatar", StubServer.baseUrl() + u.get("avatar").getAsString());
        data.add("sex", u.get("gender"));
        data.addProperty("video_count", byAuthor(u.get("id").getAsString()).size());
        data.addProperty("followers_count", array(u, "followers").size());
        data.addProperty("following_count", 0);
        data.addProperty("is_follow", me != null && array(u, "followers").contains(me.get("id")));
        int likes = 0;
        for (JsonObject v : byAuthor(u.get("id").getAsString())) {
            likes += v.get("likes").getAsInt() + array(v, "liked_by").size();
        }
        data.addProperty("award_count", likes);
        return data;
    }

    /** The migu ring videos of the store, paged, each playing its video post's media. */
    static Object migu(StubServer.Request request) {
        JsonArray all = config().getAsJsonArray("migu_videos");
        int page = Math.max(1, request.intParam("page", 1));
        int size = config().get("page_size").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            JsonObject v = view(find(m.get("video").getAsInt()), request.user());
            v.addProperty("type", "migu_video");
            v.add("ring_id", m.get("ring_id"));
            v.add("migu_id", m.get("migu_id"));
            v.add("song_id", m.get("song_id"));
            v.add("content", m.get("title"));
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_count", all.size());
        return data;
    }

    /**
     * The user's coin timer: the lap in progress (its seconds and coins), where the user is
     * (group, round, lap), the coins just earned and the reward-ad settings.
     */
    private static JsonObject timer(JsonObject me, int coin) {
        JsonObject t = config().getAsJsonObject("timer");
        if (!me.has("timer")) {
            JsonObject start = new JsonObject();
            start.addProperty("group_id", 1);
            start.addProperty("round_id", 1);
            start.addProperty("lap_id", 0);
            me.add("timer", start);
        }
        JsonObject progress = me.getAsJsonObject("timer");
        JsonObject data = new JsonObject();
        data.addProperty("total_lap", t.getAsJsonArray("laps").size());
        data.add("lap", t.getAsJsonArray("laps").get(progress.get("lap_id").getAsInt()));
        data.add("progress", progress.deepCopy());
        data.addProperty("coin", coin);
        data.add("ad", t.get("ad"));
        return data;
    }

    /**
     * Ends the lap the user is on (the ids must be the current ones): credits its coins and moves
     * to the next lap, or to lap 0 of the next round after the last one.
     */
    static Object timerSubmit(StubServer.Request request) {
        JsonObject me = request.requireUser();
        timer(me, 0);
        JsonObject progress = me.getAsJsonObject("timer");
        for (String key : new String[]{"group_id", "round_id", "lap_id"}) {
            if (request.intParam(key, -1) != progress.get(key).getAsInt()) {
                throw new StubServer.ApiError(1, "计时已过期");
            }
        }
        JsonArray laps = config().getAsJsonObject("timer").getAsJsonArray("laps");
        int lap = progress.get("lap_id").getAsInt();
        int coin = laps.get(lap).getAsJsonObject().get("coin").getAsInt();
        me.addProperty("coins", me.get("coins").getAsInt() + coin);
        if (lap + 1 < laps.size()) {
            progress.addProperty("lap_id", lap + 1);
        } else {
            progress.addProperty("lap_id", 0);
            progress.addProperty("round_id", progress.get("round_id").getAsInt() + 1);
        }
        return timer(me, coin);
    }

    /** The next rain for the user: seconds until it starts (0 = now) and its coin settings. */
    static Object redRain(StubServer.Request request) {
        JsonObject me = request.requireUser();
        JsonObject rain = config().getAsJsonObject("red_rain");
        long last = me.has("red_rain_at") ? me.get("red_rain_at").getAsLong() : 0;
        long wait = last + rain.get("interval").getAsLong() - System.currentTimeMillis() / 1000;
        JsonObject config = new JsonObject();
        for (String key : new String[]{"duration", "min_coin", "max_coin", "total_limit"}) {
            config.add(key, rain.get(key));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count_down", Math.max(0, wait));
        data.add("encourage_ad", rain.get("encourage_ad"));
        data.add("patch_ad", rain.get("patch_ad"));
        data.add("default_patch_ad", rain.get("default_patch_ad"));
        data.addProperty("default_patch_ad_image", StubServer.baseUrl() + rain.get("default_patch_ad_image").getAsString());
        data.add("rain_config", config);
        return data;
    }

    /** Credits the coins caught (at most total_limit) once per rain and starts the next wait. */
    static Object redRainReward(StubServer.Request request) {
        JsonObject me = request.requireUser();
        JsonObject rain = config().getAsJsonObject("red_rain");
        long now = System.currentTimeMillis() / 1000;
        if (me.has("red_rain_at") && now - me.get("red_rain_at").getAsLong() < rain.get("interval").getAsLong()) {
            throw new StubServer.ApiError(1, "本场红包雨已领取");
        }
        int coins = Math.max(0, Math.min(request.intParam("reward", 0), rain.get("total_limit").getAsInt()));
        me.addProperty("coins", me.get("coins").getAsInt() + coins);
        me.addProperty("red_rain_at", now);
        JsonObject data = new JsonObject();
        data.addProperty("coins", coins);
        data.add("total_coins", me.get("coins"));
        return data;
    }

    /**
     * /media/video/<id>.mp4: an MP4 header box naming the post (no video track is made here);
     * <id>.wav: the post's sound, its length of silence as 8 kHz mono WAV.
     */
    static Object media(StubServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject v = find(Integer.parseInt(name.replace(".mp4", "").replace(".wav", "")));
        if (name.endsWith(".wav")) {
            return silence(v.get("duration").getAsInt());
        }
        byte[] brand = ("ftypisom\0\0\0\0isommp41post" + v.get("id").getAsString()).getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[brand.length + 4];
        int len = out.length;
        out[0] = (byte) (len >>> 24);
        out[1] = (byte) (len >>> 16);
        out[2] = (byte) (len >>> 8);
        out[3] = (byte) len;
        System.arraycopy(brand, 0, out, 4, brand.length);
        return new StubServer.Raw(200, "video/mp4", out);
    }

    /** The given seconds of silence as 8 kHz mono WAV. */
    static StubServer.Raw silence(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return new StubServer.Raw(200, "audio/wav", wav.array());
    }
}
