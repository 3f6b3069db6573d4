/*
 * Replacement for the school's server, which cannot be had here (see README). One small program on
 * the JDK's com.sun.net.httpserver: its state lives in memory, seeded from data.json beside this file,
 * and each endpoint that the app calls computes its answer from that state and the request.
 * Usage: java school.SchoolServer PORT [DATA_FILE]; tests call SchoolServer.start(0, null).
 */
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {

    /** One request: its query, form or multipart fields, and the files it carries. */
    public static class Req {
        public final HttpExchange exchange;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
            } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8));
            }
        }

        /** A field by name, with any case: the app spells some names in more than one way. */
        public String get(String name) {
            if (params.containsKey(name)) return params.get(name);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return "";
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(name, bytes);
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String headers, String key) {
            int at = headers.indexOf(" " + key + "=\"");
            if (at < 0) at = headers.indexOf(";" + key + "=\"");
            if (at < 0) return null;
            int start = at + key.length() + 3;
            return headers.substring(start, headers.indexOf('"', start));
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** What an endpoint answers: a status and a body (JSON text or plain text). */
    public static class Res {
        final int status;
        final byte[] body;
        final String type;

        public Res(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public Res(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public interface Handler {
        Res handle(Req req) throws Exception;
    }

    public final HttpServer http;
    /** The whole state, seeded from the data file; endpoints read and change it under its lock. */
    public final JSONObject data;
    /** Files served by the file server (uploads included), by path. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    /** What is new for each user, by the app's BadgeCounts names, until PushEndpoints hands it out. */
    final Map<String, Map<String, Integer>> counts = new HashMap<>();
    /** The newest ID of a list that a user's app has been given, by user id + "/" + the list's key. */
    final Map<String, Long> newest = new HashMap<>();

    private SchoolServer(int port, JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        CoreEndpoints.register(this);
        LeaveEndpoints.register(this);
        AttendanceEndpoints.register(this);
        ProblemEndpoints.register(this);
        CalendarEndpoints.register(this);
        NewsEndpoints.register(this);
        SignEndpoints.register(this);
        ContactEndpoints.register(this);
        PushEndpoints.register(this);
        http.start();
    }

    /** Starts a server on the loopback port (0 for any free one), seeded from the given data file. */
    public static SchoolServer start(int port, File dataFile) throws Exception {
        if (dataFile == null) dataFile = new File("stubs/server/data.json");
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new SchoolServer(port, new JSONObject(text));
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("School server on " + server.baseUrl());
    }

    /** The address the app is pointed at: it ends with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint by its path, matched without regard to case ("api/ApiLeave/GetManagers"). */
    public void on(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    private static String normalize(String path) {
        String p = path.toLowerCase();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.contains("//")) p = p.replace("//", "/");
        return p;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Res res;
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            Handler handler = handlers.get(path);
            byte[] file = files.get(path);
            if (handler != null) {
                Req req = new Req(exchange);
                synchronized (data) {
                    res = handler.handle(req);
                }
            } else if (file != null) {
                res = new Res(200, file, "application/octet-stream");
            } else {
                res = new Res(404, "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", res.type);
        exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(res.body);
        }
    }

    // ---- small helpers shared by the endpoint classes ----

    public static Res json(Object value) {
        return new Res(200, String.valueOf(value));
    }

    public static Res json(int status, Object value) {
        return new Res(status, String.valueOf(value));
    }

    public static Res text(String value) {
        return new Res(200, value.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** A list of the state by its key, created empty when the data file has none. */
    public JSONArray list(String key) {
        JSONArray list = data.optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            try {
                data.put(key, list);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    /** The first object of a list whose field has the given value (compared as text), or null. */
    public JSONObject find(String key, String field, String value) {
        JSONArray list = list(key);
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && String.valueOf(o.opt(field)).equals(value)) return o;
        }
        return null;
    }

    /** The next id of a list: one more than the largest numeric value of its field. */
    public int nextId(String key, String field) {
        JSONArray list = list(key);
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            max = Math.max(max, list.optJSONObject(i).optInt(field, 0));
        }
        return max + 1;
    }

    /** The objects of a list of the state, in its order. */
    public List<JSONObject> objects(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = list(key);
        for (int i = 0; i < list.length(); i++) out.add(list.optJSONObject(i));
        return out;
    }

    /** The texts of a JSON array (none when it is null). */
    public static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optString(i));
        return out;
    }

    /** The name of an organisation, or "". */
    public String orgName(String orgId) {
        JSONObject org = find("orgs", "id", orgId);
        return org == null ? "" : org.optString("name");
    }

    /** The semester holding a day (yyyy-MM-dd or yyyyMMdd), or null. */
    public JSONObject semesterOf(String day) {
        String d = day.replace("-", "");
        for (JSONObject sem : objects("semesters")) {
            if (d.compareTo(sem.optString("beginDate").replace("-", "")) >= 0
                    && d.compareTo(sem.optString("endDate").replace("-", "")) <= 0) return sem;
        }
        return null;
    }

    /** Raises a user's count of what is new in a module (a BadgeCounts name of the app). */
    public void raise(String userId, String module) {
        counts.computeIfAbsent(userId, k -> new HashMap<>()).merge(module, 1, Integer::sum);
    }

    /** Notes that a user's app has been given the item with this ID of a list. */
    public void given(String userId, String key, long id) {
        newest.merge(userId + "/" + key, id, Math::max);
    }

    /** The time now, as the data keeps it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
