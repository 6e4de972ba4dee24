package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start paths of the stand-in server (/bumblebee/start, /config, /bubble, /guide, the tab icons), computed
 * from the store and the request.
 */
public class StartPaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                StartPaths.class.getResourceAsStream("/stubs/server/start.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/bumblebee/user/guide", StartPaths::userGuide);
        StubServer.register("/bumblebee/newcommer/sign", StartPaths::sign);
        StubServer.register("/bumblebee/user/get-gender-age", r -> genderAge(r.requireUser()));
        StubServer.register("/bumblebee/user/save-gender-age", StartPaths::saveGenderAge);
        StubServer.register("/bumblebee/start", StartPaths::start);
        StubServer.register("/bumblebee/config", StartPaths::config);
        StubServer.register("/bumblebee/bubble", StartPaths::bubble);
        StubServer.register("/bumblebee/guide", StartPaths::guide);
        StubServer.register("/static/tab/", StartPaths::tabIcon);
    }

    /** A tab's icon, /static/tab/{key}_{normal|selected|immersion}.png: a dot, grey, orange or white. */
    static Object tabIcon(StubServer.Request request) throws Exception {
        String name = request.path.substring("/static/tab/".length());
        int cut = name.lastIndexOf('_');
        Color color = name.endsWith("_normal.png") ? new Color(0x999999) : name.endsWith("_selected.png")
                ? new Color(0xFFA748) : name.endsWith("_immersion.png") ? Color.WHITE : null;
        boolean known = false;
        for (JsonElement e : StubServer.store().getAsJsonArray("tabs")) {
            known |= cut > 0 && e.getAsJsonObject().get("key").getAsString().equals(name.substring(0, cut));
        }
        if (color == null || !known) {
            return new StubServer.Raw(404, "text/plain", new byte[0]);
        }
        return CommonPaths.placeholder(72, color, true);
    }

    /** Start values, the hosts (this server), the bottom bar and the user's gender/age. */
    static Object start(StubServer.Request request) {
        JsonObject data = StubServer.store().getAsJsonObject("start").deepCopy();
        String base = StubServer.baseUrl();
        data.addProperty("server_host", base);
        data.addProperty("web_host", base);
        data.addProperty("share_host", base);
        for (String key : new String[]{"task_center_url", "profile_url", "medal_url"}) {
            data.addProperty(key, base + data.get(key).getAsString());
        }
        JsonObject migu = data.getAsJsonObject("migu");
        for (String key : migu.keySet()) {
            migu.addProperty(key, base + migu.get(key).getAsString());
        }
        data.addProperty("currentTime", System.currentTimeMillis());
        data.add("bottom_bar", bottomBar(request));
        JsonObject user = request.user();
        if (user != null) {
            data.add("gender_age", genderAge(user));
        }
        return data;
    }

    /** The superlink product for this device, and the bottom bar. */
    static Object config(StubServer.Request request) {
        JsonObject start = StubServer.store().getAsJsonObject("start");
        JsonObject data = new JsonObject();
        data.add("first_bottom_tab", start.get("first_bottom_tab"));
        data.add("bottom_bar", bottomBar(request));
        String device = request.param("device_code", request.param("android_id", ""));
        JsonObject product = new JsonObject();
        product.addProperty("product_id", "p-" + Math.abs(device.hashCode() % 1000));
        product.addProperty("category_id", "c-" + Math.abs(device.hashCode() % 10));
        product.addProperty("extension_id", "");
        product.addProperty("tuid", request.param("tuid", ""));
        product.addProperty("device", device);
        product.addProperty("oaid", request.param("oaid", ""));
        product.addProperty("android_id", request.param("android_id", ""));
        product.addProperty("version", request.param("app_version", ""));
        data.add("superlink_product", product);
        return data;
    }

    /** Tabs with their bubbles: the task tab shows the coins of the tasks still open. */
    static Object bubble(StubServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("bottom_config", bottomBar(request));
        return data;
    }

    /** Login guide entries, status true when done: the login entry once logged in, the task entry when no task is open. */
    static Object guide(StubServer.Request request) {
        boolean loggedIn = request.user() != null;
        int open = openCoins(request.user());
        JsonArray guide = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("guide")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            boolean forUser = entry.remove("logged_in").getAsBoolean();
            entry.addProperty("status", forUser ? open == 0 : loggedIn);
            if ("task".equals(entry.get("bottom_bar").getAsString())) {
                entry.addProperty("url", StubServer.baseUrl() + "/h5/task_center");
            }
            guide.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("guide", guide);
        return data;
    }

    static JsonArray bottomBar(StubServer.Request request) {
        JsonObject user = request.user();
        int open = openCoins(user);
        String base = StubServer.baseUrl();
        JsonArray bar = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject().deepCopy();
            String key = tab.get("key").getAsString();
            tab.addProperty("icon_normal", base + "/static/tab/" + key + "_normal.png");
            tab.addProperty("icon_selected", base + "/static/tab/" + key + "_selected.png");
            tab.addProperty("icon_immersion", base + "/static/tab/" + key + "_immersion.png");
            if ("task".equals(key)) {
                tab.addProperty("tips", open > 0 ? "+" + open : "");
                tab.addProperty("red_dot_status", open > 0);
            } else if ("mine".equals(key)) {
                tab.addProperty("red_dot_status", user == null);
            }
            bar.add(tab);
        }
        return bar;
    }

    /** Coins of the tasks the user (or a guest) has not done yet. */
    static int openCoins(JsonObject user) {
        JsonArray done = user == null || !user.has("tasks_done") ? new JsonArray() : user.getAsJsonArray("tasks_done");
        int coins = 0;
        for (JsonElement e : StubServer.store().getAsJsonArray("tasks")) {
            if (!done.contains(e.getAsJsonObject().get("id"))) {
                coins += e.getAsJsonObject().get("coins").getAsInt();
            }
        }
        return coins;
    }

    /** The user's phone, age record (complete once an age is saved) and the age options. */
    static JsonObject genderAge(JsonObject user) {
        JsonObject record = new JsonObject();
        record.addProperty("is_student", isStudentAge(user.has("age") ? user.get("age").getAsString() : ""));
        record.addProperty("is_complete", user.has("age_saved"));
        JsonObject options = new JsonObject();
        options.add("items", StubServer.store().getAsJsonArray("age_options"));
        JsonObject data = new JsonObject();
        data.add("phone", user.get("phone"));
        data.add("record", record);
        data.add("options", options);
        return data;
    }

    static boolean isStudentAge(String age) {
        for (JsonElement e : StubServer.store().getAsJsonArray("age_options")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(age)) {
                return e.getAsJsonObject().get("student").getAsBoolean();
            }
        }
        return false;
    }

    /** Saves the picked age (and gender when given); the reply says whether the age is a student's. */
    static Object saveGenderAge(StubServer.Request request) {
        JsonObject user = request.requireUser();
        String age = request.param("age", "");
        if (findAge(age) == null) {
            throw new StubServer.ApiError(400, "年龄段无效");
        }
        user.addProperty("age", age);
        user.addProperty("age_saved", true);
        if (!request.param("gender", "").isEmpty()) {
            user.addProperty("gender", request.param("gender"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_student", isStudentAge(age));
        return data;
    }

    static String findAge(String age) {
        for (JsonElement e : StubServer.store().getAsJsonArray("age_options")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(age)) {
                return age;
            }
        }
        return null;
    }

    /** The new user's progress: red packet taken, a ring set, a withdrawal made, and their rewards. */
    static Object userGuide(StubServer.Request request) {
        JsonObject user = request.requireUser();
        JsonObject rewards = StubServer.store().getAsJsonObject("new_user_guide");
        JsonObject data = new JsonObject();
        data.addProperty("is_new_red_rewarded", user.has("new_red_rewarded"));
        data.addProperty("has_set_ring", user.has("ring_id"));
        data.addProperty("has_withdraw", user.has("withdrawn"));
        data.add("set_ring_reward", rewards.get("set_ring_reward"));
        data.add("withdraw_reward", rewards.get("withdraw_reward"));
        return data;
    }

    /** Signs the new user in once: the red packet's coins go to the user. */
    static Object sign(StubServer.Request request) {
        JsonObject user = request.requireUser();
        if (user.has("new_red_rewarded")) {
            throw new StubServer.ApiError(1, "新人红包已领取");
        }
        int coins = StubServer.store().getAsJsonObject("start").get("new_comer_red").getAsInt();
        user.addProperty("new_red_rewarded", true);
        user.addProperty("coins", (user.has("coins") ? user.get("coins").getAsInt() : 0) + coins);
        JsonObject data = new JsonObject();
        data.addProperty("reward", String.valueOf(coins));
        return data;
    }
}
