/*
 * Stand-in for the app's servers (API, config CDN, passport sign-in, VIP, pingback collectors,
 * HTTPDNS, pictures and H5 pages), which can't be had. One small HTTP server on localhost answers
 * every path from its own catalogue (stubs/server/data, see Catalogue). The app reaches it through
 * the server setting: System.setProperty("wonderland.server", server.baseUrl()).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class StubServer {
    private static final String TAG = "StubServer";
    /** Paths of the pingback, QoS, tracker and crash collectors: what they receive is kept. */
    private static final String[] COLLECTORS = {"/b", "/qos", "/act", "/evt", "/v5/", "/naja/log/",
            "/feedback/", "/crash/"};

    private HttpServer httpServer;
    private ExecutorService executor;
    private Catalogue catalogue;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    /** The cloud device ids issued, one for each device's base iqid. */
    private final Map<String, String> iqids = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The ids of the feedbacks and tracker reports taken, each with its path; their logs are uploaded by id. */
    private final Map<String, String> reports = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /** One event a collector received: its path and its parameters (query, form and event fields). */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    /** A request as the handlers see it. */
    static class Call {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        String body = "";
        byte[] raw = new byte[0];
        String remote = "";
        String local = "";

        String param(String key, String def) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? def : value;
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer: status, content type and bytes. */
    static class Answer {
        final int code;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }

        static Answer json(Object value) {
            // an item may stand in several places of one answer: each is written out in full
            return text(200, "application/json; charset=utf-8",
                    JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect));
        }

        static Answer text(int code, String type, String text) {
            return new Answer(code, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    public StubServer start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.start();
        catalogue = new Catalogue(readData("catalogue.json").replace("{server}", baseUrl()), baseUrl());
        log("listening on " + baseUrl());
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
            executor.shutdownNow();
        }
    }

    /** Everything the collectors received, in order. */
    public List<Received> pingbacks() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** What the collector at this path (e.g. "/b") received. */
    public List<Received> pingbacks(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : pingbacks()) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The sign-in code last "sent" to this phone number (also printed to the log), or null. */
    public String sentCode(String phone) {
        return catalogue.codes.get(phone);
    }

    /** The image code this device (its QC005 parameter) fetched last, or null. */
    public String imageCode(String device) {
        return catalogue.imageCodes.get(device);
    }

    /** A test's own call: the waiting QR sign-ins go through as if this account had scanned them. */
    public void confirmQrLogin(String account) {
        catalogue.confirmQr(account);
    }

    /** A test's own call: make this user (uid) a VIP until the given time (ms); 0 ends it. */
    public void setVip(String uid, long deadline) {
        catalogue.setVip(uid, deadline);
    }

    /** A test's own call: publish a newer child build; childUpgrade offers it to older versions. */
    public void publishBuild(String upVer, String upTip, int upType) {
        catalogue.build = new JSONObject().fluentPut("upVer", upVer).fluentPut("upTip", upTip).fluentPut("upType", upType);
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println(TAG + ": " + line);
    }

    static String readData(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server/data/" + name);
        if (in == null) {
            String dir = System.getProperty("wonderland.server.data", "stubs/server/data");
            return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
        }
        try (InputStream input = in) {
            return new String(readAll(input), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        // "base + /api/childUpgrade" has a double slash: paths are compared with single slashes
        URI uri = exchange.getRequestURI();
        String rawPath = uri.getRawAuthority() != null && uri.getScheme() == null
                ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        call.path = rawPath.replaceAll("/+", "/");
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseQuery(uri.getRawQuery(), call.params);
        InputStream body = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(body);
        }
        call.raw = readAll(body);
        call.body = new String(call.raw, StandardCharsets.UTF_8);
        call.remote = exchange.getRemoteAddress().getAddress().getHostAddress();
        call.local = exchange.getLocalAddress().getAddress().getHostAddress();
        readBody(call);
        Answer answer;
        try {
            answer = answer(call);
        } catch (RuntimeException e) {
            answer = Answer.text(500, "text/plain", String.valueOf(e));
        }
        log(call.method + " " + exchange.getRequestURI() + " -> " + answer.code + " "
                + (answer.type.startsWith("image") ? answer.bytes.length + " bytes" : abbreviate(answer)));
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        boolean noBody = answer.code == 204 || "HEAD".equals(call.method);
        exchange.sendResponseHeaders(answer.code, noBody ? -1 : answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(answer.bytes);
            }
        }
    }

    private static String abbreviate(Answer answer) {
        String text = new String(answer.bytes, StandardCharsets.UTF_8);
        return text.length() > 160 ? text.substring(0, 160) + "..." : text;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                // pingback bodies are not encoded as a whole: keep the raw value
                into.put(key, value);
            }
        }
    }

    /** A JSON object body and a form body add their fields to the parameters. */
    private static void readBody(Call call) {
        String body = call.body.trim();
        if (body.startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(body);
                for (String key : json.keySet()) {
                    call.params.put(key, json.getString(key));
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the raw body stays in call.body
            }
        } else if (body.startsWith("msg=")) {
            call.params.put("msg", body.substring(4));
        } else if (body.contains("=")) {
            parseQuery(body, call.params);
        }
    }

    private Answer answer(Call call) throws IOException {
        String path = call.path;
        if (path.startsWith("/api/ai/xiaoqi/tts")) {
            return speech(call.param("text", ""));
        }
        if (path.startsWith("/api/")) {
            return catalogue.api(call, path.substring("/api/".length()));
        }
        if (path.startsWith("/apis/") || path.startsWith("/external/vip_users")) {
            return catalogue.passport(call, path);
        }
        if (path.equals("/d")) {
            return resolve(call);
        }
        if (path.startsWith("/ext/tv/app/")) {
            return Answer.text(200, "application/json", readData(path.substring("/ext/tv/app/".length())));
        }
        if (path.startsWith("/pic/")) {
            return picture(path.substring("/pic/".length()));
        }
        if (path.startsWith("/common/")) {
            return Answer.text(200, "text/html; charset=utf-8", "<html><head><title>" + path
                    + "</title></head><body><h1>" + path + "</h1><p>" + call.params + "</p></body></html>");
        }
        if (path.startsWith("/t/")) {
            Answer moved = Answer.text(302, "text/plain", "");
            moved.headers.put("Location", catalogue.tinyUrls.getOrDefault(path.substring(3), "/"));
            return moved;
        }
        if (path.startsWith("/files/wonderland-") && path.endsWith(".apk")) {
            String version = path.substring("/files/wonderland-".length(), path.length() - 4);
            return new Answer(200, "application/vnd.android.package-archive", Catalogue.apk(version));
        }
        if (path.startsWith("/media/")) {
            return new Answer(200, "video/mp4", ("media " + path.substring(7)).getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/iqid/fetch")) {
            // the cloud device id: one issued per device, asked for again after the interval (hours)
            String iqid = iqids.computeIfAbsent(call.param("biqid", ""), k -> UUID.randomUUID().toString().replace("-", ""));
            return Answer.json(new JSONObject().fluentPut("iqid", iqid).fluentPut("interval", 24));
        }
        if (path.equals("/feedback/submit") || path.equals("/naja/log/collect_log")) {
            return report(call, path.startsWith("/naja/") ? "_bizType" : "entranceId");
        }
        if (path.equals("/feedback/upload") || path.equals("/naja/log/update_log")) {
            return reportLog(call);
        }
        if (path.equals("/v.ts") || path.equals("/v.f4v")) {
            // the CDN echo: the caller's address as seen here (t), this server's (l and z)
            JSONObject echo = new JSONObject().fluentPut("t", call.remote).fluentPut("l", call.local)
                    .fluentPut("z", call.local).fluentPut("time", System.currentTimeMillis() / 1000).fluentPut("v", "1");
            return path.equals("/v.f4v") ? Answer.json(echo) : Answer.text(200, "text/plain",
                    "var videoInfo=" + new JSONObject().fluentPut("code", "A00000").fluentPut("data", echo).toJSONString());
        }
        for (String collector : COLLECTORS) {
            if (path.startsWith(collector)) {
                collect(call);
                return Answer.text(200, "text/plain", "ok");
            }
        }
        return Answer.text(404, "text/plain", "not served: " + path);
    }

    /**
     * A feedback form (JSON) or a tracker report (JSON): kept, and answered with a new id; a form
     * without the field that says what it is fails with the collector's own code and message.
     */
    private Answer report(Call call, String required) {
        if (call.param(required, "").isEmpty()) {
            return Answer.json(new JSONObject().fluentPut("code", "E00001").fluentPut("msg", required + " is missing"));
        }
        collect(call);
        String id = UUID.randomUUID().toString().replace("-", "");
        reports.put(id, call.path);
        return Answer.json(new JSONObject().fluentPut("code", "A00000").fluentPut("msg", "ok").fluentPut("data",
                new JSONObject().fluentPut("id", id).fluentPut("feedbackId", id).fluentPut("shortCode", id.substring(0, 6))));
    }

    /**
     * The log of a report taken before: a multipart form (id, then the zip of logFiles) for a
     * feedback, a gzip text (bizType&=naja=&id&=naja=&...) for a tracker report. What it received is
     * kept: the id, and the zip's entries or the text's length.
     */
    private Answer reportLog(Call call) throws IOException {
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        Map<String, String> got = new LinkedHashMap<>();
        if (call.path.startsWith("/naja/")) {
            String[] parts = call.body.split("&=naja=&");
            got.put("id", parts.length > 1 ? parts[1] : "");
            got.put("length", String.valueOf(call.body.length()));
        } else {
            int name = text.indexOf("name=id");
            int start = text.indexOf("\r\n\r\n", name) + 4;
            got.put("id", name < 0 ? "" : text.substring(start, text.indexOf("\r\n", start)));
            int file = text.indexOf("\r\n\r\n", text.indexOf("name=logFiles")) + 4;
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(
                    call.raw, file, text.lastIndexOf("\r\n--") - file));
            StringBuilder entries = new StringBuilder();
            for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.append(entries.length() == 0 ? "" : ",").append(entry.getName()).append(":").append(readAll(zip).length);
            }
            got.put("entries", entries.toString());
        }
        if (!reports.containsKey(got.get("id"))) {
            return Answer.json(new JSONObject().fluentPut("code", "E00002").fluentPut("msg", "no such report: " + got.get("id")));
        }
        received.add(new Received(call.path, got));
        return Answer.json(new JSONObject().fluentPut("code", "A00000").fluentPut("data", new JSONObject().fluentPut("id", got.get("id"))));
    }

    /** HTTPDNS: every domain resolves to this machine; the check headers are echoed. */
    private static Answer resolve(Call call) {
        Answer answer = Answer.text(200, "text/plain", "127.0.0.1");
        String check = call.headers.get("check-number");
        if (check != null) {
            answer.headers.put("Check-Number", check);
        }
        answer.headers.put("Query-Result", "127.0.0.1");
        return answer;
    }

    /** Keeps each event: a "msg" body holds a JSON array of events or {cm: shared, cu: [events]}. */
    private void collect(Call call) {
        Map<String, String> common = new LinkedHashMap<>(call.params);
        String msg = common.remove("msg");
        List<Map<String, String>> events = new ArrayList<>();
        if (msg != null) {
            Object parsed = JSON.parse(msg);
            JSONArray list = parsed instanceof JSONArray ? (JSONArray) parsed : null;
            if (parsed instanceof JSONObject) {
                JSONObject packed = (JSONObject) parsed;
                JSONObject shared = packed.getJSONObject("cm");
                if (shared != null) {
                    for (String key : shared.keySet()) {
                        common.put(key, shared.getString(key));
                    }
                }
                list = packed.getJSONArray("cu");
            }
            for (int i = 0; list != null && i < list.size(); i++) {
                Map<String, String> event = new LinkedHashMap<>(common);
                JSONObject fields = list.getJSONObject(i);
                for (String key : fields.keySet()) {
                    event.put(key, fields.getString(key));
                }
                events.add(event);
            }
        }
        if (events.isEmpty()) {
            events.add(common);
        }
        for (Map<String, String> event : events) {
            received.add(new Received(call.path, event));
        }
    }

    /** A small solid picture whose colour follows its name, so different pictures tell apart. */
    /**
     * Text to speech stand-in: no voice is made, the answer is silent MPEG audio (mono, 128 kbit/s,
     * 44.1 kHz) lasting about a fifth of a second for each character of the text.
     */
    private static Answer speech(String text) {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < Math.max(1, text.length()) * 8; i++) {
            out.write(frame, 0, frame.length);
        }
        return new Answer(200, "audio/mpeg", out.toByteArray());
    }

    private static Answer picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Answer(200, "image/png", out.toByteArray());
    }
}
