package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The settings paths of the stand-in server: /bumblebee/about (contact line), seeded by personal.json.
 */
public class PersonalPaths {
    public static void register() {
        try (InputStreamReader in = new InputStreamReader(PersonalPaths.class.getClassLoader()
                .getResourceAsStream("stubs/server/personal.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                StubServer.store().add(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException("personal.json", e);
        }
        StubServer.register("/bumblebee/about", r -> {
            JsonObject data = StubServer.store().getAsJsonObject("about").deepCopy();
            data.addProperty("member_id", r.user() == null ? "" : r.user().get("id").getAsString());
            return data;
        });
    }
}
