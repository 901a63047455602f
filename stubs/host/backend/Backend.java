// Stand-in REST backend (not the real server): answers the app's ApiInterface calls from seed.json, state in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Settings: system properties {@code backend.port} (default 8080) and {@code backend.data}, the folder
 * of seed.json and img/ (default stubs/host/backend, relative to the working directory). Every call
 * but POST /login and GET /img/ needs "Authorization: Bearer <token>" from a login. Image fields
 * of the seed name files in img/; replies turn them into http://<Host header>/img/<file>.
 */
public class Backend implements HttpHandler {
    private static final Set<String> IMAGE_KEYS =
            new HashSet<>(Arrays.asList("avatar", "logo", "cover_image", "image", "full_url", "cover"));
    private static final Set<String> PROFILE_FIELDS =
            new HashSet<>(Arrays.asList("amplua[ru]", "name[ru]", "work_place[ru]", "web_site", "bio[ru]"));
    private static final Pattern IMG = Pattern.compile("/img/([A-Za-z0-9._-]+)");
    private static final Pattern WITH_ID = Pattern.compile("/(write_to|messages)/(\\d{1,9})");

    private final Path dir;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, String> deviceTokens = new HashMap<>();
    private final List<Chat> chats = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** A conversation of two users; messages oldest first. */
    private static class Chat {
        final int id, a, b;
        final List<JsonObject> messages = new ArrayList<>();
        final Map<Integer, Integer> unread = new HashMap<>();
        long last = System.currentTimeMillis();

        Chat(int id, int a, int b) { this.id = id; this.a = a; this.b = b; }
        boolean has(int user) { return user == a || user == b; }
        int other(int me) { return me == a ? b : a; }
    }

