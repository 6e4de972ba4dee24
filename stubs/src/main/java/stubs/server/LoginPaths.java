package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The passport paths of the stand-in server (/login/...): captcha send and check, account and
 * password, WeChat code, one-tap, history, phone and WeChat binding, logout. Users are the
 * store's "users"; a login answers the user as the app's UserModel.
 */
public class LoginPaths {
    private static final Random RANDOM = new Random();

    public static void register() {
        try (InputStreamReader in = new InputStreamReader(LoginPaths.class.getClassLoader()
                .getResourceAsStream("stubs/server/login.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                StubServer.store().add(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException("login.json", e);
        }
        StubServer.register("/login/captcha/send", LoginPaths::sendCaptcha);
        StubServer.register("/login/captcha/image", LoginPaths::captchaImage);
        StubServer.register("/login/captcha", r -> login(r, userByPhone(checkCaptcha(r), true), "phone_login"));
        StubServer.register("/login/account", LoginPaths::account);
        StubServer.register("/login/fast", r -> login(r, userByPhone(phone(r, "phone"), true), "one_step_login"));
        StubServer.register("/login/wechat", LoginPaths::wechat);
        StubServer.register("/login/info", r -> model(r.requireUser()));
        StubServer.register("/login/logout", LoginPaths::logout);
        StubServer.register("/login/history", LoginPaths::history);
        StubServer.register("/login/bind_phone", LoginPaths::bindPhone);
        StubServer.register("/login/reset_pwd", LoginPaths::resetPassword);
        StubServer.register("/login/bind_wx", LoginPaths::bindWechat);
        StubServer.register("/login/wx_info", r -> wechatInfo(r.requireUser()));
    }

    static JsonObject captchas() {
        return StubServer.store().getAsJsonObject("login_captchas");
    }

    static String phone(StubServer.Request r, String name) {
        String phone = r.param(name, "").replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError(40100, "手机号格式不正确");
        }
        return phone;
    }

    /** A new 4-digit code; a resend within a minute needs the picture code first (40171). */
    static Object sendCaptcha(StubServer.Request r) {
        String phone = phone(r, "phone");
        JsonObject last = captchas().getAsJsonObject(phone);
        if (last != null && System.currentTimeMillis() - last.get("sent").getAsLong() < 60000) {
            String image = last.has("image") ? last.get("image").getAsString() : null;
            if (image == null || !image.equalsIgnoreCase(r.param("img_code", ""))) {
                throw new StubServer.ApiError(40171, "请输入图形验证码");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
        entry.addProperty("sent", System.currentTimeMillis());
        entry.addProperty("type", r.param("type", ""));
        captchas().add(phone, entry);
        JsonObject data = new JsonObject();
        data.addProperty("expire_in", 300);
        return data;
    }

    /** The picture code for a phone, drawn as a PNG. */
    static Object captchaImage(StubServer.Request r) throws Exception {
        String phone = phone(r, "phone");
        JsonObject entry = captchas().getAsJsonObject(phone);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("sent", 0L);
            captchas().add(phone, entry);
        }
        String text = Integer.toString(1000 + RANDOM.nextInt(9000));
        entry.addProperty("image", text);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(text, 24, 36);
        g.dispose();
        return CommonPaths.png(image);
    }

    /** The phone whose last sent code this request carries; the code is used up. */
    static String checkCaptcha(StubServer.Request r) {
        String phone = phone(r, "phone");
        JsonObject entry = captchas().getAsJsonObject(phone);
        String code = r.param("code", "");
        if (entry == null || !entry.has("code")) {
            throw new StubServer.ApiError(40102, "请先获取验证码");
        }
        if (!entry.get("code").getAsString().equals(code)) {
            throw new StubServer.ApiError(40101, "验证码错误");
        }
        if (System.currentTimeMillis() - entry.get("sent").getAsLong() > 300000) {
            throw new StubServer.ApiError(40103, "验证码已过期");
        }
        entry.remove("code");
        return phone;
    }

    static Object account(StubServer.Request r) {
        String phone = phone(r, "account");
        JsonObject user = userByPhone(phone, false);
        if (user == null) {
            throw new StubServer.ApiError(40121, "该手机号尚未注册，可使用验证码免注册登录");
        }
        JsonObject passwords = StubServer.store().getAsJsonObject("login_passwords");
        if (!passwords.has(phone) || !passwords.get(phone).getAsString().equals(r.param("password", ""))) {
            throw new StubServer.ApiError(40105, "账号或密码错误");
        }
        return login(r, user, "qtt_login");
    }

    static Object resetPassword(StubServer.Request r) {
        String phone = checkCaptcha(r);
        String password = r.param("password", "");
        if (password.length() < 6) {
            throw new StubServer.ApiError(40106, "密码至少6位");
        }
        StubServer.store().getAsJsonObject("login_passwords").addProperty(phone, password);
        return login(r, userByPhone(phone, true), "qtt_login");
    }

    /** The WeChat code names the WeChat account; its user is found or made. */
    static Object wechat(StubServer.Request r) {
        String code = r.param("code", "");
        if (code.isEmpty()) {
            throw new StubServer.ApiError(40131, "微信授权码无效");
        }
        // The open id is built from the code itself, so the same code always finds the same user
        // and each new code makes a new one. WeChat gives a new single-use code at every sign-in
        // but the same open id for the same account.
        String openId = "wx-" + code;
        JsonObject user = null;
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().has("wx_open_id") && openId.equals(e.getAsJsonObject().get("wx_open_id").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            user = newUser("微信用户" + code.substring(0, Math.min(4, code.length())), null);
            user.addProperty("wx_open_id", openId);
        }
        login(r, user, "weixin_login");
        return wechatInfo(user);
    }

    static Object wechatInfo(JsonObject user) {
        if (!user.has("wx_open_id")) {
            throw new StubServer.ApiError(40132, "尚未绑定微信");
        }
        JsonObject info = new JsonObject();
        info.addProperty("open_id", user.get("wx_open_id").getAsString());
        info.addProperty("union_id", "u" + user.get("wx_open_id").getAsString());
        info.add("nickname", user.get("nickname"));
        info.addProperty("head_img_url", StubServer.baseUrl() + user.get("avatar").getAsString());
        info.add("sex", user.has("gender") ? user.get("gender") : null);
        JsonObject data = new JsonObject();
        data.addProperty("member_id", user.get("id").getAsString());
        data.add("token", user.get("token"));
        data.add("wechat_info", info);
        data.add("user_info", model(user));
        return data;
    }

    static Object bindWechat(StubServer.Request r) {
        JsonObject user = r.requireUser();
        String openId = "wx-" + r.param("code", "");
        for (JsonElement e : users()) {
            JsonObject other = e.getAsJsonObject();
            if (other != user && other.has("wx_open_id") && openId.equals(other.get("wx_open_id").getAsString())) {
                throw new StubServer.ApiError(40133, "该微信已绑定其他账号");
            }
        }
        user.addProperty("wx_open_id", openId);
        return model(user);
    }

    static Object bindPhone(StubServer.Request r) {
        JsonObject user = r.requireUser();
        String phone = checkCaptcha(r);
        JsonObject other = userByPhone(phone, false);
        if (other != null && other != user) {
            throw new StubServer.ApiError(40122, "该手机号已绑定其他账号");
        }
        user.addProperty("phone", phone);
        return model(user);
    }

    /** The token stops working: the user gets a new one for the next login. */
    static Object logout(StubServer.Request r) {
        r.requireUser().addProperty("token", "token-" + UUID.randomUUID());
        return null;
    }

    /** The ways this device logged in with, newest first. */
    static Object history(StubServer.Request r) {
        JsonArray list = new JsonArray();
        JsonObject all = StubServer.store().getAsJsonObject("login_history");
        String device = r.param("device", "");
        JsonArray ways = all.has(device) ? all.getAsJsonArray(device) : new JsonArray();
        for (int i = ways.size() - 1; i >= 0; i--) {
            JsonObject way = ways.get(i).getAsJsonObject();
            JsonObject user = userById(way.get("user").getAsString());
            if (user == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("type", way.get("type"));
            row.add("title", user.get("nickname"));
            String phone = user.has("phone") ? user.get("phone").getAsString() : "";
            row.addProperty("description", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "");
            row.addProperty("avatar_url", StubServer.baseUrl() + user.get("avatar").getAsString());
            row.addProperty("param", phone);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("history_list", list);
        return data;
    }

    /** Records the way for the device's history and answers the user. */
    static JsonObject login(StubServer.Request r, JsonObject user, String way) {
        String device = r.param("device", r.param("android_id", r.param("dtu", "")));
        if (!device.isEmpty()) {
            JsonObject all = StubServer.store().getAsJsonObject("login_history");
            JsonArray ways = all.has(device) ? all.getAsJsonArray(device) : new JsonArray();
            for (int i = ways.size() - 1; i >= 0; i--) {
                if (ways.get(i).getAsJsonObject().get("user").getAsString().equals(user.get("id").getAsString())) {
                    ways.remove(i);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("type", way);
            entry.addProperty("user", user.get("id").getAsString());
            ways.add(entry);
            all.add(device, ways);
        }
        return model(user);
    }

    /** The user as the app's UserModel. */
    static JsonObject model(JsonObject user) {
        JsonObject m = new JsonObject();
        m.add("token", user.get("token"));
        m.addProperty("member_id", user.get("id").getAsString());
        m.add("telephone", user.get("phone"));
        m.add("nickname", user.get("nickname"));
        m.addProperty("avatar", StubServer.baseUrl() + user.get("avatar").getAsString());
        m.addProperty("is_guest", 0);
        m.addProperty("wx_bound", user.has("wx_open_id") ? 1 : 0);
        return m;
    }

    static JsonArray users() {
        return StubServer.store().getAsJsonArray("users");
    }

    static JsonObject userById(String id) {
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject userByPhone(String phone, boolean create) {
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("phone") && phone.equals(u.get("phone").getAsString())) {
                return u;
            }
        }
        return create ? newUser("用户" + phone.substring(7), phone) : null;
    }

    static JsonObject newUser(String nickname, String phone) {
        int id = 1000;
        for (JsonElement e : users()) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", id + 1);
        u.addProperty("token", "token-" + UUID.randomUUID());
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", "/static/avatar/default.png");
        if (phone != null) {
            u.addProperty("phone", phone);
        }
        u.addProperty("coins", 0);
        users().add(u);
        return u;
    }
}
