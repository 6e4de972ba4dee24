package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The start paths of the stand-in server (/bumblebee/start, /config, /bubble, /guide), computed
 * from the store and the request.
 */
public class StartPaths {
    public static void register() {
        StubServer.register("/bumblebee/start", StartPaths::start);
        StubServer.register("/bumblebee/config", StartPaths::config);
        StubServer.register("/bumblebee/bubble", StartPaths::bubble);
        StubServer.register("/bumblebee/guide", StartPaths::guide);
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
            JsonObject genderAge = new JsonObject();
            genderAge.add("gender", user.get("gender"));
            genderAge.add("age", user.get("age"));
            genderAge.add("user_phone", user.get("phone"));
            data.add("gender_age", genderAge);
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

    /** Login guide entries: the login entry for a guest, the task entry while tasks are open. */
    static Object guide(StubServer.Request request) {
        boolean loggedIn = request.user() != null;
        int open = openCoins(request.user());
        JsonArray guide = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("guide")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            boolean forUser = entry.remove("logged_in").getAsBoolean();
            entry.addProperty("status", forUser == loggedIn && (!forUser || open > 0));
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
}
