// Stand-in for the app's backend (the Hooin API server): the data, kept in memory, and the rules of
// every HooinApi endpoint (users, captcha, tokens, envelopes, claims, comments, favourites, funny feed,
// money logs, cash-out, files, ads, config). The SMS gateway, WeChat sign-in and WeChat Pay are plain
// stand-ins here. Content the app cannot create comes from the class-path resource stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.HooinServer.Err;
import stubserver.HooinServer.Req;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

class Backend {

    static final String DEFAULT_AVATAR = "https://cdn.example/system/default-avatar.png";
    static final String BIND_CAPTCHA = "952727";
    static final String NEVER = "0001-01-01 00:00:00";
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final double AROUND_METRES = 10000; // envelopes with a place show on the map within this range
    static final long CAPTCHA_MILLIS = 10 * 60 * 1000L;

    // Models; the seeded ones (User, Envelope, Funny, FComment) are read from seed.json by Gson, so fields carry the API names.
    static class User {
        String id, phone, nick_name = "", real_name = "", avatar = DEFAULT_AVATAR, wechat_openid = "", wechat_unionid = "";
        String province = "", city = "", country = "";
        int sex; // WeChat: 1 man, 2 woman, 0 unknown
        long balance, frozen, cashed, received;
        final Set<String> cashStamps = new HashSet<>();
        final List<Object> logs = new ArrayList<>(), cashes = new ArrayList<>(); // rows as sent, newest first
        final Map<String, Map<String, Object>> favs = new LinkedHashMap<>(); // envelope id -> {id, created_at}
    }

    static class Envelope {
        String id, user_id, title = "", content = "", address = "", lat = "", lng = "", contact_name = "", contact_phone = "";
        String how_to_get = "normal", password, exam_question, view_type = "normal", money_type = "random";
        List<String> images = new ArrayList<>(), videos = new ArrayList<>(), exam_options = new ArrayList<>(), terms = new ArrayList<>();
        int monies, amount, available, radius, exam_answer = -1, fee_kind, moneyLeft, serviceFee, deducted, payable;
        long fetchInterval, createdAt, issuedAt, expiresAt = Long.MAX_VALUE;
        boolean live;
        String payId;
    }

    class Row { final String id = nextId(); final long at = now(); }
    class Receipt extends Row { String envelope_id, user_id, donate; int fee; }
    class Comment extends Row { String envelope_id, user_id, content; List<String> images; boolean top; }
    static class Funny { String id, leaguer_id, content = "", created_at; List<String> images = new ArrayList<>(); List<Object> videos = new ArrayList<>(); int number_of_likes; final Set<String> likers = new HashSet<>(); }
    static class FComment { String id, thing_id, root_comment_id = "", user_id, to_user_id, content, image_id = "", created_at; final Set<String> likers = new HashSet<>(); }
    static class StoredFile { byte[] bytes; String type; StoredFile(byte[] b, String t) { bytes = b; type = t; } }

    final String storeBase;
    final Map<String, Object> config = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String[]> captchas = new HashMap<>(); // phone -> {code, millis}
    final Map<String, Envelope> envs = new LinkedHashMap<>();
    final List<Receipt> receipts = new ArrayList<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Funny> funny = new LinkedHashMap<>();
    final Map<String, FComment> fcomments = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    JsonObject ads = new JsonObject(); // position -> [{image_url, type, value}]
    final Random random = new SecureRandom();
    long seq = 100000;
    String[] arg; // wildcards of the matched route

    Backend(String storeBase) {
        this.storeBase = storeBase;
        config.put("store_base_url", storeBase); // the rest of the config comes from the seed
        loadSeed();
    }

    // ---- routing

