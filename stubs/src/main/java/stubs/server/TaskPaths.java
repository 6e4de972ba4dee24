package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The task paths of the stand-in server (task reminders, the allow-push task, the coin dialog's ad report), computed from the
 * store's tasks and the user's done tasks.
 */
public class TaskPaths {
    public static void register() {
        StubServer.register("/bumblebee/task/remind", TaskPaths::remind);
        StubServer.register("/bumblebee/task/allow-push", TaskPaths::allowPush);
        StubServer.register("/bumblebee/ad/report", TaskPaths::adReport);
        StubServer.register("/h5/", TaskPaths::page);
    }

    /** The H5 tab pages: each of the store's tasks is a button that calls the app through window.qbridge. */
    static Object page(StubServer.Request request) {
        StringBuilder html = new StringBuilder("<html><body><h1>").append(request.path.substring(4)).append("</h1>");
        for (JsonElement e : StubServer.store().getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            html.append("<button onclick=\"qbridge.call('showAdVideoDialogCallNative',{adType:'").append(task.get("id").getAsString())
                    .append("',videoSlotId:'").append(StubServer.store().get("task_video_slot").getAsString())
                    .append("',rewardAmount:").append(task.get("coins").getAsInt()).append(",rewardToast:'").append(task.get("title").getAsString())
                    .append(" +%s金币',videoToast:'看视频领%s金币',videoRewardAmount:").append(task.get("coins").getAsInt()).append("})\">")
                    .append(task.get("title").getAsString()).append(" +").append(task.get("coins").getAsInt()).append("</button>");
        }
        html.append("<a onclick=\"qbridge.call('jumpBottomTab',{tab:'mine'})\">我的</a>")
                .append("<a onclick=\"qbridge.call('toSetting',{})\">设置</a></body></html>");
        return new StubServer.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** One reminder a task the user has not done yet. */
    static Object remind(StubServer.Request request) {
        JsonObject user = request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.store().getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!done(user).contains(task.get("id"))) {
                JsonObject item = new JsonObject();
                item.add("name", task.get("id"));
                item.addProperty("url", task.get("url").getAsString().isEmpty() ? "" : StubServer.baseUrl() + task.get("url").getAsString());
                item.addProperty("toast", task.get("title").getAsString() + "+" + task.get("coins").getAsInt() + "金币");
                item.add("local_url", task.get("local_url"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("task_list", list);
        return data;
    }

    /** Notifications turned on: the allow_push task's coins, once. */
    static Object allowPush(StubServer.Request request) {
        JsonObject user = request.requireUser();
        return finish(user, "allow_push");
    }

    /**
     * The coin dialog's reward ad watched: the coin timer's ad (countdown_ads, song_countdown_ads) pays the timer's
     * encourage_amount; else the task named by ad_type is done and paid; {reward} is what the dialog shows.
     */
    static Object adReport(StubServer.Request request) {
        JsonObject user = request.requireUser();
        String type = request.param("ad_type", "");
        JsonObject data = new JsonObject();
        if (type.equals("countdown_ads") || type.equals("song_countdown_ads")) {
            int coin = StubServer.store().getAsJsonObject("video").getAsJsonObject("timer").getAsJsonObject("ad").get("encourage_amount").getAsInt();
            user.addProperty("coins", user.get("coins").getAsInt() + coin);
            data.addProperty("reward", coin);
        } else {
            data.add("reward", finish(user, type).get("coin"));
        }
        return data;
    }

    /** Marks the task done and pays its coins; {coin:0} when it was done already. */
    static JsonObject finish(JsonObject user, String id) {
        int coin = 0;
        for (JsonElement e : StubServer.store().getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (id.equals(task.get("id").getAsString()) && !done(user).contains(task.get("id"))) {
                coin = task.get("coins").getAsInt();
                done(user).add(task.get("id"));
                user.addProperty("coins", (user.has("coins") ? user.get("coins").getAsInt() : 0) + coin);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        return data;
    }

    static JsonArray done(JsonObject user) {
        if (!user.has("tasks_done")) {
            user.add("tasks_done", new JsonArray());
        }
        return user.getAsJsonArray("tasks_done");
    }
}
