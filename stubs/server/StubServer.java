package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.leon.base.utils.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (Const.BASE_URL + the paths in Const), on loopback only.
 * Answers every path HttpUtils calls as {code, msg, data}, from config.json beside this file, and
 * records what is posted; after a scene is saved, the scene config reads it as done. Also serves
 * the agreement pages and guide images under /files/ from the files/ folder beside the config, and
 * the app's sounds under /audio/<key> (files/audio/<key>.* if present, else a plain tone).
 * Start: java -cp target/classes:GSON_JAR server.StubServer [port]; the app reaches it with
 * -Dgtbpz.base.url=http://127.0.0.1:PORT. Config path: -Dgtbpz.server.config, else
 * stubs/server/config.json under the working directory.
 */
public class StubServer {

    // GET paths answered with one section of the config as data
    private static final Map<String, String> SECTIONS = new HashMap<>();
    // POST paths that are recorded and answered with code 0
    private static final List<String> POSTS = Arrays.asList(Const.SAVE_APP_INFO, Const.VPN, Const.SCENE_SAVE,
            Const.APP_SHIELD, Const.FEED_BACK, Const.FREE_TIME_ADVERT, Const.AD_REQUEST, Const.AD_SHOW, Const.AD_BACK);

    static {
        SECTIONS.put(Const.APP_INTERFACE, "appInterface");
        SECTIONS.put(Const.AD_CONFIG, "adConfig");
        SECTIONS.put(Const.SCENE_PRAISE, "praise");
        SECTIONS.put(Const.EXPIRE_STATUS, "expire");
        SECTIONS.put(Const.WECHAT_CONFIG, "wechat");
        SECTIONS.put(Const.CONFIG_INFO, "configInfo");
        SECTIONS.put(Const.FEATURE_LIST, "features");
    }

    private final HttpServer http;
    private final File dir;
    private final JsonObject config;
    private final Map<String, List<JsonObject>> posted = new HashMap<>();

    private StubServer(int port, File configFile) throws IOException {
        dir = configFile.getAbsoluteFile().getParentFile();
        config = JsonParser.parseString(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Port 0 takes any free port (see getPort / getBaseUrl).
     */
    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("gtbpz.server.config", "stubs/server/config.json");
        return new StubServer(port, new File(path));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The live config: a test may change it before the app asks.
     */
    public JsonObject config() {
        return config;
    }

    /**
     * The bodies posted to a path (one of the Const paths), oldest first.
     */
    public synchronized List<JsonObject> posted(String path) {
        return new ArrayList<>(posted.getOrDefault(path, new ArrayList<>()));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("StubServer on " + server.getBaseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, new File(dir, "files"), path.substring("/files/".length()));
            } else if (path.matches("/audio/[a-z0-9_]+")) {
                serveAudio(exchange, path.substring("/audio/".length()));
            } else if (POSTS.contains(path)) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement json = JsonParser.parseString(body.isEmpty() ? "{}" : body);
                posted.computeIfAbsent(path, k -> new ArrayList<>()).add(json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
                answer(exchange, JsonNull.INSTANCE);
            } else if (SECTIONS.containsKey(path)) {
                answer(exchange, config.get(SECTIONS.get(path)));
            } else if (path.equals(Const.SCENE_CONFIG)) {
                answer(exchange, sceneConfig());
            } else if (path.equals(Const.GUIDE_CONFIG)) {
                answer(exchange, guideList());
            } else if (path.equals(Const.PROXY2)) {
                JsonElement url = config.getAsJsonObject("agreements").get(query(exchange).get("agreementType"));
                if (url == null) {
                    send(exchange, 200, "application/json; charset=utf-8", "{\"code\":1,\"msg\":\"无此协议\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(exchange, new JsonPrimitive(absolute(url.getAsString())));
                }
            } else {
                send(exchange, 404, "application/json", "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The scene config, each scene with done = a sceneSave was posted with its id.
     */
    private JsonObject sceneConfig() {
        JsonObject scene = config.getAsJsonObject("scene").deepCopy();
        for (String name : new String[]{"looper", "float", "fixed"}) {
            JsonObject one = scene.getAsJsonObject(name);
            boolean done = false;
            for (JsonObject save : posted.getOrDefault(Const.SCENE_SAVE, new ArrayList<>())) {
                done |= save.has("sceneId") && save.get("sceneId").getAsString().equals(one.get("id").getAsString());
            }
            one.addProperty("done", done);
        }
        return scene;
    }

    /**
     * The guide images as [{url}], empty while the guide is switched off.
     */
    private JsonArray guideList() {
        JsonObject guide = config.getAsJsonObject("guide");
        JsonArray list = new JsonArray();
        if (guide.get("show").getAsBoolean()) {
            for (JsonElement image : guide.getAsJsonArray("images")) {
                JsonObject item = new JsonObject();
                item.addProperty("url", absolute(image.getAsString()));
                list.add(item);
            }
        }
        return list;
    }

    private String absolute(String url) {
        return url.startsWith("/") ? getBaseUrl() + url : url;
    }

    private void answer(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "success");
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        send(exchange, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Static files under a root folder (agreement pages, guide images).
     */
    private void serveFile(HttpExchange exchange, File root, String name) throws IOException {
        File file = new File(root, name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /**
     * Audio for a key: a real file files/audio/<key>.* if there is one, else a half-second plain
     * tone (16-bit mono PCM WAV) whose pitch comes from the key.
     */
    private void serveAudio(HttpExchange exchange, String key) throws IOException {
        File[] real = new File(dir, "files/audio").listFiles((d, n) -> n.startsWith(key + "."));
        if (real != null && real.length > 0) {
            serveFile(exchange, real[0].getParentFile(), real[0].getName());
            return;
        }
        int rate = 22050;
        int samples = rate / 2;
        double freq = 220 * Math.pow(2, Math.floorMod(key.hashCode(), 24) / 12.0);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        }
        send(exchange, 200, "audio/wav", wav.array());
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