    Object handle(Req r) {
        if (is(r, "GET", "config")) return config;
        if (is(r, "GET", "ads/positions/*")) return adInfo(arg[0]);
        if (is(r, "POST", "files")) return upload(r, need(r));
        if (is(r, "POST", "sms/captcha")) return sendCaptcha(r);
        if (is(r, "POST", "users/tokens")) return login(r);
        if (is(r, "GET", "wechat/openplatform-userinfo/*")) return wxUserInfo(arg[0]);
        if (is(r, "POST", "users")) return register(r, viewer(r));
        if (is(r, "GET", "users/mine")) return userJson(need(r));
        if (is(r, "PUT", "users/mine")) return updateUser(r, need(r));
        if (is(r, "GET", "users/received-envelopes")) return received(r, need(r));
        if (is(r, "GET", "users/published-envelopes")) return published(r, need(r));
        if (is(r, "GET", "users/account-money-logs")) return page(r, need(r).logs);
        if (is(r, "GET", "users/cash")) return page(r, need(r).cashes);
        if (is(r, "POST", "users/cash")) return withdraw(r, need(r));
        if (is(r, "GET", "envelopes")) return around(r, viewer(r));
        if (is(r, "POST", "envelopes")) return publish(r, need(r));
        if (is(r, "GET", "envelopes/*/detail")) return envJson(visibleEnv(arg[0], viewer(r)), viewer(r));
        if (is(r, "POST", "envelopes/*/collection")) return rob(r, need(r), liveEnv(arg[0]));
        if (is(r, "GET", "envelopes/*/receiver")) return envReceivers(r, need(r), env(arg[0]));
        if (is(r, "GET", "envelopes/*/comments")) return envComments(r, env(arg[0]));
        if (is(r, "POST", "envelopes/*/comments")) return postEnvComment(r, need(r), env(arg[0]));
        if (is(r, "DELETE", "envelopes/*/comments/*")) return manageComment(need(r), arg[0], arg[1], null);
        if (is(r, "POST", "envelopes/*/comments/*/top")) return manageComment(need(r), arg[0], arg[1], true);
        if (is(r, "DELETE", "envelopes/*/comments/*/top")) return manageComment(need(r), arg[0], arg[1], false);
        if (is(r, "POST", "favorite_envelopes")) return addFav(need(r), r.opt("envelope_id"));
        if (is(r, "DELETE", "favorite_envelopes/*")) return removeFav(need(r), arg[0]);
        if (is(r, "GET", "favorite_envelopes")) return favList(r, need(r));
        if (is(r, "GET", "funny")) return funnyList(r, viewer(r));
        if (is(r, "POST", "funny/*/likes")) return like(funnyItem(arg[0]).likers, need(r), true, arg[0]);
        if (is(r, "DELETE", "funny/*/likes")) return like(funnyItem(arg[0]).likers, need(r), false, arg[0]);
        if (is(r, "GET", "funny/*/comments")) return funnyComments(r, funnyItem(arg[0]), viewer(r));
        if (is(r, "POST", "funny/*/comments")) return postFunnyComment(r, need(r), funnyItem(arg[0]));
        if (is(r, "DELETE", "funny/*/comments/*")) return deleteFunnyComment(need(r), fcomment(arg[0], arg[1]));
        if (is(r, "POST", "funny/*/comments/*/likes")) return like(fcomment(arg[0], arg[1]).likers, need(r), true, arg[1]);
        if (is(r, "DELETE", "funny/*/comments/*/likes")) return like(fcomment(arg[0], arg[1]).likers, need(r), false, arg[1]);
        throw new Err(404, 40400, "接口不存在: " + r.method + " /" + String.join("/", r.seg));
    }

