package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * The event tracker's paths of the stand-in server (/tracker/v2 for default events, /tracker/v3
 * for inno ones): each posted batch, a JSON array of events, is kept in the store's "tracked"
 * list with its version; the answer counts the events taken.
 */
public class CommonPaths {
    public static void register() {
        StubServer.store().add("tracked", new JsonArray());
        StubServer.register("/tracker/v2", r -> track(r, "v2"));
        StubServer.register("/tracker/v3", r -> track(r, "v3"));
    }

    static Object track(StubServer.Request request, String version) {
        JsonArray events = new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            event.addProperty("version", version);
            StubServer.store().getAsJsonArray("tracked").add(event);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", events.size());
        return data;
    }
}
