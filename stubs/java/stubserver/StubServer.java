// Stands in for the app's servers on loopback, one port: the driver API (/app/*, /jjx_api/*), the GPS push
// (/pushgps/push/gps), the car-brand web service (/MobileWebService.asmx/CarBrandSelectAll) and the image store
// (POST /upload, GET /<key>). State lives in memory, loaded from stubs/seed.json (system property stub.seed).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final long SIGN_LIFE = 2 * 3600 * 1000L;
    static final DateTimeFormatter USE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final JsonArray brands = new JsonArray();
    private final Map<String, byte[]> files = new HashMap<>();
    private final LocalDate startDay = LocalDate.now();
    private final SecureRandom random = new SecureRandom();
    private int nextCardId = 1;
    private String touched = "";
    private HttpServer http;
    private ExecutorService pool;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load(System.getProperty("stub.seed", "stubs/seed.json"));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("stub server on http://127.0.0.1:" + s.port());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The whole state of the driver with that login phone (a copy), or null. */
    public synchronized JsonObject driver(String phone) {
        for (JsonObject d : drivers.values()) {
            if (phone.equals(s(d, "phone"))) return d.deepCopy();
        }
        return null;
    }

    /** The order (a copy), or null. */
    public synchronized JsonObject order(String orderId) {
        JsonObject o = orders.get(orderId);
        return o == null ? null : o.deepCopy();
    }

    // ---- seed

    private void load(String path) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(path))).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("useTime", at(o.remove("day").getAsInt(), o.remove("time").getAsString()).format(USE));
            orders.put(s(o, "orderId"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            JsonArray cards = d.has("cards") ? d.getAsJsonArray("cards") : new JsonArray();
            for (JsonElement c : cards) c.getAsJsonObject().addProperty("autoId", String.valueOf(nextCardId++));
            d.add("cards", cards);
            JsonArray income = d.has("income") ? d.getAsJsonArray("income") : new JsonArray();
            for (JsonElement r : income) {
                JsonObject rec = r.getAsJsonObject();
                rec.addProperty("createTime", at(rec.remove("day").getAsInt(), rec.remove("time").getAsString()).format(SHOW));
            }
            for (JsonObject o : orders.values()) {
                if (s(o, "driverId").equals(s(d, "driverId")) && "5".equals(s(o, "orderDriverStatus"))) {
                    income.add(incomeRecord(o, LocalDateTime.parse(s(o, "useTime"), USE).plusHours(1)));
                }
            }
            List<JsonElement> sorted = new ArrayList<>();
            income.forEach(sorted::add);
            sorted.sort(Comparator.comparing(r -> s(r.getAsJsonObject(), "createTime")));
            JsonArray ordered = new JsonArray();
            sorted.forEach(ordered::add);
            d.add("income", ordered);
            drivers.put(s(d, "driverId"), d);
        }
        int id = 1;
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            String brandId = addBrand(id++, "0", b);
            if (!b.getAsJsonObject().has("series")) continue;
            for (JsonElement se : b.getAsJsonObject().getAsJsonArray("series")) {
                String seriesId = addBrand(id++, brandId, se);
                if (!se.getAsJsonObject().has("types")) continue;
                for (JsonElement t : se.getAsJsonObject().getAsJsonArray("types")) addBrand(id++, seriesId, t);
            }
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("images").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
    }

    private String addBrand(int id, String pid, JsonElement e) {
        JsonObject b = new JsonObject();
        b.addProperty("Id", String.valueOf(id));
        b.addProperty("Pid", pid);
        b.addProperty("Name", e.isJsonObject() ? s(e.getAsJsonObject(), "name") : e.getAsString());
        b.addProperty("A_Store", "A");
        b.addProperty("ImageURL", "");
        brands.add(b);
        return String.valueOf(id);
    }

    private LocalDateTime at(int day, String hhmm) {
        return startDay.plusDays(day).atTime(LocalTime.parse(hhmm));
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        Map<String, String> form = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        if (!type.startsWith("multipart/")) parseForm(new String(body, StandardCharsets.UTF_8), form);
        int code = 200;
        byte[] out;
        String outType = "application/json; charset=utf-8";
        synchronized (this) {
            touched = "";
            Object r;
            try {
                if (path.equals("/upload") && method.equals("POST")) {
                    r = upload(type, body);
                } else if (path.equals("/pushgps/push/gps")) {
                    r = gps(form);
                } else if (path.equals("/MobileWebService.asmx/CarBrandSelectAll")) {
                    JsonObject all = new JsonObject();
                    all.add("allList", brands);
                    r = all;
                } else {
                    String data = form.get("data");
                    JsonObject in = data == null || data.isEmpty() ? new JsonObject()
                            : JsonParser.parseString(data).getAsJsonObject();
                    r = route(path, in);
                    if (r == null && method.equals("GET") && files.containsKey(path.substring(1))) {
                        r = files.get(path.substring(1));
                        touched = "file " + path.substring(1);
                    }
                }
            } catch (RuntimeException e) {
                r = fail("bad request: " + e.getMessage());
            }
            if (r == null) {
                code = 404;
                r = fail("no such path");
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                outType = out.length > 1 && out[0] == (byte) 0x89 ? "image/png"
                        : out.length > 1 && out[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream";
            } else {
                out = gson.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println(method + " " + path + (touched.isEmpty() ? "" : " " + touched) + (code == 404 ? " 404" : ""));
        }
        ex.getResponseHeaders().set("Content-Type", outType);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String path, JsonObject in) {
        JsonObject d;
        switch (path) {
            case "/app/userpasswdLogin":
                d = find("phone", s(in, "phone"));
                if (d == null) return fail("该手机号未注册");
                if (!s(d, "passwd").equals(s(in, "passwd").toLowerCase())) return fail("密码错误");
                return reply(1, newSign(d), loginInfo(d));
            case "/app/wechatLogin":
                d = find("unionId", s(in, "unionId"));
                return d == null ? fail("用户不存在") : reply(1, newSign(d), loginInfo(d));
            case "/app/selectDriverInfo":
                d = signed(in, "unionId");
                return d == null ? fail("签名无效") : ok(loginInfo(d));
            case "/app/selectDriverBackCards":
                d = signed(in, "driverId");
                return d == null ? fail("签名无效") : ok(d.get("cards"));
            case "/app/updateDriverBackCard": {
                d = signed(in, "driverId");
                if (d == null) return fail("签名无效");
                JsonObject card = new JsonObject();
                card.addProperty("autoId", String.valueOf(nextCardId++));
                for (String k : "cardOwnerName bankName bankCity bankAddress backcardNumber".split(" ")) card.addProperty(k, s(in, k));
                d.getAsJsonArray("cards").add(card);
                return ok(card);
            }
            case "/app/getIncome": {
                d = signed(in, "driverId");
                if (d == null) return fail("签名无效");
                boolean known = false;
                for (JsonElement c : d.getAsJsonArray("cards")) known |= s(c.getAsJsonObject(), "autoId").equals(s(in, "bankcardId"));
                if (!known) return fail("银行卡不存在");
                double balance = d.get("balance").getAsDouble();
                if (balance <= 0) return fail("钱包余额为0");
                d.addProperty("balance", 0.0);
                return ok(d.getAsJsonArray("income").get(addWithdrawal(d, Math.round(balance * 78) / 100.0) - 1));
            }
            case "/jjx_api/selectDriverInfo":
                d = find("unionId", s(in, "unionId"));
                return d == null ? fail("司机不存在") : ok(driverInfo(d));
            case "/jjx_api/updateDriverInfo": {
                d = s(in, "unionId").isEmpty() ? find("phone", s(in, "driverPhone")) : find("unionId", s(in, "unionId"));
                if (d == null) return fail("司机不存在");
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!e.getKey().equals("unionId") && !e.getKey().equals("driverIdcard")) d.add(e.getKey(), e.getValue());
                }
                d.addProperty("idcard", s(in, "driverIdcard"));
                if (s(d, "unionId").isEmpty()) d.addProperty("unionId", "U" + s(d, "driverId"));
                d.addProperty("status", "0");
                return ok(loginInfo(d));
            }
            case "/jjx_api/selectIncomeAndOrderBaseinfo": {
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                String today = LocalDate.now().format(DAY), showToday = LocalDate.now().toString();
                double income = 0;
                for (JsonElement r : d.getAsJsonArray("income")) {
                    JsonObject rec = r.getAsJsonObject();
                    if ("1".equals(s(rec, "incomeType")) && s(rec, "createTime").startsWith(showToday)) income += Double.parseDouble(s(rec, "money"));
                }
                int all = 0, done = 0, open = 0;
                for (JsonObject o : driverOrders(s(d, "driverId"))) {
                    if (!s(o, "useTime").startsWith(today) || !"1".equals(s(o, "orderDriverFlag"))) continue;
                    all++;
                    if ("5".equals(s(o, "orderDriverStatus"))) done++;
                    else if (one("1234", s(o, "orderDriverStatus"))) open++;
                }
                JsonObject m = new JsonObject();
                m.addProperty("todayIncom", money(income));
                m.addProperty("prepareOrderNum", String.valueOf(all));
                m.addProperty("completeOrderNum", String.valueOf(done));
                m.addProperty("notCompleteOrderNumber", String.valueOf(open));
                return ok(m);
            }
            case "/jjx_api/selectTowDayDriverOrders": {
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                JsonObject m = new JsonObject();
                m.add("todayOrders", new JsonArray());
                m.add("tomorrowOrders", new JsonArray());
                String today = LocalDate.now().format(DAY), tomorrow = LocalDate.now().plusDays(1).format(DAY);
                for (JsonObject o : driverOrders(s(d, "driverId"))) {
                    if (s(o, "useTime").startsWith(today)) m.getAsJsonArray("todayOrders").add(o);
                    if (s(o, "useTime").startsWith(tomorrow)) m.getAsJsonArray("tomorrowOrders").add(o);
                }
                return ok(m);
            }
            case "/jjx_api/selectOrders": {
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                String wanted = "5".equals(s(in, "orderStatus")) ? "5" : "1234";
                JsonArray list = new JsonArray();
                for (JsonObject o : driverOrders(s(d, "driverId"))) {
                    if ("1".equals(s(o, "orderDriverFlag")) && one(wanted, s(o, "orderDriverStatus"))) list.add(o);
                }
                return ok(list);
            }
            case "/jjx_api/selectOrderInfo": {
                JsonObject o = findOrder(s(in, "orderId"));
                return o == null ? fail("订单不存在") : ok(o);
            }
            case "/jjx_api/selectOrdersStatus": {
                find("driverId", s(in, "driverId"));
                JsonObject o = findOrder(s(in, "orderId"));
                if (o == null) return fail("订单不存在");
                return isOpen(o) ? reply(1, "可以接单", o.get("orderId")) : fail("订单已被抢");
            }
            case "/jjx_api/updateOrdersStatus":
                return updateStatus(in);
            case "/jjx_api/selectSystemTime":
                return ok(gson.toJsonTree(String.valueOf(System.currentTimeMillis())));
            case "/jjx_api/selectIncomeInfo": {
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                JsonArray list = new JsonArray(), income = d.getAsJsonArray("income");
                for (int i = income.size() - 1; i >= 0; i--) {
                    String t = s(in, "incomeType");
                    if (t.isEmpty() || t.equals(s(income.get(i).getAsJsonObject(), "incomeType"))) list.add(income.get(i));
                }
                return ok(list);
            }
            case "/jjx_api/getIncome": {
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                double amount = Double.parseDouble(s(in, "money")), balance = d.get("balance").getAsDouble();
                if (amount <= 0) return fail("提现金额须大于0");
                if (amount > balance + 0.001) return fail("提现金额超过钱包余额");
                d.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
                return ok(d.getAsJsonArray("income").get(addWithdrawal(d, amount) - 1));
            }
            case "/jjx_api/selectDriverConfig":
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                return d.has("config") ? ok(d.get("config")) : fail("尚未设置接单时间");
            case "/jjx_api/setDriverConfig": {
                d = find("driverId", s(in, "driverId"));
                if (d == null) return fail("司机不存在");
                JsonObject c = new JsonObject();
                for (String k : "pushStartTime pushEndTime pushType ifAuto".split(" ")) c.addProperty(k, s(in, k));
                d.add("config", c);
                return ok(c);
            }
            default:
                return null;
        }
    }

    private JsonElement updateStatus(JsonObject in) {
        JsonObject d = find("driverId", s(in, "driverId"));
        JsonObject o = findOrder(s(in, "orderId"));
        if (d == null || o == null) return fail(d == null ? "司机不存在" : "订单不存在");
        String next = s(in, "orderDriverStatus"), id = s(d, "driverId");
        if ("1".equals(next)) {
            if (!isOpen(o)) return fail("1".equals(s(o, "orderDriverFlag")) ? "订单已被抢" : "订单已取消");
            o.addProperty("driverId", id);
            o.addProperty("orderDriverStatus", "1");
            return ok(o);
        }
        if (!id.equals(s(o, "driverId"))) return fail("这不是您的订单");
        if (!"1".equals(s(o, "orderDriverFlag"))) return fail("2".equals(s(o, "orderDriverFlag")) ? "订单已取消" : "订单已改派");
        if (!one("2345", next) || Integer.parseInt(next) != Integer.parseInt(s(o, "orderDriverStatus")) + 1) {
            return fail("订单当前状态不能进行此操作");
        }
        o.addProperty("orderDriverStatus", next);
        if ("5".equals(next)) {
            o.addProperty("distanceLength", s(in, "distanceLength"));
            o.addProperty("timeLength", s(in, "timeLength"));
            d.addProperty("balance", Math.round((d.get("balance").getAsDouble() + Double.parseDouble(s(o, "price"))) * 100) / 100.0);
            d.getAsJsonArray("income").add(incomeRecord(o, LocalDateTime.now()));
        }
        return ok(o);
    }

    private JsonObject gps(Map<String, String> q) {
        JsonObject d = find("driverId", q.getOrDefault("driverId", ""));
        JsonObject r = new JsonObject();
        if (d == null) {
            r.addProperty("code", 1);
            r.addProperty("msg", "unknown driver");
            return r;
        }
        JsonObject g = new JsonObject();
        g.addProperty("lat", Double.parseDouble(q.get("lat")));
        g.addProperty("lng", Double.parseDouble(q.get("lng")));
        g.addProperty("cityCode", q.getOrDefault("cityCode", ""));
        g.addProperty("status", q.getOrDefault("status", ""));
        g.addProperty("time", System.currentTimeMillis());
        d.add("gps", g);
        touched += " at " + q.get("lat") + "," + q.get("lng");
        r.addProperty("code", 0);
        return r;
    }

    /** multipart/form-data with the fields key and file: stores the file under key. */
    private JsonObject upload(String type, byte[] body) {
        int b = type.indexOf("boundary=");
        if (b < 0) return fail("not multipart");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1), key = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (headers.contains("name=\"key\"")) key = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            else if (headers.contains("name=\"file\"")) file = content.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (key == null || key.isEmpty() || file == null) return fail("key and file are required");
        files.put(key, file);
        touched = "file " + key + " (" + file.length + " bytes)";
        JsonObject r = new JsonObject();
        r.addProperty("key", key);
        return r;
    }

    // ---- state helpers

    private JsonObject find(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject d : drivers.values()) {
            if (value.equals(s(d, field))) {
                touched += (touched.isEmpty() ? "" : " ") + "driver " + s(d, "driverId");
                return d;
            }
        }
        return null;
    }

    private JsonObject findOrder(String id) {
        JsonObject o = orders.get(id);
        if (o != null) touched += (touched.isEmpty() ? "" : " ") + "order " + id;
        return o;
    }

    /** The driver named by field, when the request's sing is the driver's current one and still fresh. */
    private JsonObject signed(JsonObject in, String field) {
        JsonObject d = find(field, s(in, field));
        if (d == null || s(d, "sing").isEmpty() || !s(d, "sing").equals(s(in, "sing"))) return null;
        return System.currentTimeMillis() - d.get("singTime").getAsLong() < SIGN_LIFE ? d : null;
    }

    private String newSign(JsonObject d) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        d.addProperty("sing", sb.toString());
        d.addProperty("singTime", System.currentTimeMillis());
        return sb.toString();
    }

    private List<JsonObject> driverOrders(String driverId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) if (driverId.equals(s(o, "driverId"))) list.add(o);
        list.sort(Comparator.comparing(o -> s(o, "useTime")));
        return list;
    }

    private static boolean isOpen(JsonObject o) {
        return s(o, "driverId").isEmpty() && "1".equals(s(o, "orderDriverFlag"));
    }

    private JsonObject incomeRecord(JsonObject o, LocalDateTime when) {
        JsonObject r = new JsonObject();
        r.addProperty("incomeType", "1");
        r.addProperty("orderId", s(o, "orderId"));
        r.addProperty("customerName", s(o, "customerName"));
        r.addProperty("serviceTime", LocalDateTime.parse(s(o, "useTime"), USE).format(SHOW));
        r.addProperty("money", money(Double.parseDouble(s(o, "price"))));
        r.addProperty("createTime", when.format(SHOW));
        return r;
    }

    /** Adds a withdrawal record; returns the new size of the driver's record list. */
    private int addWithdrawal(JsonObject d, double amount) {
        JsonObject r = new JsonObject();
        r.addProperty("incomeType", "2");
        r.addProperty("money", money(amount));
        r.addProperty("createTime", LocalDateTime.now().format(SHOW));
        d.getAsJsonArray("income").add(r);
        return d.getAsJsonArray("income").size();
    }

    /** As WXLoginUserInfo. */
    private JsonObject loginInfo(JsonObject d) {
        JsonObject m = new JsonObject();
        for (String k : "idcard driverLicenseImg status driverId unionId cityCode".split(" ")) m.addProperty(k, s(d, k));
        m.addProperty("dricverIncome", money(d.get("balance").getAsDouble()));
        return m;
    }

    /** As DriverInfoModel. */
    private JsonObject driverInfo(JsonObject d) {
        JsonObject m = new JsonObject();
        for (String k : "driverName driverImg driverLicenseNumber vehicleNumber vehicleTypeBrand vehicleType publicPlatformId".split(" ")) {
            m.addProperty(k, s(d, k));
        }
        m.addProperty("driverStatus", s(d, "status"));
        m.addProperty("dricverIncome", money(d.get("balance").getAsDouble()));
        m.addProperty("driverPhone", s(d, "driverPhone").isEmpty() ? s(d, "phone") : s(d, "driverPhone"));
        m.addProperty("systemMsgNum", "0");
        int open = 0;
        String today = LocalDate.now().format(DAY);
        for (JsonObject o : driverOrders(s(d, "driverId"))) {
            if (s(o, "useTime").startsWith(today) && "1".equals(s(o, "orderDriverFlag")) && one("1234", s(o, "orderDriverStatus"))) open++;
        }
        m.addProperty("notCompleteOrderNum", String.valueOf(open));
        return m;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** v is one of the characters of set. */
    private static boolean one(String set, String v) {
        return v.length() == 1 && set.contains(v);
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    private JsonObject reply(int flag, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("flag", flag);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private JsonObject ok(JsonElement data) {
        return reply(1, "成功", data);
    }

    private JsonObject fail(String msg) {
        return reply(0, msg, null);
    }
}
