package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The event tracker's paths of the stand-in server (/tracker/v2 for default events, /tracker/v3
 * for inno ones): each posted batch, a JSON array of events, is kept in the store's "tracked"
 * list with its version; the answer counts the events taken. The images under /static/ that no part
 * serves itself (covers, avatars, song and list art, medals) are plain dark squares.
 */
public class CommonPaths {
    public static void register() {
        StubServer.store().add("tracked", new JsonArray());
        StubServer.register("/tracker/v2", r -> track(r, "v2"));
        StubServer.register("/tracker/v3", r -> track(r, "v3"));
        StubServer.register("/static/", CommonPaths::image);
    }

    /** A .png under /static/: a dark grey square, so white text drawn over it stays readable. */
    static Object image(StubServer.Request request) throws IOException {
        if (!request.path.endsWith(".png")) {
            return new StubServer.Raw(404, "text/plain", new byte[0]);
        }
        return placeholder(64, new Color(0x444444), false);
    }

    /** A plain placeholder image: a square of one colour, or a dot of it on a clear ground. */
    static StubServer.Raw placeholder(int size, Color color, boolean dot) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        if (dot) {
            g.fillOval(size / 12, size / 12, size * 5 / 6, size * 5 / 6);
        } else {
            g.fillRect(0, 0, size, size);
        }
        g.dispose();
        return png(image);
    }

    static StubServer.Raw png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw(200, "image/png", out.toByteArray());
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