    private boolean is(Req r, String method, String pattern) {
        String[] p = pattern.split("/");
        if (!method.equals(r.method) || p.length != r.seg.length) return false;
        List<String> a = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if ("*".equals(p[i])) a.add(r.seg[i]);
            else if (!p[i].equals(r.seg[i])) return false;
        }
        arg = a.toArray(new String[0]);
        return true;
    }

    /** The caller, or null: a missing or unknown token is anonymous on public endpoints. */
    private User viewer(Req r) {
        String id = r.token == null ? null : tokens.get(r.token);
        return id == null ? null : users.get(id);
    }

    /** The caller; HTTP 401 when the token is missing or unknown. */
    private User need(Req r) {
        User u = viewer(r);
        if (u == null) throw new Err(401, 40100, "请先登录");
        return u;
    }

    // ---- helpers

    String nextId() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long millis) {
        return millis == Long.MAX_VALUE ? NEVER : FMT.format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    static long parseTime(String s) {
        if (s == null || s.isEmpty() || s.startsWith("0001-01-01")) return Long.MAX_VALUE;
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (Exception e) {
            try {
                return LocalDateTime.parse(s, FMT).atZone(ZONE).toInstant().toEpochMilli();
            } catch (Exception e2) {
                throw new Err(20001, "时间格式错误: " + s);
            }
        }
    }

    double cfg(String key) {
        Object v = config.get(key);
        return v instanceof JsonElement ? ((JsonElement) v).getAsDouble() : ((Number) v).doubleValue();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> idInfo(String id) {
        return map("id", id);
    }

    /** The paged object {total, items} for offset/limit. */
    static Map<String, Object> page(Req r, List<?> all) {
        int offset = Math.max(0, r.num("offset", 0)), limit = Math.max(0, r.num("limit", 10));
        List<?> items = offset >= all.size() ? new ArrayList<>() : all.subList(offset, Math.min(all.size(), offset + limit));
        return map("total", all.size(), "items", new ArrayList<>(items));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static Double coord(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(User u, long amount, String memo) {
        u.logs.add(0, map("id", nextId(), "amount", amount, "memo", memo, "created_at", time(now())));
    }

    Map<String, Object> userRef(String id) {
        User u = users.get(id);
        return u == null ? null : map("id", u.id, "nick_name", u.nick_name, "avatar", u.avatar);
    }

    Map<String, Object> userJson(User u) {
        return map("id", u.id, "phone", u.phone, "nick_name", u.nick_name, "real_name", u.real_name, "avatar", u.avatar,
                "sex", u.sex, "province", u.province, "city", u.city, "country", u.country,
                "balance", u.balance, "frozen", u.frozen, "cashed", u.cashed, "wechat_bound", !u.wechat_openid.isEmpty());
    }

    // ---- config, ads, files

    private Object adInfo(String position) {
        JsonArray items = ads.has(position) ? ads.getAsJsonArray(position) : new JsonArray();
        return map("total", items.size(), "items", items);
    }

    String putAds(String position, String json) {
        JsonElement before = ads.has(position) ? ads.get(position) : new JsonArray();
        ads.add(position, JsonParser.parseString(json));
        return before.toString();
    }

    private Object upload(Req r, User u) {
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw new Err(20001, "缺少文件");
        String name = r.fileNames.getOrDefault("file", "");
        String ext = sniff(data, name);
        String id = nextId() + "." + ext;
        files.put(id, new StoredFile(data, contentType(ext)));
        return idInfo(id);
    }

    static String sniff(byte[] d, String name) {
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "jpg";
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d.length > 11 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "mp4";
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        return ext.matches("[a-z0-9]{1,5}") ? ext : "bin";
    }

    static String contentType(String ext) {
        int i = Arrays.asList("jpg", "png", "gif", "mp4").indexOf(ext);
        return i < 0 ? "application/octet-stream" : new String[]{"image/jpeg", "image/png", "image/gif", "video/mp4"}[i];
    }

    StoredFile file(String id) {
        return files.get(id);
    }

    // ---- captcha, login, register, WeChat sign-in

    private Object sendCaptcha(Req r) {
        String phone = r.opt("phone");
        if (phone == null || !phone.matches("\\d{11}")) throw new Err(20100, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, new String[]{code, String.valueOf(now())});
        // The code is only printed to standard output; no text message goes to the phone, as it
        // would through a real SMS gateway.
        System.out.println("[stubserver] SMS captcha for " + phone + ": " + code);
        return map("status", "ok");
    }

    synchronized String captchaFor(String phone) {
        String[] c = captchas.get(phone);
        return c == null ? null : c[0];
    }

    /** Captchas are kept per phone (not used up: the app sends the same one up to three times). */
    private void checkCaptcha(String phone, String captcha) {
        String[] c = captchas.get(phone);
        if (c == null || captcha == null || !c[0].equals(captcha) || now() - Long.parseLong(c[1]) > CAPTCHA_MILLIS) {
            throw new Err(20110, "验证码错误或已过期");
        }
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User byOpenid(String openid) {
        return users.values().stream().filter(u -> openid.equals(u.wechat_openid)).findFirst().orElse(null);
    }

    private Object login(Req r) {
        String phone = r.opt("phone"), openid = r.opt("wechat_openid");
        User u;
        if (phone != null) {
            checkCaptcha(phone, r.opt("captcha"));
            u = byPhone(phone);
        } else if (openid != null) {
            u = byOpenid(openid);
        } else {
            throw new Err(20001, "缺少手机号或微信 openid");
        }
        if (u == null) throw new Err(20120, "该账号尚未注册，请先绑定手机号");
        String token = hash(u.id + ":" + nextId() + ":" + random.nextLong());
        tokens.put(token, u.id);
        Map<String, Object> out = userJson(u);
        out.put("token", token);
        out.put("user", userJson(u));
        return out;
    }

    private Object wxUserInfo(String code) {
        // No call goes to WeChat: the openid, unionid, nickname, avatar link, sex and place all
        // come from a SHA-256 of the code, so any code string is accepted and the same code always
        // yields the same profile, whereas WeChat exchanges each code once for the signed-in
        // user's real data.
        String h = hash("wechat:" + code);
        String openid = "o" + h.substring(0, 27);
        String[] places = {"广东/深圳", "北京/北京", "上海/上海", "浙江/杭州", "四川/成都"};
        String[] place = places[Integer.parseInt(h.substring(28, 30), 16) % places.length].split("/");
        return map("openid", openid, "unionid", "u" + h.substring(32, 59),
                "nick_name", "微信用户" + h.substring(0, 4), "headimgurl", "https://wx.example/headimg/" + h.substring(0, 16) + "/132",
                "sex", Integer.parseInt(h.substring(30, 32), 16) % 2 + 1,
                "province", place[0], "city", place[1], "country", "中国");
    }

    /** Register by phone; with an existing phone it binds the WeChat identity sent and fills empty profile fields. */
    private Object register(Req r, User caller) {
        String phone = r.opt("phone"), openid = r.opt("wechat_openid");
        if (phone == null || !phone.matches("\\d{11}")) throw new Err(20100, "手机号格式不正确");
        User u = byPhone(phone);
        boolean selfBind = caller != null && caller == u && BIND_CAPTCHA.equals(r.opt("captcha"));
        if (!selfBind) checkCaptcha(phone, r.opt("captcha"));
        if (openid != null) {
            User other = byOpenid(openid);
            if (other != null && other != u) throw new Err(20130, "该微信已绑定其他手机号");
        }
        if (u == null) {
            u = new User();
            u.id = nextId();
            u.phone = phone;
            u.nick_name = "用户" + phone.substring(7);
            users.put(u.id, u);
        }
        if (openid != null) {
            u.wechat_openid = openid;
            u.wechat_unionid = r.or("wechat_unionid", u.wechat_unionid);
        }
        u.nick_name = r.or("nick_name", u.nick_name);
        u.avatar = r.or("avatar", u.avatar);
        int sex = r.num("sex", 0);
        if (sex == 1 || sex == 2) u.sex = sex;
        u.province = r.or("province", u.province);
        u.city = r.or("city", u.city);
        u.country = r.or("country", u.country);
        return idInfo(u.id);
    }

    private Object updateUser(Req r, User u) {
        u.nick_name = r.or("nick_name", u.nick_name);
        u.real_name = r.or("real_name", u.real_name);
        u.avatar = r.or("avatar", u.avatar);
        return idInfo(u.id);
    }

    // ---- money

    /** Cash-out of the whole balance to the bound WeChat account. */
    private Object withdraw(Req r, User u) {
        if (u.real_name.isEmpty()) throw new Err(20330, "提现需要先填写真实姓名");
        if (u.wechat_openid.isEmpty()) throw new Err(20340, "提现需要先绑定微信");
        if (u.balance <= 0) throw new Err(20350, "余额不足，无法提现");
        String stamp = r.opt("timestamp");
        if (stamp == null || !u.cashStamps.add(stamp)) throw new Err(20360, "请勿重复提交提现");
        Map<String, Object> cash = map("id", nextId(), "amount", u.balance, "status", "done", "created_at", time(now()));
        u.cashes.add(0, cash);
        log(u, -u.balance, "提现到微信");
        u.cashed += u.balance;
        u.balance = 0;
        return map("id", cash.get("id"), "amount", cash.get("amount"), "real_name", u.real_name);
    }

    // ---- envelopes

    private Envelope env(String id) {
        Envelope e = envs.get(id);
        if (e == null) throw new Err(404, 20400, "红包不存在");
        return e;
    }

    /** Pending (unpaid) envelopes are seen by their sender only. */
    private Envelope visibleEnv(String id, User viewer) {
        Envelope e = env(id);
        if (!e.live && (viewer == null || !viewer.id.equals(e.user_id))) throw new Err(404, 20400, "红包不存在");
        return e;
    }

    private Envelope liveEnv(String id) {
        Envelope e = env(id);
        if (!e.live) throw new Err(20421, "红包尚未支付，不能领取");
        return e;
    }

    private boolean hasReceived(User u, Envelope e) {
        if (u == null) return false;
        for (Receipt rc : receipts) if (rc.envelope_id.equals(e.id) && rc.user_id.equals(u.id)) return true;
        return false;
    }

    Map<String, Object> envJson(Envelope e, User viewer) {
        int avg = e.amount == 0 ? 0 : e.monies / e.amount;
        boolean random = !"rated".equals(e.money_type) && !"kind".equals(e.money_type);
        return map("id", e.id, "title", e.title, "content", e.content, "images", e.images, "videos", e.videos,
                "user", userRef(e.user_id), "user_type", 0, "amount", e.amount, "available_amount", e.available,
                "monies", e.monies, "fee", avg, "fee_min", random ? Math.min(1, e.monies) : avg,
                "fee_max", random ? e.monies - (e.amount - 1) : avg, "fee_kind", e.fee_kind,
                "money_type", e.money_type, "view_type", e.view_type, "how_to_get", e.how_to_get,
                "exam", "exam".equals(e.how_to_get) ? map("question", e.exam_question, "options", e.exam_options) : null,
                "terms", e.terms, "radius", e.radius, "address", e.address,
                "location", map("address", e.address, "lat", e.lat, "lng", e.lng),
                "contact_name", e.contact_name, "contact_phone", e.contact_phone,
                "is_favorite", viewer != null && viewer.favs.containsKey(e.id), "is_received", hasReceived(viewer, e),
                "status", !e.live ? "pending" : e.expiresAt <= now() ? "expired" : e.available == 0 ? "finished" : "active",
                "issued_at", e.live ? time(e.issuedAt) : "", "created_at", time(e.createdAt), "expired_at", time(e.expiresAt),
                "seconds_of_wating", config.get("seconds_of_wating"), "seconds_of_fetch_interval", e.fetchInterval);
    }

    /** Live, unexpired envelopes with shares left: the "anywhere" ones and those within range of lat/lng. */
    private Object around(Req r, User viewer) {
        Double lat = coord(r.opt("lat")), lng = coord(r.opt("lng"));
        List<Object> out = new ArrayList<>();
        List<Envelope> all = new ArrayList<>(envs.values());
        Collections.reverse(all);
        for (Envelope e : all) {
            if (!e.live || e.expiresAt <= now() || e.available <= 0 || hasReceived(viewer, e)) continue;
            if (e.radius > 0 && lat != null && lng != null) {
                Double elat = coord(e.lat), elng = coord(e.lng);
                if (elat == null || elng == null || distance(lat, lng, elat, elng) > Math.max(e.radius, AROUND_METRES)) continue;
            }
            out.add(envJson(e, viewer));
        }
        return out;
    }

    private Object publish(Req r, User u) {
        Envelope e = new Envelope();
        e.title = r.opt("title");
        e.content = r.opt("content");
        if (e.title == null || e.content == null) throw new Err(20401, "请填写标题和内容");
        e.images = r.list("images");
        e.videos = r.list("videos");
        if (e.images.size() > 4 || e.videos.size() > 1 || (!e.images.isEmpty() && !e.videos.isEmpty())) {
            throw new Err(20401, "最多4张图片或1个视频");
        }
        e.monies = r.num("monies", 0);
        e.amount = r.num("amount", 0);
        if (e.monies <= 0 || e.amount <= 0) throw new Err(20401, "请填写金额和人数");
        if (e.monies < e.amount) throw new Err(20401, "每人至少0.01元");
        e.radius = r.num("radius", 0);
        if (e.radius < 0) throw new Err(20401, "范围不正确");
        if (e.radius > 0) {
            if (coord(r.opt("lat")) == null || coord(r.opt("lng")) == null) throw new Err(20401, "请选择红包位置");
            e.lat = r.opt("lat");
            e.lng = r.opt("lng");
            e.address = r.or("address", "");
        }
        e.contact_name = r.or("contact_name", "");
        e.contact_phone = r.or("contact_phone", "");
        String how = r.opt("how_to_get");
        if ("reach".equals(how)) {
            e.password = r.opt("password");
            if (e.password == null) throw new Err(20401, "请设置口令");
        } else if ("exam".equals(how)) {
            e.exam_question = r.opt("exam_question");
            e.exam_options = r.list("exam_options");
            e.exam_answer = r.num("exam_answer", -1);
            if (e.exam_question == null || e.exam_options.size() < 2 || e.exam_answer < 0 || e.exam_answer >= e.exam_options.size()) {
                throw new Err(20401, "请完整设置题目、选项和答案");
            }
        } else if (how != null) {
            throw new Err(20401, "领取方式不正确: " + how);
        }
        if (how != null) e.how_to_get = how;
        for (String t : r.list("terms")) {
            if (!"man-only".equals(t) && !"woman-only".equals(t)) throw new Err(20401, "领取条件不正确: " + t);
            e.terms.add(t);
        }
        if ("rated".equals(r.opt("money_type"))) e.money_type = "rated";
        e.fetchInterval = r.num("seconds_of_fetch_interval", 0);
        e.createdAt = now();
        e.expiresAt = r.opt("expired_at") != null ? parseTime(r.opt("expired_at"))
                : e.createdAt + (long) cfg("days_of_expire") * 86400000L;
        if (e.expiresAt <= e.createdAt) throw new Err(20401, "过期时间不正确");
        double ratio = cfg("service_fee_ratio");
        e.serviceFee = (int) Math.max(Math.round(e.monies * ratio), (long) cfg("service_fee_min"));
        int use = Math.max(0, r.num("use_balance_amount", 0));
        if (use > u.balance) throw new Err(20410, "余额不足");
        e.deducted = Math.min(use, e.monies + e.serviceFee);
        e.payable = e.monies + e.serviceFee - e.deducted;
        e.id = nextId();
        e.user_id = u.id;
        envs.put(e.id, e);
        if (e.deducted > 0) {
            u.balance -= e.deducted;
            log(u, -e.deducted, "发布红包「" + e.title + "」余额抵扣");
        }
        Map<String, Object> out = idInfo(e.id);
        if (e.payable <= 0) {
            goLive(e);
            out.put("wechatpay", null);
        } else {
            e.payId = nextId();
            out.put("wechatpay", wechatPay(e));
        }
        out.put("service_fee", e.serviceFee);
        out.put("payable", e.payable);
        return out;
    }

    private void goLive(Envelope e) {
        e.live = true;
        e.moneyLeft = e.monies;
        e.issuedAt = now();
        e.available = e.amount;
    }

    /** WeChat Pay stand-in: APP pay parameters for the order, signed with the stand-in merchant key. */
    private Map<String, Object> wechatPay(Envelope e) {
        // No order is placed with WeChat Pay: the app id and merchant id are fixed values, and the
        // prepay id is just "wx" followed by the pay id and the envelope id.
        String appId = "wx0000000000stub", partner = "1900000109", prepay = "wx" + e.payId + e.id;
        String nonce = hash(e.payId).substring(0, 32), stamp = String.valueOf(now() / 1000);
        // The signature is the first 32 hex digits of a plain SHA-256 over the parameter string
        // with a fixed key appended, uppercased. It is not the MD5 or HMAC-SHA256 signature that
        // WeChat Pay computes with the merchant's key.
        String sign = hash("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key=stub-merchant-key").substring(0, 32).toUpperCase();
        return map("appId", appId, "appid", appId, "partnerid", partner, "partnerId", partner,
                "prepayId", prepay, "prepayid", prepay, "packageName", "Sign=WXPay", "package", "Sign=WXPay",
                "nonceStr", nonce, "noncestr", nonce, "timeStamp", stamp, "timestamp", stamp,
                "key", sign, "sign", sign, "paySign", sign, "signType", "SHA256", "total_fee", e.payable);
    }

    /**
     * Makes a pending envelope live when called directly, where a real setup would act on a
     * payment notification from WeChat Pay. A second call for the same envelope throws
     * IllegalStateException.
     */
    synchronized void settlePayment(String envelopeId) {
        Envelope e = envs.get(envelopeId);
        if (e == null) throw new IllegalArgumentException("no envelope " + envelopeId);
        if (e.live) throw new IllegalStateException("envelope " + envelopeId + " is already live");
        goLive(e);
    }

    /** Claim one share: checks the terms, then credits the claimer's balance. */
    private Object rob(Req r, User u, Envelope e) {
        if (e.expiresAt <= now()) throw new Err(20420, "红包已过期");
        if (e.user_id.equals(u.id)) throw new Err(20430, "不能领取自己发的红包");
        if (hasReceived(u, e)) throw new Err(20431, "您已经领取过该红包");
        if (e.available <= 0) throw new Err(20432, "红包已被领完");
        if ((e.terms.contains("man-only") && u.sex != 1) || (e.terms.contains("woman-only") && u.sex != 2)) {
            throw new Err(20433, e.terms.contains("man-only") ? "该红包仅限男性领取" : "该红包仅限女性领取");
        }
        if (e.radius > 0) {
            Double lat = coord(r.opt("lat")), lng = coord(r.opt("lng")), elat = coord(e.lat), elng = coord(e.lng);
            if (lat == null || lng == null || elat == null || elng == null || distance(lat, lng, elat, elng) > e.radius) {
                throw new Err(20434, "您不在红包的领取范围内");
            }
        }
        if ("reach".equals(e.how_to_get) && !Objects.equals(e.password, r.opt("password"))) throw new Err(20435, "口令错误");
        if ("exam".equals(e.how_to_get) && r.num("answer", -1) != e.exam_answer) throw new Err(20436, "答案错误");
        int fee;
        if (e.available == 1) {
            fee = e.moneyLeft;
        } else if ("rated".equals(e.money_type) || "kind".equals(e.money_type)) {
            fee = e.monies / e.amount;
        } else { // random: at least 1 cent, at most twice the mean of what is left, leaving 1 cent per other share
            int upper = Math.max(1, Math.min(e.moneyLeft - (e.available - 1), 2 * e.moneyLeft / e.available));
            fee = 1 + random.nextInt(upper);
        }
        e.moneyLeft -= fee;
        e.available--;
        Receipt rc = new Receipt();
        rc.envelope_id = e.id;
        rc.user_id = u.id;
        rc.fee = fee;
        rc.donate = r.opt("donate");
        receipts.add(0, rc);
        u.balance += fee;
        u.received += fee;
        log(u, fee, "领取红包「" + e.title + "」");
        return map("id", rc.id, "fee", fee, "accumulated_fee", u.received);
    }

    private Object envReceivers(Req r, User u, Envelope e) {
        List<Object> out = new ArrayList<>();
        for (Receipt rc : receipts) {
            if (rc.envelope_id.equals(e.id)) out.add(map("id", rc.id, "user", userRef(rc.user_id), "fee", rc.fee,
                    "donate", rc.donate, "created_at", time(rc.at)));
        }
        return page(r, out);
    }

    private Object received(Req r, User u) {
        List<Object> out = new ArrayList<>();
        for (Receipt rc : receipts) {
            if (rc.user_id.equals(u.id)) out.add(map("id", rc.id, "fee", rc.fee, "created_at", time(rc.at),
                    "envelope", envJson(envs.get(rc.envelope_id), u)));
        }
        return page(r, out);
    }

    private Object published(Req r, User u) {
        List<Object> out = new ArrayList<>();
        List<Envelope> all = new ArrayList<>(envs.values());
        Collections.reverse(all);
        for (Envelope e : all) if (e.user_id.equals(u.id)) out.add(envJson(e, u));
        return page(r, out);
    }

    // ---- envelope comments, favourites

    private Object envComments(Req r, Envelope e) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (c.envelope_id.equals(e.id)) list.add(c);
        list.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.at, a.at));
        List<Object> out = new ArrayList<>();
        for (Comment c : list) {
            out.add(map("id", c.id, "content", c.content, "images", c.images, "is_top", c.top,
                    "user", userRef(c.user_id), "created_at", time(c.at)));
        }
        return page(r, out);
    }

    private Object postEnvComment(Req r, User u, Envelope e) {
        Comment c = new Comment();
        c.content = r.opt("content");
        c.images = r.list("images");
        if (c.content == null) throw new Err(20401, "请输入留言内容");
        if (c.images.size() > 4) throw new Err(20401, "最多4张图片");
        c.envelope_id = e.id;
        c.user_id = u.id;
        comments.put(c.id, c);
        return idInfo(c.id);
    }

    /** Delete (top == null), top or cancel top: for the envelope's sender only. */
    private Object manageComment(User u, String envId, String cid, Boolean top) {
        Envelope e = env(envId);
        Comment c = comments.get(cid);
        if (c == null || !c.envelope_id.equals(e.id)) throw new Err(404, 20402, "留言不存在");
        if (!e.user_id.equals(u.id)) throw new Err(20440, "只有红包发布者可以管理留言");
        if (top == null) comments.remove(cid);
        else c.top = top;
        return idInfo(cid);
    }

    private Object addFav(User u, String envId) {
        Envelope e = env(envId == null ? "" : envId);
        return idInfo((String) u.favs.computeIfAbsent(e.id, k -> map("id", nextId(), "created_at", time(now()))).get("id"));
    }

    private Object removeFav(User u, String envId) {
        Map<String, Object> f = u.favs.remove(envId);
        if (f == null) throw new Err(20403, "未收藏该红包");
        return idInfo((String) f.get("id"));
    }

    private Object favList(Req r, User u) {
        List<Object> out = new ArrayList<>();
        u.favs.forEach((envId, f) -> out.add(0, map("id", f.get("id"), "created_at", f.get("created_at"),
                "envelope", envJson(envs.get(envId), u))));
        return page(r, out);
    }

    // ---- funny feed

    private Funny funnyItem(String id) {
        Funny f = funny.get(id);
        if (f == null) throw new Err(404, 20500, "内容不存在");
        return f;
    }

    private FComment fcomment(String thingId, String cid) {
        funnyItem(thingId);
        FComment c = fcomments.get(cid);
        if (c == null || !c.thing_id.equals(thingId)) throw new Err(404, 20501, "评论不存在");
        return c;
    }

    /** Like (on) or unlike: idempotent, so counts never go twice. */
    private Object like(Set<String> likers, User u, boolean on, String id) {
        if (on) likers.add(u.id);
        else likers.remove(u.id);
        return idInfo(id);
    }

    private Object funnyList(Req r, User viewer) {
        List<Funny> list = new ArrayList<>(funny.values());
        list.sort((a, b) -> b.created_at.compareTo(a.created_at));
        List<Object> out = new ArrayList<>();
        for (Funny f : list) {
            int roots = 0;
            for (FComment c : fcomments.values()) if (c.thing_id.equals(f.id) && c.root_comment_id.isEmpty()) roots++;
            User l = users.get(f.leaguer_id);
            out.add(map("id", f.id, "content", f.content, "created_at", f.created_at, "images", f.images, "videos", f.videos,
                    "leaguer", l == null ? null : map("id", l.id, "name", l.nick_name, "avatar", l.avatar),
                    "number_of_likes", f.number_of_likes + f.likers.size(), "number_of_comments", roots,
                    "is_liked", viewer != null && f.likers.contains(viewer.id)));
        }
        return page(r, out);
    }

    private Map<String, Object> fcommentJson(FComment c, User viewer, boolean withChildren) {
        User to = c.to_user_id == null ? null : users.get(c.to_user_id);
        Map<String, Object> m = map("id", c.id, "thing_id", c.thing_id, "root_comment_id",
                c.root_comment_id.isEmpty() ? "0" : c.root_comment_id,
                "user", userRef(c.user_id), "to_user", to == null ? null : map("id", to.id, "nick_name", to.nick_name),
                "content", c.content, "image_id", c.image_id,
                "number_of_likes", c.likers.size(), "is_liked", viewer != null && c.likers.contains(viewer.id),
                "created_at", c.created_at);
        if (withChildren) {
            List<Object> children = new ArrayList<>();
            for (FComment ch : fcomments.values()) if (ch.root_comment_id.equals(c.id)) children.add(fcommentJson(ch, viewer, false));
            m.put("children_comments", children);
        }
        return m;
    }

    /** root_comment_id absent/""/"0": the root comments (newest first) with their replies; else that thread's replies. */
    private Object funnyComments(Req r, Funny f, User viewer) {
        String root = r.opt("root_comment_id");
        if ("0".equals(root)) root = null;
        List<Object> out = new ArrayList<>();
        for (FComment c : fcomments.values()) {
            if (!c.thing_id.equals(f.id)) continue;
            if (root == null && c.root_comment_id.isEmpty()) out.add(0, fcommentJson(c, viewer, true));
            if (root != null && c.root_comment_id.equals(root)) out.add(fcommentJson(c, viewer, false));
        }
        return page(r, out);
    }

    private Object postFunnyComment(Req r, User u, Funny f) {
        FComment c = new FComment();
        c.content = r.opt("content");
        if (c.content == null) throw new Err(20401, "评论内容不能为空");
        String root = r.opt("root_comment_id");
        c.root_comment_id = "";
        if (root != null && !"0".equals(root)) {
            FComment rc = fcomment(f.id, root);
            c.root_comment_id = rc.root_comment_id.isEmpty() ? rc.id : rc.root_comment_id;
        }
        String to = r.opt("to_user_id");
        c.to_user_id = to == null || "0".equals(to) ? null : to;
        if (c.to_user_id != null && !users.containsKey(c.to_user_id)) throw new Err(20401, "回复的用户不存在");
        String image = r.opt("image_id");
        c.image_id = image == null || "0".equals(image) ? "" : image;
        c.id = nextId();
        c.thing_id = f.id;
        c.user_id = u.id;
        c.created_at = time(now());
        fcomments.put(c.id, c);
        return idInfo(c.id);
    }

    /** The author deletes a comment; a root takes its replies with it. */
    private Object deleteFunnyComment(User u, FComment c) {
        if (!c.user_id.equals(u.id)) throw new Err(20510, "只能删除自己的评论");
        fcomments.remove(c.id);
        fcomments.values().removeIf(x -> x.root_comment_id.equals(c.id));
        return idInfo(c.id);
    }

    // ---- seed

    /** Loads stubserver/seed.json; "{store}" in any string becomes the store_base_url. */
    private void loadSeed() {
        java.io.InputStream in = Backend.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
        String text = new Scanner(new InputStreamReader(in, StandardCharsets.UTF_8)).useDelimiter("\\A").next();
        JsonObject seed = JsonParser.parseString(text.replace("{store}", storeBase)).getAsJsonObject();
        if (seed.has("config")) {
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("config").entrySet()) {
                if (!"store_base_url".equals(c.getKey())) config.put(c.getKey(), c.getValue());
            }
        }
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
                byte[] b = Base64.getDecoder().decode(f.getValue().getAsString());
                files.put(f.getKey(), new StoredFile(b, contentType(sniff(b, f.getKey()))));
            }
        }
        for (JsonElement el : arr(seed, "users")) {
            User u = HooinServer.GSON.fromJson(el, User.class);
            users.put(u.id, u);
        }
        for (JsonElement el : arr(seed, "envelopes")) {
            Envelope e = HooinServer.GSON.fromJson(el, Envelope.class);
            e.createdAt = now();
            goLive(e);
            envs.put(e.id, e);
        }
        for (JsonElement el : arr(seed, "funny")) {
            Funny f = HooinServer.GSON.fromJson(el, Funny.class);
            if (f.created_at == null) f.created_at = time(now());
            funny.put(f.id, f);
        }
        for (JsonElement el : arr(seed, "funny_comments")) {
            FComment c = HooinServer.GSON.fromJson(el, FComment.class);
            if (c.created_at == null) c.created_at = time(now());
            fcomments.put(c.id, c);
        }
        if (seed.has("ads")) ads = seed.getAsJsonObject("ads");
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }
}
