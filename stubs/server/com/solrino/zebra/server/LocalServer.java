/*
 * Stand-in for the app's API server, its chat WebSocket and the IP lookup, which can't be had here:
 * one MockWebServer on 127.0.0.1 serves all three from an in-memory state seeded from
 * /server-data.json (stubs/data). start() points ApiUrls at it; tests read or change state() and
 * call markPaid() where the payment provider's callback would mark an order paid.
 */
package com.solrino.zebra.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.solrino.zebra.api.ApiUrls;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class LocalServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] USER_FIELDS = {"id", "nickname", "avatar", "sex", "city", "is_vip", "vip_expire", "is_temp"};
    private static final String[] IP_FIELDS = {"pro", "proCode", "city", "cityCode", "region", "regionCode", "addr"};
    private static final String[] WX_SIGNED = {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"};

    private final MockWebServer server = new MockWebServer();
    private final JsonObject state;
    private final SecureRandom random = new SecureRandom();
    private final Chat chat = new Chat();
    private String host;
    private String base;

    private LocalServer(JsonObject state) {
        this.state = state;
    }

    public static LocalServer start() {
        LocalServer s = new LocalServer(loadState());
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            s.server.setDispatcher(s.new Api());
            s.server.start(loopback, 0);
            s.host = loopback.getHostAddress();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String hostPort = s.host + ":" + s.server.getPort();
        s.base = "http://" + hostPort;
        ApiUrls.apiHost = s.base;
        ApiUrls.wsHost = "ws://" + hostPort + "/ws";
        ApiUrls.ipLookupUrl = s.base + "/ipJson.jsp?json=true";
        ApiUrls.liveMediaPath = s.base + "/media/live/";
        ApiUrls.skillMediaPath = s.base + "/media/skill/";
        return s;
    }

    private static JsonObject loadState() {
        try (Reader r = new InputStreamReader(Objects.requireNonNull(LocalServer.class.getResourceAsStream("/server-data.json"),
                "server-data.json is not on the classpath"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JsonObject state() {
        return state;
    }

    public void markPaid(String orderId) {
        synchronized (state) {
            JsonObject order = findBy(list("orders"), "id", new JsonPrimitive(orderId));
            if (order == null) throw new IllegalArgumentException("no order " + orderId);
            if (order.get("paid").getAsBoolean()) return;
            order.addProperty("paid", true);
            order.addProperty("paid_at", now());
            JsonObject plan = findBy(list("plans"), "id", order.get("plan_id"));
            JsonObject user = findBy(list("users"), "id", order.get("user_id"));
            if (user == null || plan == null) return;
            user.addProperty("is_vip", true);
            user.addProperty("vip_expire", LocalDateTime.now().plusDays(plan.get("days").getAsLong()).format(TIME));
        }
    }

    /** Ends a request with an error envelope. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final class Api extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest req) {
            HttpUrl url = req.getRequestUrl();
            String path = url == null ? "" : url.encodedPath();
            if (path.equals("/ws")) return new MockResponse().withWebSocketUpgrade(chat);
            try {
                synchronized (state) {
                    if (path.equals("/ipJson.jsp")) return json(ipLookup());
                    return json(obj("errcode", 0, "msg", "ok", "data", route(req.getMethod() + " " + path, url, req)));
                }
            } catch (Fail f) {
                return json(obj("errcode", f.code, "msg", f.getMessage()));
            } catch (RuntimeException e) {
                return json(obj("errcode", 500, "msg", "服务器内部错误"));
            }
        }

        private JsonElement route(String key, HttpUrl url, RecordedRequest req) {
            switch (key) {
                case "GET /version": return withAbsolute(state.getAsJsonObject("version"), "download_url");
                case "POST /token/temp": return tempLogin(body(req));
                case "POST /user/login/wechat": return wechatLogin(body(req));
                case "POST /token/refresh": return refresh(req);
                case "GET /user/profile": return publicUser(auth(req));
                case "PUT /user/profile": return updateProfile(auth(req), body(req));
                case "POST /user/logoff": return logoff(auth(req));
                case "POST /feedback": return feedback(auth(req), body(req));
                case "POST /listen/ocean/verify": return oceanVerify(auth(req), body(req));
                case "GET /vip/plan": return query(list("plans"), url);
                case "GET /vip/coupon": return state.get("coupon");
                case "POST /vip/order": return order(auth(req), body(req));
                case "GET /skill": return query(list("skills"), url, "cover", "fid");
                case "GET /live": return query(list("lives"), url, "cover", "fid");
                case "GET /course": return query(list("courses"), url, "cover", "fid");
                case "GET /tip": return query(list("tips"), url, "cover", "fid");
                default:
                    if (key.startsWith("GET /question/update/")) return questionUpdate(key.substring("GET /question/update/".length()));
                    throw new Fail(404, "接口不存在");
            }
        }
    }

    private static String tokenValue(RecordedRequest req) {
        String h = req.getHeader("Authorization");
        return h == null ? "" : h.trim().replaceFirst("^Bearer\\s*", "");
    }

    private JsonObject auth(RecordedRequest req) {
        JsonElement uid = state.getAsJsonObject("tokens").get(tokenValue(req));
        JsonObject user = uid == null ? null : findBy(list("users"), "id", uid);
        if (user == null) throw new Fail(401, "登录已失效，请重新登录");
        return user;
    }

    private String issueToken(JsonObject user) {
        String value = randomHex(24);
        state.getAsJsonObject("tokens").add(value, user.get("id"));
        return "Bearer " + value;
    }

    private JsonObject loginData(JsonObject user) {
        return obj("token", issueToken(user), "expire", LocalDateTime.now().plusDays(30).format(TIME),
                "extra", obj("user_id", user.get("id"), "user_info", publicUser(user)));
    }

    private JsonObject newUser(boolean temp, String idKey, String idValue) {
        int id = nextId(list("users"));
        JsonObject u = obj("id", id, "nickname", (temp ? "游客" : "学员") + id, "avatar", state.get("default_avatar"), "sex", "",
                "city", "", "is_vip", false, "vip_expire", "", "is_temp", temp, idKey, idValue);
        list("users").add(u);
        return u;
    }

    private JsonObject tempLogin(JsonObject body) {
        String androidId = requireText(body, "android_id");
        JsonObject user = null;
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("is_temp").getAsBoolean() && text(u, "android_id").equals(androidId)) user = u;
        }
        if (user == null) user = newUser(true, "android_id", androidId);
        for (String k : new String[]{"brand", "model", "system_version", "app_version"}) user.addProperty(k, text(body, k));
        return loginData(user);
    }

    private JsonObject wechatLogin(JsonObject body) {
        String code = requireText(body, "code");
        JsonObject user = findBy(list("users"), "wechat_id", new JsonPrimitive(code));
        return loginData(user != null ? user : newUser(false, "wechat_id", code));
    }

    private JsonObject refresh(RecordedRequest req) {
        JsonObject user = auth(req);
        state.getAsJsonObject("tokens").remove(tokenValue(req));
        return obj("token", issueToken(user));
    }

    private JsonObject updateProfile(JsonObject user, JsonObject body) {
        for (String k : new String[]{"sex", "nickname", "city"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) user.addProperty(k, body.get(k).getAsString());
        }
        return publicUser(user);
    }

    private JsonElement logoff(JsonObject user) {
        list("users").remove(user);
        state.getAsJsonObject("tokens").entrySet().removeIf(e -> e.getValue().equals(user.get("id")));
        return JsonNull.INSTANCE;
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String k : USER_FIELDS) out.add(k, user.has(k) ? user.get(k) : JsonNull.INSTANCE);
        return withAbsolute(out, "avatar");
    }

    private JsonElement feedback(JsonObject user, JsonObject body) {
        String content = text(body, "content");
        if (content.isEmpty()) throw new Fail(400, "反馈内容不能为空");
        list("feedback").add(obj("id", nextId(list("feedback")), "user_id", user.get("id"), "content", content, "created", now()));
        return JsonNull.INSTANCE;
    }

    private JsonObject oceanVerify(JsonObject user, JsonObject body) {
        int verify = 0;
        for (JsonElement e : list("verified")) {
            boolean all = true;
            for (String k : new String[]{"user_name", "phone", "identity_code", "bank_code"}) {
                all &= !text(body, k).isEmpty() && text(body, k).equals(text(e.getAsJsonObject(), k));
            }
            if (all) verify = 1;
        }
        return obj("verify", verify);
    }

    private JsonObject order(JsonObject user, JsonObject body) {
        int pay;
        try {
            pay = body.get("pay").getAsInt();
        } catch (RuntimeException e) {
            pay = 0;
        }
        if (pay != 1 && pay != 2) throw new Fail(400, "支付方式错误");
        JsonObject plan = body.has("plan_id") ? findBy(list("plans"), "id", body.get("plan_id")) : null;
        if (plan == null) throw new Fail(400, "会员套餐不存在");
        JsonObject coupon = state.getAsJsonObject("coupon");
        boolean withCoupon = same(body.get("coupon_id"), coupon.get("id")) && same(coupon.get("forPlanID"), plan.get("id"));
        BigDecimal amount = plan.get("price").getAsBigDecimal();
        if (withCoupon) amount = amount.subtract(coupon.get("amount").getAsBigDecimal()).max(BigDecimal.ZERO);
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        String orderId = "ZB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                + String.format("%06d", list("orders").size() + 1);
        list("orders").add(obj("id", orderId, "user_id", user.get("id"), "plan_id", plan.get("id"),
                "coupon_id", withCoupon ? coupon.get("id") : null, "amount", amount, "pay", pay, "paid", false, "created", now()));

        JsonObject cfg = state.getAsJsonObject("payment");
        // Alipay's own app-pay order string puts out_trade_no, total_amount and subject inside a
        // biz_content JSON, URL-encodes its values and ends with sign_type and sign; this one sets
        // them as plain top-level fields and is not signed.
        String alipay = pay != 1 ? null : "app_id=" + text(cfg, "alipay_app_id") + "&method=alipay.trade.app.pay&charset=utf-8"
                + "&out_trade_no=" + orderId + "&total_amount=" + amount.toPlainString() + "&subject=" + text(plan, "title");
        JsonObject wx = null;
        if (pay == 2) {
            // Unlike WeChat Pay, where prepayid comes back from WeChat's order API and sign is an
            // MD5 or HMAC-SHA256 keyed with the merchant's API key, the prepayid here is made from
            // the order id and sign is a bare SHA-256 of the six fields joined in WX_SIGNED order.
            wx = obj("appid", text(cfg, "wechat_appid"), "partnerid", text(cfg, "wechat_partnerid"), "prepayid", "wx_prepay_" + orderId,
                    "noncestr", randomHex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
            StringBuilder signed = new StringBuilder();
            for (String k : WX_SIGNED) signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(text(wx, k));
            wx.addProperty("sign", sha256(signed.toString()));
        }
        return obj("order_id", orderId, "payment", obj("alipay", alipay, "wechat", wx));
    }

    /** Filters by every key of the where parameter, orders, then applies skip and limit. */
    private JsonArray query(JsonArray source, HttpUrl url, String... urlFields) {
        JsonObject where = new JsonObject();
        String w = url.queryParameter("where");
        if (w != null && !w.isBlank()) {
            try {
                where = JsonParser.parseString(w).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "参数错误: where");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : source) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> c : where.entrySet()) match &= same(e.getAsJsonObject().get(c.getKey()), c.getValue());
            if (match) rows.add(e.getAsJsonObject());
        }
        String order = url.queryParameter("order");
        if (order != null && !order.isBlank()) rows.sort(ordering(order));
        int skip = intParam(url, "skip", 0), limit = intParam(url, "limit", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (int i = skip; i < rows.size() && out.size() < limit; i++) out.add(withAbsolute(rows.get(i), urlFields));
        return out;
    }

    private static Comparator<JsonObject> ordering(String spec) {
        Comparator<JsonObject> cmp = (a, b) -> 0;
        for (String part : spec.split(",")) {
            String[] p = part.trim().split("\\s+");
            if (p[0].isEmpty()) continue;
            boolean desc = p.length > 1 && p[1].equalsIgnoreCase("desc");
            if (p.length > 2 || p.length > 1 && !desc && !p[1].equalsIgnoreCase("asc")) throw new Fail(400, "参数错误: order");
            Comparator<JsonObject> c = (a, b) -> compare(a.get(p[0]), b.get(p[0]));
            cmp = cmp.thenComparing(desc ? c.reversed() : c);
        }
        return cmp;
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
        if (na || nb) return Boolean.compare(!na, !nb);
        boolean numbers = a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber();
        return numbers ? a.getAsBigDecimal().compareTo(b.getAsBigDecimal()) : a.toString().compareTo(b.toString());
    }

    private JsonObject questionUpdate(String n) {
        long from;
        try {
            from = Long.parseLong(n);
        } catch (NumberFormatException e) {
            throw new Fail(400, "题库版本号错误");
        }
        List<JsonObject> releases = new ArrayList<>();
        for (JsonElement e : list("question_releases")) {
            if (e.getAsJsonObject().get("version").getAsLong() > from) releases.add(e.getAsJsonObject());
        }
        releases.sort(Comparator.comparingLong(r -> r.get("version").getAsLong()));
        long latest = releases.isEmpty() ? from : releases.get(releases.size() - 1).get("version").getAsLong();
        JsonArray questions = new JsonArray();
        for (JsonObject r : releases) questions.addAll(r.getAsJsonArray("questions").deepCopy());
        return obj("latest_version", String.valueOf(latest), "question_count", questions.size(), "question_list", questions);
    }

    /** The lookup's own format. The server listens on loopback only, so every client is 127.0.0.1. */
    private JsonObject ipLookup() {
        JsonObject table = state.getAsJsonObject("ip_table");
        JsonObject entry = table.has(host) ? table.getAsJsonObject(host) : table.getAsJsonObject("unknown");
        JsonObject out = obj("ip", host);
        for (String k : IP_FIELDS) out.addProperty(k, text(entry, k));
        return out;
    }

    /** Chat rooms: a new connection is greeted; each is in at most one room; every JOIN/MSG is echoed to the whole room. */
    private final class Chat extends WebSocketListener {
        private final Map<WebSocket, Integer> rooms = new HashMap<>();

        /** Greets a new connection, which is in no room yet. */
        @Override
        public void onOpen(WebSocket ws, Response response) {
            ws.send(GSON.toJson(obj("message", obj("type", "system", "content", "欢迎来到直播间", "count", 0), "user", null)));
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            JsonObject payLoad, message;
            int room;
            try {
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                String action = frame.get("action").getAsString();
                if (!action.equals("JOIN") && !action.equals("MSG")) return;
                room = frame.get("room_id").getAsInt();
                payLoad = frame.getAsJsonObject("payLoad");
                message = payLoad.getAsJsonObject("message");
                Objects.requireNonNull(message);
            } catch (RuntimeException e) {
                return;
            }
            synchronized (state) {
                Integer old = rooms.put(ws, room);
                if (old != null && old != room) broadcast(old, "leave", "", null);
                broadcast(room, text(message, "type"), text(message, "content"), payLoad.get("user"));
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            leave(ws);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            leave(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            leave(ws);
        }

        private void leave(WebSocket ws) {
            synchronized (state) {
                Integer room = rooms.remove(ws);
                if (room != null) broadcast(room, "leave", "", null);
            }
        }

        private void broadcast(int room, String type, String content, JsonElement user) {
            List<WebSocket> members = new ArrayList<>();
            rooms.forEach((w, r) -> {
                if (r == room) members.add(w);
            });
            String json = GSON.toJson(obj("message", obj("type", type, "content", content, "count", members.size()), "user", user));
            for (WebSocket w : members) w.send(json);
        }
    }

    /** Builds an object from key, value pairs; values may be JsonElement, String, Number, Boolean or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static JsonObject body(RecordedRequest req) {
        String s = req.getBody().readUtf8();
        if (s.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "请求参数格式错误");
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String requireText(JsonObject body, String key) {
        String s = text(body, key);
        if (s.isEmpty()) throw new Fail(400, "缺少参数: " + key);
        return s;
    }

    private static int intParam(HttpUrl url, String key, int fallback) {
        String v = url.queryParameter(key);
        if (v == null || v.isBlank()) return fallback;
        try {
            int n = Integer.parseInt(v.trim());
            if (n >= 0) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(400, "参数错误: " + key);
    }

    /** Equal JSON values, or primitives with the same text (so 3 matches "3"). */
    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || b == null) return false;
        return a.equals(b) || a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsString().equals(b.getAsString());
    }

    private JsonArray list(String key) {
        return state.getAsJsonArray(key);
    }

    private static JsonObject findBy(JsonArray array, String key, JsonElement value) {
        for (JsonElement e : array) {
            if (same(e.getAsJsonObject().get(key), value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** A copy whose relative URL fields ("/...") carry this server's base URL. */
    private JsonObject withAbsolute(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) {
            if (text(copy, k).startsWith("/")) copy.addProperty(k, base + text(copy, k));
        }
        return copy;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
