package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (ApiUrls.gameHost), which can't be had here: an HTTP server on
 * 127.0.0.1 that keeps the backend's state in memory, loaded from backend.json beside this file.
 * POST /api/&lt;path&gt; answers {"code":1,"msg":"...","data":...} from that state and applies each
 * action to it; a path it doesn't know, or an action the state refuses, answers another code.
 */
public class ApiServer {

    /** An action the state refuses: the code and message the backend answers with. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Endpoint {
        JsonElement handle(Map<String, String> params);
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject state;
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Every request as it came: its path and parameters. */
    public final List<Map<String, String>> calls = new ArrayList<>();
    public HttpServer server;

    public ApiServer() throws IOException {
        String dir = System.getProperty("backend.dir", "stubs/server");
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "backend.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        ActivityEndpoints.register(this);
        AdEndpoints.register(this);
        TaskEndpoints.register(this);
        NewbiesEndpoints.register(this);
        PartJobEndpoints.register(this);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base address to put in ApiUrls.gameHost. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
        Map<String, String> call = new LinkedHashMap<>(params);
        call.put("path", path);
        calls.add(call);
        JsonObject answer = new JsonObject();
        Endpoint endpoint = endpoints.get(path);
        if (!"POST".equals(exchange.getRequestMethod()) || endpoint == null) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "接口不存在: " + path);
        } else {
            try {
                JsonElement data = endpoint.handle(params);
                answer.addProperty("code", 1);
                answer.addProperty("msg", "success");
                answer.add("data", data);
            } catch (Refusal refusal) {
                answer.addProperty("code", refusal.code);
                answer.addProperty("msg", refusal.getMessage());
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The calls made to one path, oldest first. */
    public List<Map<String, String>> callsTo(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> call : calls) {
            if (path.equals(call.get("path"))) {
                found.add(call);
            }
        }
        return found;
    }

    /** The first object of a list in the state whose key has that value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Adds two money amounts as the backend writes them, with two decimals. */
    public static String addMoney(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
