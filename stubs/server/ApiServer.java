// Stand-in for the app's API backend (every URL in app.net.ApiUrls) and for the servers behind the map-search and
// track stand-ins (stub/search, stub/geocode, stub/track) and the file store behind upload signing (stub/ufile).
// State in memory. Run: java stubs/server/ApiServer.java [port]  (or -Dpanther.port; default 18080), on 127.0.0.1,
// base http://127.0.0.1:<port>/panther/. Options: -Dpanther.upgrade.version=<ver_code> [-Dpanther.upgrade.link=<url>
// -Dpanther.upgrade.force=true] announces a newer version.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {
    static final SecureRandom RND = new SecureRandom();
    static final String SECRET = Long.toHexString(RND.nextLong());
    static final int MEMBER_MAX = 20, TRIAL_MEMBER_MAX = 5, RADIUS = 200;
    static String base;
    static long nextId = 1000;

    static final Map<Long, User> users = new LinkedHashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Long> smsExpiry = new HashMap<>();
    static final Map<Long, Circle> circles = new LinkedHashMap<>();
    static final Map<Long, Fence> fences = new LinkedHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    static final List<Msg> messages = new ArrayList<>();
    static final List<Invite> invites = new ArrayList<>();
    static final Map<Long, Order> orders = new HashMap<>();
    static final List<String> feedback = new ArrayList<>();
    static final Map<String, String> uploadAuth = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, String> fileTypes = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> tracks = new HashMap<>();

    static class User {
        long uid;
        String phone, avatar = "", nick_name, gt_alias;
        long create_time, amap_sid = 1, amap_tid, amap_trace_id = 1;
        boolean in_circle;
        String open_uid = "";
        boolean trialed;
        double lastLat, lastLon;
        transient String wx, battery = "";
        transient long loc_time, delete_at;
        transient int lbs_permission = 1;
    }

    static class Member {
        long uid, joined = System.currentTimeMillis();
        String role;
        int lbs_share = 1, fence_receive = 1, fence_send = 1, leave_province_send = 1, leave_city_send = 1;

        Member(long uid, String role) {
            this.uid = uid;
            this.role = role;
        }
    }

    static class Circle {
        long id, expire;
        String name, code, vip = "NONE";
        Map<Long, Member> members = new LinkedHashMap<>();
    }

    static class Fence {
        long id, circle_id;
        int radius;
        double lat, lon;
        long uid;
        String address_name, address_remark_name, address_type, icon, fence_tip = "";
        int status = 1;
        transient Map<Long, Integer> send = new HashMap<>();
        transient Map<String, Integer> receive = new HashMap<>();
    }

    static class Notice {
        long uid;
        String user_name, avatar;
        long create_time;
        double lat, lon;
        String address_remark_name, action, content;
        transient long fence_id;
    }

    static class Msg {
        long id = ++nextId, uid, relate_uid, circle_id, create_time = System.currentTimeMillis();
        String icon = "", title, content, notice_type, btn_txt = "", url = "";
        Map<String, Object> extend_notice;
        transient boolean read;
    }

    static class Invite {
        long circle_id;
        String circle_name;
        long member_uid;
        String member_nick_name;
        long uid;
        String nick_name;
        transient boolean shown, done;
        transient Msg msg;
    }

    static class Order {
        long order_id;
        String charge;
        long itemId;
        String payType, status = "UNPAID";
        transient long uid, circle_id;
    }

    static class Place {
        String id, name, address, district, type;
        double lat, lng;

        Place(String id, String name, String address, String district, String type, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.district = district;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final String PROVINCE = "浙江省", CITY = "杭州市";
    static final List<Place> PLACES = Arrays.asList(
            new Place("P001", "断桥残雪", "北山街", "西湖区", "风景名胜", 30.2593, 120.1512),
            new Place("P002", "雷峰塔", "南山路15号", "西湖区", "风景名胜", 30.2313, 120.1488),
            new Place("P003", "灵隐寺", "法云弄1号", "西湖区", "风景名胜", 30.2408, 120.1011),
            new Place("P004", "杭州东站", "天城路1号", "上城区", "交通设施", 30.2906, 120.2126),
            new Place("P005", "武林广场", "体育场路与环城北路交叉口", "拱墅区", "广场", 30.2741, 120.1650),
            new Place("P006", "湖滨银泰in77", "东坡路7号", "上城区", "购物中心", 30.2573, 120.1659),
            new Place("P007", "浙江大学玉泉校区", "浙大路38号", "西湖区", "高等院校", 30.2644, 120.1227),
            new Place("P008", "杭州市第一人民医院", "浣纱路261号", "上城区", "医院", 30.2540, 120.1690),
            new Place("P009", "西溪国家湿地公园", "天目山路518号", "西湖区", "公园", 30.2700, 120.0600),
            new Place("P010", "杭州动物园", "虎跑路40号", "西湖区", "动物园", 30.2257, 120.1432),
            new Place("P011", "杭州市民中心", "解放东路18号", "上城区", "政府机构", 30.2450, 120.2100),
            new Place("P012", "杭州图书馆", "解放东路58号", "上城区", "图书馆", 30.2430, 120.2080),
            new Place("P013", "西湖文化广场", "中山北路581号", "拱墅区", "广场", 30.2780, 120.1660));

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("panther.port", "18080"));
        base = "http://127.0.0.1:" + port + "/panther/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The default executor runs every exchange on one thread, so the state needs no locks.
        server.createContext("/panther/", ApiServer::handle);
        server.start();
        System.out.println("API server stand-in at " + base);
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 1000;
        String desc = "ok";
        Object data = null;
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("stub/ufile/")) {
                ufile(r);
                return;
            }
            data = route(r);
        } catch (Fail f) {
            status = f.code;
            desc = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            desc = String.valueOf(e);
        }
        Map<String, Object> env = m("status", status, "desc", desc, "data", data);
        send(ex, 200, "application/json; charset=utf-8", json(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> q = new HashMap<>();
        Object body;
        User me;
        String[] g;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().substring("/panther/".length());
            form(ex.getRequestURI().getRawQuery());
            if (!path.startsWith("stub/ufile/")) {
                String b = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (b.startsWith("{") || b.startsWith("[")) body = Json.parse(b);
                else form(b);
            }
        }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                q.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** Body fields first: the query's lat/lon are the device's, a fence body's are the fence's. */
        String s(String k) {
            Object v = body instanceof Map && ((Map<?, ?>) body).containsKey(k) ? ((Map<?, ?>) body).get(k) : q.get(k);
            return v == null ? "" : String.valueOf(v).trim();
        }

        boolean has(String k) {
            return body instanceof Map && ((Map<?, ?>) body).containsKey(k) || q.containsKey(k);
        }

        double d(String k) {
            String v = s(k);
            try {
                return v.isEmpty() || v.equals("null") ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误: " + k);
            }
        }

        long l(String k) {
            return (long) d(k);
        }

        int i(String k) {
            return (int) d(k);
        }

        boolean is(String m, String regex) {
            if (!method.equals(m)) return false;
            Matcher x = Pattern.compile(regex).matcher(path);
            if (!x.matches()) return false;
            g = new String[x.groupCount() + 1];
            for (int n = 0; n <= x.groupCount(); n++) g[n] = x.group(n);
            return true;
        }

        long g(int n) {
            return Long.parseLong(g[n]);
        }

        /** The session: the auth_token query param (ApiParams) names the user; a uid param must agree. */
        User auth() {
            Long uid = tokens.get(q.get("auth_token"));
            if (uid == null || !users.containsKey(uid)) throw new Fail(401, "登录已失效，请重新登录");
            String qUid = q.getOrDefault("uid", "0");
            if (!qUid.isEmpty() && !qUid.equals("0") && !qUid.equals(String.valueOf(uid))) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            me = users.get(uid);
            double lat = num(q.get("lat")), lon = num(q.get("lon"));
            if (lat != 0 && lon != 0) locate(me, lat, lon, System.currentTimeMillis());
            return me;
        }
    }

    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object route(Req r) {
        // Stand-in endpoints of the search and track stand-ins (no session)
        if (r.is("GET", "stub/search/poi")) return searchPoi(r);
        if (r.is("GET", "stub/search/tips")) return tips(r);
        if (r.is("GET", "stub/geocode/regeo")) return regeo(r.d("lat"), r.d("lng"));
        if (r.is("POST", "stub/track/points")) return addPoints(r);
        if (r.is("GET", "stub/track/latest")) {
            List<Map<String, Object>> l = track(r.s("sid"), r.s("tid"));
            return l.isEmpty() ? null : l.get(l.size() - 1);
        }
        if (r.is("GET", "stub/track/history")) {
            long start = r.l("start"), end = r.has("end") ? r.l("end") : Long.MAX_VALUE;
            return track(r.s("sid"), r.s("tid")).stream()
                    .filter(p -> time(p) >= start && time(p) <= end).collect(Collectors.toList());
        }
        // Sessions
        if (r.is("GET", "api/rest/common/session/sms")) return sendSms(r.s("phone"));
        if (r.is("POST", "api/rest/common/session/sms")) return login(userByPhone(checkCode(r.s("phone"), r.s("ticket")), true));
        if (r.is("POST", "api/rest/common/session/third")) return loginByToken(r);
        if (r.is("GET", "api/rest/common/init")) return initInfo();
        if (r.is("GET", "api/rest/common/init/upgrade")) return upgrade(r);
        if (r.is("GET", "api/rest/common/goods/vip")) return m("promotion_desc", "开通会员，查看家人实时位置和历史轨迹",
                "vips", goods(), "discount_left_time", 0);
        if (!r.path.startsWith("api/rest/auth/")) throw new Fail(404, "未知接口: " + r.method + " " + r.path);
        deleteDueUsers();
        User me = r.auth();
        if (r.is("DELETE", "api/rest/auth/session")) {
            tokens.values().remove(me.uid);
            return "ok";
        }
        // Users
        if (r.is("GET", "api/rest/auth/user/(\\d+)")) return userOut(self(r, me));
        if (r.is("PUT", "api/rest/auth/user/(\\d+)")) {
            self(r, me);
            if (r.has("nick_name") && !r.s("nick_name").isEmpty()) me.nick_name = r.s("nick_name");
            if (r.has("avatar") && !r.s("avatar").isEmpty()) me.avatar = r.s("avatar");
            return userOut(me);
        }
        if (r.is("DELETE", "api/rest/auth/user")) return deleteUser(me);
        if (r.is("PUT", "api/rest/auth/user/report")) {
            me.lbs_permission = r.i("lbs_permission") == 0 ? 0 : 1;
            return "ok";
        }
        if (r.is("POST", "api/rest/auth/user/battery/report")) {
            me.battery = r.s("battery");
            return System.currentTimeMillis() + 30 * 60 * 1000L;
        }
        if (r.is("POST", "api/rest/auth/user/tool")) return circleOption(r, me);
        // Circles
        if (r.is("GET", "api/rest/auth/circle")) return circles.values().stream()
                .filter(c -> c.members.containsKey(me.uid)).map(c -> circleOut(c, me)).collect(Collectors.toList());
        if (r.is("POST", "api/rest/auth/circle")) return createCircle(me, name(r));
        if (r.is("GET", "api/rest/auth/circle/invite/record")) return inviteRecord(me);
        if (r.is("GET", "api/rest/auth/circle/(\\d+)")) return circleOut(circle(r.g(1), me), me);
        if (r.is("PUT", "api/rest/auth/circle/(\\d+)")) {
            Circle c = circle(r.g(1), me);
            c.name = name(r);
            return circleOut(c, me);
        }
        if (r.is("DELETE", "api/rest/auth/circle/(\\d+)")) {
            deleteCircle(owned(r.g(1), me));
            return "ok";
        }
        if (r.is("POST", "api/rest/auth/circle/code/([^/]+)/member")) {
            String code = r.g[1].replace(" ", "").toUpperCase();
            Circle c = circles.values().stream().filter(x -> x.code.equals(code)).findFirst()
                    .orElseThrow(() -> new Fail(404, "邀请码无效"));
            join(c, me);
            return String.valueOf(c.id);
        }
        if (r.is("POST", "api/rest/auth/circle/(\\d+)/invite")) return inviteByPhone(circle(r.g(1), me), me, r.s("phone"));
        if (r.is("GET", "api/rest/auth/circle/(\\d+)/member")) return membersOut(circle(r.g(1), me), me);
        if (r.is("POST", "api/rest/auth/circle/(\\d+)/member")) return acceptInvite(r.g(1), r.l("invite_uid"), me);
        if (r.is("DELETE", "api/rest/auth/circle/(\\d+)/member/(\\d+)/leave")) {
            if (r.g(2) != me.uid) throw new Fail(403, "只能退出自己所在的家族");
            leave(circle(r.g(1), me), me.uid);
            return "ok";
        }
        if (r.is("DELETE", "api/rest/auth/circle/(\\d+)/member/(\\d+)")) {
            removeMembers(owned(r.g(1), me), me, Collections.singletonList(r.g(2)));
            return "ok";
        }
        if (r.is("POST", "api/rest/auth/circle/(\\d+)/member/removeBatch")) {
            if (!(r.body instanceof List)) throw new Fail(400, "请选择要删除的成员");
            List<Long> uids = ((List<?>) r.body).stream().map(o -> (long) num(String.valueOf(o))).collect(Collectors.toList());
            removeMembers(owned(r.g(1), me), me, uids);
            return "ok";
        }
        // Fences
        if (r.is("GET", "api/rest/auth/fence")) {
            long cid = r.l("circle_id");
            if (cid > 0) circle(cid, me);
            // One group row: its tip opens "add a place", its children are the circle's places.
            return Collections.singletonList(m("id", 0, "fence_tip", "添加地点", "icon", "", "fence_list",
                    fences.values().stream().filter(f -> f.circle_id == cid).collect(Collectors.toList())));
        }
        if (r.is("POST", "api/rest/auth/fence")) {
            Fence f = new Fence();
            f.id = ++nextId;
            f.circle_id = circle(r.l("circle_id"), me).id;
            f.uid = me.uid;
            f.radius = RADIUS;
            f.icon = "";
            fillFence(f, r);
            fences.put(f.id, f);
            return f;
        }
        if (r.is("PUT", "api/rest/auth/fence")) {
            fillFence(fence(r.l("id"), me), r);
            return "ok";
        }
        if (r.is("DELETE", "api/rest/auth/fence")) {
            Fence f = fence(r.l("id"), me);
            fences.remove(f.id);
            notices.removeIf(n -> n.fence_id == f.id);
            return "ok";
        }
        if (r.is("GET", "api/rest/auth/fence/access")) return fences.values().stream()
                .filter(f -> circles.get(f.circle_id).members.containsKey(me.uid)).collect(Collectors.toList());
        if (r.is("POST", "api/rest/auth/fence/access")) return fenceAccess(r, me);
        if (r.is("GET", "api/rest/auth/fence/switch")) {
            Fence f = fence(r.l("fence_id"), me);
            Circle c = circles.get(f.circle_id);
            List<Object> receive = new ArrayList<>();
            for (Member mb : c.members.values()) {
                if (mb.uid != me.uid) receive.add(switchOut(mb.uid, f.receive.getOrDefault(me.uid + ":" + mb.uid, 1)));
            }
            return m("send_switch", switchOut(me.uid, f.send.getOrDefault(me.uid, 1)), "receive_switch_list", receive);
        }
        if (r.is("PUT", "api/rest/auth/fence/switch/send")) {
            fence(r.l("fence_id"), me).send.put(me.uid, r.i("status") == 0 ? 0 : 1);
            return "ok";
        }
        if (r.is("PUT", "api/rest/auth/fence/switch/receive")) {
            Fence f = fence(r.l("fence_id"), me);
            if (!circles.get(f.circle_id).members.containsKey(r.l("other_uid"))) throw new Fail(404, "该成员不在家族中");
            f.receive.put(me.uid + ":" + r.l("other_uid"), r.i("status") == 0 ? 0 : 1);
            return "ok";
        }
        if (r.is("GET", "api/rest/auth/fence/remind")) {
            Fence f = fence(r.l("fence_id"), me);
            List<Notice> all = new ArrayList<>();
            for (int n = notices.size() - 1; n >= 0; n--) if (notices.get(n).fence_id == f.id) all.add(notices.get(n));
            int page = Math.max(1, r.i("page")), size = r.i("page_size") > 0 ? r.i("page_size") : 20;
            return m("page_size", size, "page_index", page, "has_next", page * size < all.size(), "content", page(all, page, size));
        }
        // Messages, feedback, uploads, VIP orders
        if (r.is("GET", "api/rest/auth/notice")) {
            List<Msg> mine = new ArrayList<>();
            for (int n = messages.size() - 1; n >= 0; n--) if (messages.get(n).uid == me.uid) mine.add(messages.get(n));
            boolean unread = mine.stream().anyMatch(x -> !x.read);
            int page = Math.max(1, r.i("page")), size = r.i("page_size") > 0 ? r.i("page_size") : 20;
            // red_point=1 only asks about the red point; a real listing marks the messages read.
            if (r.i("red_point") != 1) mine.forEach(x -> x.read = true);
            return m("content", page(mine, page, size), "has_next", page * size < mine.size(), "total", mine.size(), "red_point", unread);
        }
        if (r.is("POST", "api/rest/auth/feedback")) {
            if (r.s("content").isEmpty()) throw new Fail(400, "请输入您的意见或反馈");
            feedback.add(me.uid + ": " + r.s("content"));
            System.out.println("Feedback from " + me.uid + ": " + r.s("content"));
            return "ok";
        }
        if (r.is("POST", "api/rest/auth/ufile/applyAuth")) return applyUpload(r, me);
        if (r.is("POST", "api/rest/auth/order")) return createOrder(r, me);
        if (r.is("PUT", "api/rest/auth/order/([^/]+)/check")) {
            Order o = orders.get((long) num(r.g[1]));
            if (o == null || o.uid != me.uid) throw new Fail(404, "订单不存在");
            // Nothing here pays an order, so a check answers "not paid" until a payment is recorded.
            if (!"SUCCESS".equals(o.status)) throw new Fail(306, "订单未支付");
            return o;
        }
        throw new Fail(404, "未知接口: " + r.method + " " + r.path);
    }

    // ---- users and sessions

    static String sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String code = String.format("%06d", RND.nextInt(1000000));
        smsCodes.put(phone, code);
        smsExpiry.put(phone, System.currentTimeMillis() + 5 * 60 * 1000L);
        // No text message goes out, as it would from a real SMS service: the code reaches only
        // this console, so whoever logs in reads it from here.
        System.out.println("SMS code for " + phone + ": " + code);
        return "ok";
    }

    static String checkCode(String phone, String code) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        if (!smsCodes.containsKey(phone) || smsExpiry.get(phone) < System.currentTimeMillis()) {
            throw new Fail(400, "验证码已过期，请重新获取");
        }
        if (!smsCodes.get(phone).equals(code)) throw new Fail(400, "验证码错误");
        smsCodes.remove(phone);
        return phone;
    }

    static User userByPhone(String phone, boolean create) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        if (!create) return null;
        User u = new User();
        u.uid = ++nextId;
        u.phone = phone;
        u.nick_name = "用户" + phone.substring(phone.length() - 4);
        u.gt_alias = "u" + u.uid;
        u.create_time = System.currentTimeMillis();
        u.amap_tid = 100000 + u.uid;
        users.put(u.uid, u);
        return u;
    }

    /** One device per account: a new login ends the user's earlier session. */
    static Map<String, Object> login(User u) {
        tokens.values().remove(u.uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return m("acctk", token, "user_info", userOut(u), "bind_phone", false);
    }

    /**
     * login_type 1 is WeChat (openid, or the code in access_token): action_type 1 logs in an account bound to it, or
     * answers bind_phone=true; action_type 2 binds it to tel after checking the SMS code in ticket.
     * login_type 3 is the one-key token, "onekey:<phone>" from the carrier stand-in.
     */
    static Object loginByToken(Req r) {
        String token = r.s("access_token");
        if (r.i("login_type") == 3) {
            if (!token.matches("onekey:1\\d{10}")) throw new Fail(400, "一键登录失败，请用验证码登录");
            return login(userByPhone(token.substring(7), true));
        }
        if (r.i("login_type") != 1) throw new Fail(400, "不支持的登录方式");
        String wx = r.s("openid").isEmpty() ? token : r.s("openid");
        if (wx.isEmpty()) throw new Fail(400, "微信授权失败");
        if (r.i("action_type") == 2) {
            User u = userByPhone(checkCode(r.s("tel"), r.s("ticket")), true);
            for (User other : users.values()) if (wx.equals(other.wx)) other.wx = null;
            u.wx = wx;
            return login(u);
        }
        for (User u : users.values()) if (wx.equals(u.wx)) return login(u);
        return m("acctk", null, "user_info", null, "bind_phone", true);
    }

    static User self(Req r, User me) {
        if (r.g(1) != me.uid) throw new Fail(403, "无权访问该用户");
        return me;
    }

    static User userOut(User u) {
        u.in_circle = circles.values().stream().anyMatch(c -> c.members.containsKey(u.uid));
        return u;
    }

    /** Account deletion is recorded and carried out 15 days later, as the app's dialog says; the session stays until then. */
    static String deleteUser(User me) {
        if (me.delete_at == 0) me.delete_at = System.currentTimeMillis() + 15L * 24 * 3600 * 1000;
        return "ok";
    }

    /** Carries out the deletions that are due: the user leaves every circle, the user's data and session go. */
    static void deleteDueUsers() {
        for (User me : new ArrayList<>(users.values())) {
            if (me.delete_at == 0 || me.delete_at > System.currentTimeMillis()) continue;
            for (Circle c : new ArrayList<>(circles.values())) if (c.members.containsKey(me.uid)) leave(c, me.uid);
            tokens.values().remove(me.uid);
            messages.removeIf(x -> x.uid == me.uid);
            invites.removeIf(i -> i.member_uid == me.uid || i.uid == me.uid);
            orders.values().removeIf(o -> o.uid == me.uid);
            users.remove(me.uid);
        }
    }

    static void locate(User u, double lat, double lon, long time) {
        if (time < u.loc_time) return;
        u.lastLat = lat;
        u.lastLon = lon;
        u.loc_time = time;
    }

    // ---- circles

    static String name(Req r) {
        String name = r.s("name");
        if (name.isEmpty()) throw new Fail(400, "请输入家族名称");
        if (name.length() > 20) throw new Fail(400, "家族名称不能超过20个字");
        return name;
    }

    static Circle circle(long id, User me) {
        Circle c = circles.get(id);
        if (c == null || !c.members.containsKey(me.uid)) throw new Fail(404, "家族不存在或你已不在该家族中");
        return c;
    }

    static Circle owned(long id, User me) {
        Circle c = circle(id, me);
        if (!"OWNER".equals(c.members.get(me.uid).role)) throw new Fail(403, "只有家族创建者可以操作");
        return c;
    }

    static String vipStatus(Circle c) {
        boolean over = c.expire > 0 && c.expire < System.currentTimeMillis();
        return over && (c.vip.equals("VIP") || c.vip.equals("TRIAL")) ? c.vip + "_EX" : c.vip;
    }

    static boolean active(Circle c) {
        String s = vipStatus(c);
        return s.equals("VIP") || s.equals("TRIAL");
    }

    /** A new circle is neither VIP nor trial: the stand-in grants no access that only the real service could; orders stay unpaid. */
    static Map<String, Object> createCircle(User me, String name) {
        Circle c = new Circle();
        c.id = ++nextId;
        c.name = name;
        do {
            StringBuilder b = new StringBuilder();
            for (int n = 0; n < 6; n++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
            c.code = b.toString();
        } while (circles.values().stream().anyMatch(x -> x.code.equals(c.code)));
        c.members.put(me.uid, new Member(me.uid, "OWNER"));
        circles.put(c.id, c);
        return circleOut(c, me);
    }

    static Map<String, Object> circleOut(Circle c, User me) {
        Member mb = c.members.get(me.uid);
        Map<String, Object> cur = m("role", mb.role, "lbs_permission", me.lbs_permission, "lbs_share", mb.lbs_share,
                "fence_receive", mb.fence_receive, "fence_send", mb.fence_send,
                "leave_province_send", mb.leave_province_send, "leave_city_send", mb.leave_city_send);
        return m("id", c.id, "name", c.name, "cover", "", "invite_code", c.code, "vip_status", vipStatus(c),
                "share_url", "", "vip_expire_time", c.expire, "current_member", cur, "members", membersOut(c, me));
    }

    /**
     * The asking member comes first (the app takes the first row for its own), the others in joining order. Another
     * member's position is shown while that member shares it; the app itself gates what it shows.
     */
    static List<Object> membersOut(Circle c, User me) {
        List<Object> out = new ArrayList<>();
        List<Member> order = new ArrayList<>(c.members.values());
        order.sort(Comparator.comparing(mb -> mb.uid != me.uid));
        for (Member mb : order) {
            User u = users.get(mb.uid);
            boolean show = u.uid == me.uid || mb.lbs_share == 1 && u.lbs_permission == 1;
            out.add(m("uid", u.uid, "phone", u.phone, "avatar", u.avatar, "nick_name", u.nick_name, "create_time", mb.joined,
                    "amap_sid", u.amap_sid, "amap_tid", u.amap_tid, "amap_trace_id", u.amap_trace_id, "role", mb.role,
                    "lat", show ? u.lastLat : 0, "lon", show ? u.lastLon : 0, "lbs_share", mb.lbs_share,
                    "lbs_permission", u.lbs_permission, "fence_receive", mb.fence_receive, "fence_send", mb.fence_send,
                    "battery", u.battery, "loc_time", show ? u.loc_time : 0,
                    "address", show ? address(u.lastLat, u.lastLon) : "", "is_check", false));
        }
        return out;
    }

    static void join(Circle c, User u) {
        if (c.members.containsKey(u.uid)) throw new Fail(400, "你已在该家族中");
        if (c.members.size() >= (vipStatus(c).equals("TRIAL") ? TRIAL_MEMBER_MAX : MEMBER_MAX)) {
            throw new Fail(403, "家族成员已满");
        }
        c.members.put(u.uid, new Member(u.uid, "MEMBER"));
    }

    /** A circle left empty goes; an owner who leaves hands the circle to the longest-standing member. */
    static void leave(Circle c, long uid) {
        Member gone = c.members.remove(uid);
        if (c.members.isEmpty()) deleteCircle(c);
        else if ("OWNER".equals(gone.role)) c.members.values().iterator().next().role = "OWNER";
    }

    static void removeMembers(Circle c, User me, List<Long> uids) {
        if (uids.isEmpty()) throw new Fail(400, "请选择要删除的成员");
        for (long uid : uids) {
            if (uid == me.uid) throw new Fail(400, "不能删除自己");
            if (!c.members.containsKey(uid)) throw new Fail(404, "该成员不在家族中");
        }
        uids.forEach(c.members::remove);
    }

    static void deleteCircle(Circle c) {
        circles.remove(c.id);
        fences.values().removeIf(f -> f.circle_id == c.id);
        notices.removeIf(n -> !fences.containsKey(n.fence_id));
        invites.removeIf(i -> i.circle_id == c.id);
    }

    static String circleOption(Req r, User me) {
        Member mb = circle(r.l("circle_id"), me).members.get(me.uid);
        int v = r.i("opt") == 0 ? 0 : 1;
        switch (r.s("type")) {
            case "LBS_SHARE": mb.lbs_share = v; break;
            case "FENCE_RECEIVE": mb.fence_receive = v; break;
            case "FENCE_SEND": mb.fence_send = v; break;
            case "LEAVE_PROVINCE_SEND": mb.leave_province_send = v; break;
            case "LEAVE_CITY_SEND": mb.leave_city_send = v; break;
            default: throw new Fail(400, "未知的设置项: " + r.s("type"));
        }
        return "ok";
    }

    /** 302 tells the app the number has no account yet (it then offers a WeChat invite). */
    static String inviteByPhone(Circle c, User me, String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        if (!active(c)) throw new Fail(403, "开通会员后可邀请成员");
        User u = userByPhone(phone, false);
        if (u == null) throw new Fail(302, "对方暂未注册");
        if (c.members.containsKey(u.uid)) throw new Fail(400, "对方已在该家族中");
        Invite i = invites.stream().filter(x -> x.circle_id == c.id && x.member_uid == u.uid && x.uid == me.uid && !x.done)
                .findFirst().orElse(null);
        if (i == null) {
            i = new Invite();
            i.circle_id = c.id;
            i.member_uid = u.uid;
            i.uid = me.uid;
            i.msg = new Msg();
            invites.add(i);
            messages.add(i.msg);
        }
        i.circle_name = c.name;
        i.member_nick_name = u.nick_name;
        i.nick_name = me.nick_name;
        i.shown = false;
        Msg msg = i.msg;
        msg.uid = u.uid;
        msg.relate_uid = me.uid;
        msg.circle_id = c.id;
        msg.create_time = System.currentTimeMillis();
        msg.read = false;
        msg.icon = me.avatar;
        msg.title = "家族邀请";
        msg.content = me.nick_name + " 邀请你加入 \"" + c.name + "\"";
        msg.notice_type = "INVITE";
        msg.btn_txt = "加入";
        msg.extend_notice = m("process_of_join_group", "UNPROCESS");
        return "ok";
    }

    /** The newest open invitation not yet shown to the user, or null. */
    static Invite inviteRecord(User me) {
        for (int n = invites.size() - 1; n >= 0; n--) {
            Invite i = invites.get(n);
            if (i.member_uid == me.uid && !i.done && !i.shown && circles.containsKey(i.circle_id)) {
                i.shown = true;
                return i;
            }
        }
        return null;
    }

    /** POST circle/{id}/member?invite_uid: the caller accepts invite_uid's invitation to the circle. */
    static String acceptInvite(long circleId, long inviter, User me) {
        Invite i = invites.stream().filter(x -> x.circle_id == circleId && x.uid == inviter && x.member_uid == me.uid && !x.done)
                .findFirst().orElseThrow(() -> new Fail(404, "邀请已失效"));
        Circle c = circles.get(circleId);
        if (c == null) throw new Fail(404, "该家族已解散");
        if (!c.members.containsKey(me.uid)) join(c, me);
        i.done = true;
        i.msg.extend_notice = m("process_of_join_group", "PROCESSED");
        i.msg.btn_txt = "已加入";
        return "ok";
    }

    // ---- fences

    static Fence fence(long id, User me) {
        Fence f = fences.get(id);
        if (f == null || !circles.get(f.circle_id).members.containsKey(me.uid)) throw new Fail(404, "地点不存在");
        return f;
    }

    static void fillFence(Fence f, Req r) {
        if (r.has("address_name")) f.address_name = r.s("address_name");
        if (r.has("address_remark_name")) f.address_remark_name = r.s("address_remark_name");
        if (r.has("address_type")) f.address_type = r.s("address_type");
        if (r.has("icon")) f.icon = r.s("icon");
        if (r.has("radius") && r.i("radius") > 0) f.radius = r.i("radius");
        if (r.has("status")) f.status = r.i("status") == 0 ? 0 : 1;
        // Only the body's lat/lon: the query's are the device's (updateFenceStatus sends none).
        if (r.body instanceof Map && ((Map<?, ?>) r.body).containsKey("lat") && ((Map<?, ?>) r.body).containsKey("lon")) {
            f.lat = r.d("lat");
            f.lon = r.d("lon");
        }
        if (f.address_name == null || f.address_name.isEmpty()) throw new Fail(400, "请选择地点");
        if (f.lat == 0 || f.lon == 0) throw new Fail(400, "地点位置无效");
        if (f.address_remark_name == null || f.address_remark_name.isEmpty()) f.address_remark_name = f.address_name;
    }

    static Map<String, Object> switchOut(long uid, int status) {
        User u = users.get(uid);
        return m("uid", uid, "user_name", u.nick_name, "avatar", u.avatar, "status", status);
    }

    /**
     * A member's device reports entering ("in") or leaving ("out") a fence: the fence gets a notice when the fence
     * and the sender's switches are on, and each other member whose receive switches allow it gets a message.
     */
    static String fenceAccess(Req r, User me) {
        Fence f = fence(r.l("fence_id"), me);
        String action = r.s("action");
        if (!action.equals("in") && !action.equals("out")) throw new Fail(400, "未知的动作: " + action);
        Circle c = circles.get(f.circle_id);
        if (f.status != 1 || c.members.get(me.uid).fence_send != 1 || f.send.getOrDefault(me.uid, 1) != 1) return "ok";
        Notice n = new Notice();
        n.fence_id = f.id;
        n.uid = me.uid;
        n.user_name = me.nick_name;
        n.avatar = me.avatar;
        n.create_time = System.currentTimeMillis();
        n.lat = me.lastLat;
        n.lon = me.lastLon;
        n.address_remark_name = f.address_remark_name;
        n.action = action;
        n.content = me.nick_name + (action.equals("in") ? " 到达了 " : " 离开了 ") + f.address_remark_name;
        notices.add(n);
        for (Member mb : c.members.values()) {
            if (mb.uid == me.uid || mb.fence_receive != 1 || f.receive.getOrDefault(mb.uid + ":" + me.uid, 1) != 1) continue;
            Msg msg = new Msg();
            msg.uid = mb.uid;
            msg.relate_uid = me.uid;
            msg.circle_id = c.id;
            msg.icon = me.avatar;
            msg.title = "地点提醒";
            msg.content = n.content;
            msg.notice_type = "FENCE";
            messages.add(msg);
        }
        return "ok";
    }

    // ---- init, upgrade, goods, orders, uploads

    static Map<String, Object> initInfo() {
        return m("collect_interval", 10, "report_interval", 60, "free_time_collect_interval", 60,
                "free_time_report_interval", 300, "free_time_start", 23, "free_time_continue", 7, "pay_channel", "wx,alipay",
                "radius", RADIUS, "share_url", "", "share", 0, "member_num_max", MEMBER_MAX, "trial_member_num_max", TRIAL_MEMBER_MAX);
    }

    static Map<String, Object> upgrade(Req r) {
        int latest = Integer.getInteger("panther.upgrade.version", 0);
        if (latest <= r.i("ver_code")) return m("need_upgrade", false, "force", false, "ver_code", r.i("ver_code"));
        return m("need_upgrade", true, "force", Boolean.getBoolean("panther.upgrade.force"), "ver_code", latest,
                "title", "发现新版本", "content", "修复已知问题，提升使用体验", "btn_text", "立即更新",
                "link", System.getProperty("panther.upgrade.link", ""), "pkg_md5", "");
    }

    static List<Map<String, Object>> goods() {
        return Arrays.asList(
                m("id", 1, "name", "月度会员", "tag", "", "price_show", "18", "origin_price_show", "30",
                        "price_desc", "1个月", "discount_desc", "", "amount", 1800),
                m("id", 2, "name", "季度会员", "tag", "推荐", "price_show", "45", "origin_price_show", "90",
                        "price_desc", "3个月", "discount_desc", "立省45元", "amount", 4500),
                m("id", 3, "name", "年度会员", "tag", "超值", "price_show", "128", "origin_price_show", "360",
                        "price_desc", "12个月", "discount_desc", "立省232元", "amount", 12800));
    }

    /** The order starts unpaid; its charge is what the payment SDK would be handed. */
    static Order createOrder(Req r, User me) {
        Circle c = circle(r.l("circle_id"), me);
        Map<String, Object> item = goods().stream().filter(x -> String.valueOf(x.get("id")).equals(r.s("goods_id")))
                .findFirst().orElseThrow(() -> new Fail(404, "商品不存在"));
        String channel = r.s("channel");
        if (!Arrays.asList("wx", "alipay").contains(channel)) throw new Fail(400, "不支持的支付方式");
        int num = Math.max(1, r.i("goods_num"));
        Order o = new Order();
        o.order_id = ++nextId;
        o.itemId = (Integer) item.get("id");
        o.payType = channel;
        o.uid = me.uid;
        o.circle_id = c.id;
        // Only these charge fields are written; a Ping++ charge also carries the channel's
        // credential that the payment SDK works with, while the Pingpp stub never reads the charge
        // at all.
        o.charge = json(m("id", "ch_" + o.order_id, "object", "charge", "order_no", String.valueOf(o.order_id),
                "amount", (Integer) item.get("amount") * num, "channel", channel, "subject", item.get("name"), "paid", false));
        orders.put(o.order_id, o);
        return o;
    }

    /** The signature covers method, Content-MD5, Date and the object's path; stub/ufile checks it on the PUT. */
    static Map<String, Object> applyUpload(Req r, User me) {
        String bucket = r.s("bucket_type").equals("VIDEO") ? "video" : "image";
        String key = bucket + "/" + me.uid + "/" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
        String auth = "UCloud panther:" + sign("PUT\n" + r.s("content_md5") + "\n" + date + "\n/" + key);
        uploadAuth.put(key, auth);
        String url = base + "stub/ufile/" + key;
        return m("client_url", url, "host_url", url, "bucket", bucket, "date", date, "authorization", auth);
    }

    static void ufile(Req r) throws IOException {
        String key = r.path.substring("stub/ufile/".length());
        HttpExchange ex = r.ex;
        byte[] body = ex.getRequestBody().readAllBytes();
        if (r.method.equals("GET")) {
            if (files.containsKey(key)) send(ex, 200, fileTypes.get(key), files.get(key));
            else send(ex, 404, null, new byte[0]);
            return;
        }
        String md5 = Objects.toString(ex.getRequestHeaders().getFirst("Content-MD5"), "");
        String date = Objects.toString(ex.getRequestHeaders().getFirst("Date"), "");
        String expect = "UCloud panther:" + sign("PUT\n" + md5 + "\n" + date + "\n/" + key);
        boolean ok = r.method.equals("PUT") && expect.equals(uploadAuth.get(key))
                && expect.equals(ex.getRequestHeaders().getFirst("Authorization"));
        if (ok && md5.matches("[0-9a-fA-F]{32}")) ok = md5.equalsIgnoreCase(hex(md5(body)));
        if (!ok) {
            send(ex, 403, "application/json", json(m("retCode", 403, "errMsg", "signature or content mismatch"))
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        uploadAuth.remove(key);
        files.put(key, body);
        fileTypes.put(key, Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "application/octet-stream"));
        ex.getResponseHeaders().set("ETag", "\"" + hex(md5(body)) + "\"");
        send(ex, 200, null, new byte[0]);
    }

    static String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- places and tracks

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static Map<String, Object> placeOut(Place p, double lat, double lng) {
        Map<String, Object> o = m("id", p.id, "name", p.name, "address", p.address, "lat", p.lat, "lng", p.lng,
                "city", CITY, "district", p.district, "type", p.type);
        if (lat != 0 || lng != 0) o.put("distance", Math.round(distance(lat, lng, p.lat, p.lng)));
        return o;
    }

    static boolean matches(Place p, String keywords) {
        String text = p.name + p.address + p.district + p.type + CITY;
        for (String k : keywords.trim().split("\\s+")) if (!text.toLowerCase().contains(k.toLowerCase())) return false;
        return true;
    }

    /** A city given by name must be this one ("杭州" or "杭州市"); codes are not checked. */
    static boolean inCity(String city) {
        return city.isEmpty() || city.matches("\\d+") || CITY.startsWith(city) || city.startsWith(CITY);
    }

    static List<Map<String, Object>> searchPoi(Req r) {
        double lat = r.d("lat"), lng = r.d("lng"), radius = r.d("radius");
        int page = Math.max(1, r.i("page")), size = r.i("size") > 0 ? r.i("size") : 20;
        if (!inCity(r.s("city"))) return new ArrayList<>();
        // Searches only the thirteen fixed places of one city, every keyword needing a
        // case-insensitive substring match in name, address, district, type or city; a real place
        // search covers far more than a fixed list.
        List<Place> found = PLACES.stream().filter(p -> matches(p, r.s("keywords")))
                .filter(p -> radius <= 0 || lat == 0 && lng == 0 || distance(lat, lng, p.lat, p.lng) <= radius)
                .collect(Collectors.toList());
        if (lat != 0 || lng != 0) found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
        return page(found, page, size).stream().map(p -> placeOut(p, lat, lng)).collect(Collectors.toList());
    }

    static List<Map<String, Object>> tips(Req r) {
        String k = r.s("keywords");
        if (k.isEmpty() || !inCity(r.s("city"))) return new ArrayList<>();
        return PLACES.stream().filter(p -> matches(p, k))
                .sorted(Comparator.comparing(p -> p.name.contains(k) ? 0 : 1)).limit(10)
                .map(p -> placeOut(p, 0, 0)).collect(Collectors.toList());
    }

    static Place nearest(double lat, double lng) {
        return PLACES.stream().min(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng))).get();
    }

    static Map<String, Object> regeo(double lat, double lng) {
        Place n = nearest(lat, lng);
        double dist = distance(lat, lng, n.lat, n.lng);
        // Farther than 50 km from every fixed place, each address field comes back empty, where a
        // real reverse geocoder names any point; within 3 km the address also ends with the
        // nearest place's street and name plus "附近".
        boolean here = dist < 50000;
        List<Map<String, Object>> pois = PLACES.stream().filter(p -> distance(lat, lng, p.lat, p.lng) <= 1000)
                .sorted(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)))
                .map(p -> placeOut(p, lat, lng)).collect(Collectors.toList());
        return m("formattedAddress", here ? PROVINCE + CITY + n.district + (dist < 3000 ? n.address + n.name + "附近" : "") : "",
                "province", here ? PROVINCE : "", "city", here ? CITY : "", "district", here ? n.district : "",
                "township", "", "pois", pois);
    }

    static String address(double lat, double lng) {
        return lat == 0 && lng == 0 ? "" : (String) regeo(lat, lng).get("formattedAddress");
    }

    static long time(Map<String, Object> p) {
        return (long) num(String.valueOf(p.get("time")));
    }

    static List<Map<String, Object>> track(String sid, String tid) {
        return tracks.getOrDefault(sid + "/" + tid, new ArrayList<>());
    }

    /** Stores the points; a terminal that is a user's amap_tid also moves that user on the map. */
    @SuppressWarnings("unchecked")
    static Object addPoints(Req r) {
        if (!(r.body instanceof Map) || !(((Map<?, ?>) r.body).get("points") instanceof List)) throw new Fail(400, "缺少轨迹点");
        List<Map<String, Object>> l = tracks.computeIfAbsent(r.s("sid") + "/" + r.s("tid"), k -> new ArrayList<>());
        List<Map<String, Object>> points = (List<Map<String, Object>>) ((Map<?, ?>) r.body).get("points");
        l.addAll(points);
        l.sort(Comparator.comparingLong(ApiServer::time));
        for (User u : users.values()) {
            if (String.valueOf(u.amap_sid).equals(r.s("sid")) && String.valueOf(u.amap_tid).equals(r.s("tid")) && !l.isEmpty()) {
                Map<String, Object> p = l.get(l.size() - 1);
                locate(u, num(String.valueOf(p.get("lat"))), num(String.valueOf(p.get("lng"))), time(p));
                if (p.get("battery") != null) u.battery = String.valueOf(p.get("battery"));
            }
        }
        return points.size();
    }

    // ---- helpers and JSON

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int n = 0; n < kv.length; n += 2) map.put((String) kv[n], kv[n + 1]);
        return map;
    }

    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    /** Maps, lists, strings, numbers, booleans; other objects by their non-static, non-transient fields. */
    static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else {
            Map<String, Object> fields = new LinkedHashMap<>();
            try {
                for (Field f : v.getClass().getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) fields.put(f.getName(), f.get(v));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            write(b, fields);
        }
    }

    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            try {
                return new Json(s).value();
            } catch (RuntimeException e) {
                throw new Fail(400, "请求体不是有效的JSON");
            }
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw new IllegalArgumentException();
                    map.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException();
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException();
                return list;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException();
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else {
                        int e = "nrtbf".indexOf(c);
                        if (e >= 0) c = "\n\r\t\b\f".charAt(e);
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
    }
}
