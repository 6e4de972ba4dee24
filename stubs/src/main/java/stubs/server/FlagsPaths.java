package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The feature-switch path of the stand-in server (/v1/getFlags): the switches of the "flags"
 * entry of the store (seeded from stubs/server/flags.json); with use_ab=1 each experiment puts the
 * device in a group by its device code and adds that group's switch and test id.
 */
public class FlagsPaths {
    public static void register() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                FlagsPaths.class.getResourceAsStream("/stubs/server/flags.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            StubServer.store().add(key, seed.get(key));
        }
        StubServer.register("/v1/getFlags", FlagsPaths::flags);
    }

    static Object flags(StubServer.Request request) {
        JsonObject flags = StubServer.store().getAsJsonObject("flags");
        JsonObject features = flags.getAsJsonObject("features").deepCopy();
        JsonArray testIds = new JsonArray();
        if ("1".equals(request.param("use_ab"))) {
            String device = request.param("device_code", request.param("android_id", ""));
            for (JsonElement e : flags.getAsJsonArray("experiments")) {
                JsonObject exp = e.getAsJsonObject();
                JsonArray groups = exp.getAsJsonArray("groups");
                int group = Math.abs((device + exp.get("name").getAsString()).hashCode() % groups.size());
                JsonObject feature = groups.get(group).getAsJsonObject().deepCopy();
                feature.addProperty("use_exp_id", exp.getAsJsonArray("test_ids").get(group).getAsString());
                features.add(exp.get("name").getAsString(), feature);
                testIds.add(exp.getAsJsonArray("test_ids").get(group));
            }
        }
        JsonObject data = new JsonObject();
        data.add("features", features);
        JsonObject ab = new JsonObject();
        ab.add("test_ids", testIds);
        data.add("ab_result", ab);
        return data;
    }
}