    /** Ends a call with an HTTP status and an empty body. */
    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code) { super(null, null, false, false); this.code = code; }
    }

    public Backend(Path dir) throws IOException {
        this.dir = dir;
        seed = new JsonParser().parse(new String(Files.readAllBytes(dir.resolve("seed.json")), UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("id").getAsInt(), user.getAsJsonObject());
        }
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Backend(Paths.get(System.getProperty("backend.data", "stubs/host/backend"))));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", 8080);
        start(port);
        System.out.println("Backend at http://localhost:" + port + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body = new byte[0];
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            Matcher img = IMG.matcher(path);
            if (img.matches() && ex.getRequestMethod().equals("GET")) {
                Path file = dir.resolve("img").resolve(img.group(1));
                if (!Files.isRegularFile(file)) throw new Fail(404);
                body = Files.readAllBytes(file);
                type = "image/png";
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) host = "localhost:" + ex.getLocalAddress().getPort();
                synchronized (this) {
                    JsonElement reply = route(ex, path.replaceAll("(.)/+$", "$1"));
                    if (reply != null) body = urls(reply, "http://" + host + "/img/").toString().getBytes(UTF_8);
                }
            }
        } catch (Fail fail) {
            code = fail.code;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers one API call; null means an empty 200 reply. Runs under the lock. */
    private JsonElement route(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("/login")) return login(form(body(ex)));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        Integer me = tokens.get(token);
        if (me == null) throw new Fail(401);
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());

        switch (method + " " + path) {
            case "POST /logout":
                tokens.remove(token);
                return null;
            case "GET /profile":
                JsonObject profile = users.get(me).getAsJsonObject("profile").deepCopy();
                profile.add("avatar", users.get(me).get("avatar"));
                return data(profile);
            case "POST /profile":
                updateProfile(users.get(me).getAsJsonObject("profile"), form(body(ex)));
                JsonObject ok = new JsonObject();
                ok.addProperty("error", 0);
                return ok;
            case "POST /device_token":
                deviceTokens.put(me, required(query, "token"));
                return null;
            case "GET /members":
                JsonArray members = new JsonArray();
                for (JsonObject user : users.values()) members.add(member(user));
                return data(members);
            case "GET /conversations":
                List<Chat> mine = new ArrayList<>();
                for (Chat chat : chats) if (chat.has(me)) mine.add(chat);
                mine.sort((x, y) -> Long.compare(y.last, x.last));
                JsonArray list = new JsonArray();
                for (Chat chat : mine) list.add(chatInfo(chat, me, "unread_messagea_count"));
                return data(list);
            case "GET /events":
                return data(seed.get("events"));
            case "GET /news":
                return data(seed.get("news"));
            case "GET /partner":
                return data(seed.get("partners"));
            case "GET /gallery":
                return data(seed.get("gallery"));
        }

        Matcher m = WITH_ID.matcher(path);
        if (!m.matches()) throw new Fail(404);
        int id = Integer.parseInt(m.group(2));
        if (m.group(1).equals("write_to") && method.equals("GET")) {
            return data(chatInfo(openChat(me, id), me, "unread_messages_count"));
        }
        if (m.group(1).equals("messages")) {
            Chat chat = memberChat(me, id);
            if (method.equals("GET")) {
                chat.unread.remove(me);
                JsonArray messages = new JsonArray();
                for (int i = chat.messages.size() - 1; i >= 0; i--) messages.add(chat.messages.get(i));
                return data(messages);
            }
            if (method.equals("POST")) {
                JsonObject message = new JsonObject();
                message.addProperty("user_id", me);
                message.addProperty("text", required(query, "message"));
                chat.messages.add(message);
                chat.last = System.currentTimeMillis();
                chat.unread.merge(chat.other(me), 1, Integer::sum);
                return null;
            }
        }
        throw new Fail(404);
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        for (JsonObject user : users.values()) {
            if (user.get("name").getAsString().equals(form.get("name"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                byte[] bytes = new byte[20];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) token.append(String.format("%02x", b));
                tokens.put(token.toString(), user.get("id").getAsInt());
                JsonObject data = new JsonObject();
                data.addProperty("api_token", token.toString());
                data.add("id", user.get("id"));
                reply.addProperty("error", 0);
                reply.add("data", data);
                return reply;
            }
        }
        reply.addProperty("error", 1);
        return reply;
    }

    /** Stores the form's profile fields: "key[ru]" sets the Russian text of key, others the plain value. */
    private static void updateProfile(JsonObject profile, Map<String, String> form) {
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!PROFILE_FIELDS.contains(field.getKey())) continue;
            if (field.getKey().endsWith("[ru]")) {
                String key = field.getKey().substring(0, field.getKey().length() - 4);
                profile.getAsJsonObject(key).addProperty("ru", field.getValue());
            } else {
                profile.addProperty(field.getKey(), field.getValue());
            }
        }
    }

    private static JsonObject member(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile"), member = new JsonObject();
        member.add("user_id", user.get("id"));
        member.add("avatar", user.get("avatar"));
        for (String key : new String[]{"name", "amplua", "work_place", "bio", "birth_date", "email"}) {
            member.add(key, profile.get(key));
        }
        return member;
    }

    private Chat openChat(int me, int other) {
        if (!users.containsKey(other)) throw new Fail(404);
        for (Chat chat : chats) if (chat.has(me) && chat.other(me) == other) return chat;
        Chat chat = new Chat(chats.size() + 1, me, other);
        chats.add(chat);
        return chat;
    }

    private Chat memberChat(int me, int id) {
        if (id < 1 || id > chats.size()) throw new Fail(404);
        Chat chat = chats.get(id - 1);
        if (!chat.has(me)) throw new Fail(403);
        return chat;
    }

    private JsonObject chatInfo(Chat chat, int me, String unreadKey) {
        JsonObject other = users.get(chat.other(me)), info = new JsonObject();
        info.addProperty("id", chat.id);
        info.add("title", other.getAsJsonObject("profile").getAsJsonObject("name").get("ru"));
        info.add("logo", other.get("avatar"));
        info.addProperty("isP2P", true);
        info.addProperty("last_message_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(chat.last)));
        info.addProperty(unreadKey, chat.unread.getOrDefault(me, 0));
        return info;
    }

    private static JsonObject data(JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add("data", value);
        return reply;
    }

    /** A deep copy in which every image field holding a file name becomes base + name. */
    private static JsonElement urls(JsonElement value, String base) {
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) copy.add(urls(item, base));
            return copy;
        }
        if (!value.isJsonObject()) return value;
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
            JsonElement v = field.getValue();
            boolean image = IMAGE_KEYS.contains(field.getKey()) && v.isJsonPrimitive() && !v.getAsString().startsWith("http");
            copy.add(field.getKey(), image ? new JsonPrimitive(base + v.getAsString()) : urls(v, base));
        }
        return copy;
    }

    private static String required(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.isEmpty()) throw new Fail(400);
        return value;
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF_8);
    }

    /** Parses "a=1&b=2" (URL-encoded, as in query strings and form bodies). */
    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return Collections.emptyMap();
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
