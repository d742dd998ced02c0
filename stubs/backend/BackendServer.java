// Stand-in for the maker's servers (ads SDK config, account, cloud save, deep-link tasks and
// config files): one small HTTP server on 127.0.0.1, keeping everything in memory.
package backend;

import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenratra.storage.r.Storage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class BackendServer {
    public static final int DEFAULT_PORT = 8765;

    private final String sdkConfig;
    private final File filesDir;
    private HttpServer server;

    /** Events posted to sdk/track, in order. */
    public final List<JSONObject> trackedEvents = new ArrayList<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> socialAccounts = new HashMap<>();
    private final Map<String, Map<String, ByteString>> archives = new HashMap<>();
    private final Map<String, String> tasks = new HashMap<>();
    private final Map<String, Set<String>> completedBy = new HashMap<>();
    private final Map<String, Boolean> cdKeys = new HashMap<>();

    public BackendServer(String sdkConfig, File filesDir) {
        this.sdkConfig = sdkConfig;
        this.filesDir = filesDir;
    }

    public static void main(String[] args) throws IOException {
        String config = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_PORT;
        new BackendServer(config, new File(args.length > 1 ? args[1] : ".")).start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The archives a user saved for a bundle, as text. */
    public synchronized Map<String, String> archivesOf(String bundleId, String userId) {
        Map<String, String> res = new HashMap<>();
        Map<String, ByteString> kept = archives.get(bundleId + "/" + userId);
        if (kept != null) {
            for (Map.Entry<String, ByteString> e : kept.entrySet()) res.put(e.getKey(), e.getValue().toStringUtf8());
        }
        return res;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer;
        try {
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    File file = new File(filesDir, path.substring("/files/".length()));
                    if (file.isFile() && !path.contains("..")) {
                        answer = Files.readAllBytes(file.toPath());
                    } else {
                        status = 404;
                        answer = new byte[0];
                    }
                } else if (path.startsWith("/zenratra/storage/")) {
                    answer = storage(path.substring("/zenratra/storage/".length()), body);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8);
                    JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                    Object res;
                    if (path.startsWith("/sdk/")) {
                        res = sdk(path.substring("/sdk/".length()), json);
                    } else if (path.startsWith("/zenratra/auth/")) {
                        res = auth(path.substring("/zenratra/auth/".length()), json);
                    } else if (path.startsWith("/test/")) {
                        res = task(path.substring("/test/".length()), json);
                    } else {
                        res = null;
                    }
                    if (res == null) {
                        status = 404;
                        res = "";
                    }
                    answer = res.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object sdk(String name, JSONObject json) throws Exception {
        switch (name) {
            case "config":
                return sdkConfig;
            case "time":
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.format(new Date());
            case "track":
                trackedEvents.add(json);
                return new JSONObject().put("code", 200);
            default:
                return null;
        }
    }

    private Object auth(String action, JSONObject json) throws Exception {
        String userid = json.optString("userid");
        String account = json.optString("stype") + ":" + json.optString("saccount");
        JSONObject user = users.get(userid);
        switch (action) {
            case "register":
                return ok("user", newUser());
            case "login":
                return user == null ? fail(404, "Unknown user id " + userid) : ok("user", user);
            case "social_login": {
                String bound = socialAccounts.get(account);
                if (bound != null) return ok("user", users.get(bound));
                JSONObject made = newUser();
                return ok("user", link(made, json, account));
            }
            case "bind":
                if (user == null) return fail(404, "Unknown user id " + userid);
                String other = socialAccounts.get(account);
                if (other != null && !other.equals(userid)) return fail(409, "The account is bound to another user");
                return ok("user", link(user, json, account));
            case "unbind":
                if (user == null) return fail(404, "Unknown user id " + userid);
                if (!userid.equals(socialAccounts.get(account))) return fail(404, "The account is not bound to this user");
                socialAccounts.remove(account);
                user.put("stype", "").put("saccount", "");
                return ok("user", user);
            case "userinfos": {
                JSONArray ids = json.optJSONArray("ids");
                JSONArray infos = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject u = users.get(ids.optString(i));
                    if (u != null) infos.put(new JSONObject().put("userid", u.getString("userid"))
                            .put("name", u.optString("name")).put("icon", u.optString("icon"))
                            .put("country", u.optString("country")));
                }
                return ok("users", infos);
            }
            case "update":
                if (user == null) return fail(404, "Unknown user id " + userid);
                for (String field : new String[]{"name", "icon", "country"}) {
                    if (!json.optString(field).isEmpty()) user.put(field, json.optString(field));
                }
                return new JSONObject().put("code", 200);
            default:
                return null;
        }
    }

    private JSONObject newUser() throws Exception {
        JSONObject user = new JSONObject().put("userid", "U" + (100001 + users.size())).put("stype", "").put("saccount", "");
        users.put(user.getString("userid"), user);
        return user;
    }

    private JSONObject link(JSONObject user, JSONObject json, String account) throws Exception {
        socialAccounts.put(account, user.getString("userid"));
        return user.put("stype", json.optString("stype")).put("saccount", json.optString("saccount"));
    }

    private static JSONObject ok(String key, Object value) throws Exception {
        return new JSONObject().put("code", 200).put(key, value);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private byte[] storage(String name, byte[] body) throws Exception {
        if (name.equals("save")) {
            Storage.StorageSaveRequest request = Storage.StorageSaveRequest.parseFrom(body);
            String key = request.getBundleId() + "/" + request.getUserId();
            Map<String, ByteString> kept = archives.get(key);
            if (kept == null) archives.put(key, kept = new LinkedHashMap<>());
            kept.putAll(request.getArchiveMap());
            return new byte[0];
        }
        if (name.equals("fetch")) {
            Storage.StorageFetchRequest request = Storage.StorageFetchRequest.parseFrom(body);
            Map<String, ByteString> kept = archives.get(request.getBundleId() + "/" + request.getUserId());
            Map<String, ByteString> asked = new HashMap<>();
            if (kept != null) {
                for (Map.Entry<String, ByteString> e : kept.entrySet()) {
                    if (request.getArchiveKeysCount() == 0 || request.getArchiveKeysList().contains(e.getKey())) {
                        asked.put(e.getKey(), e.getValue());
                    }
                }
            }
            return Storage.StorageFetchResponse.newBuilder().putAllArchive(asked).build().toByteArray();
        }
        throw new IOException("Unknown storage call " + name);
    }

    /** Deep-link tasks: answers {"data": ...}, or null (404) for an unknown task or a used key. */
    private Object task(String name, JSONObject json) throws Exception {
        String taskId = json.optString("task_id");
        Object data;
        switch (name) {
            case "TGCreateTask":
                data = "T" + (100001 + tasks.size());
                tasks.put((String) data, json.optString("info"));
                break;
            case "TGGetTaskInfo":
                data = tasks.get(taskId);
                break;
            case "TGUpdateTask":
                if (!tasks.containsKey(taskId)) return null;
                String sent = taskId + "/" + json.optString("sender_id");
                if (!completedBy.containsKey(sent)) completedBy.put(sent, new HashSet<String>());
                completedBy.get(sent).add(json.optString("recipient_id"));
                data = "";
                break;
            case "TGGetTaskCPTUser":
                if (!tasks.containsKey(taskId)) return null;
                Set<String> done = completedBy.get(taskId + "/" + json.optString("sender_id"));
                data = done == null ? "" : String.join(",", done);
                break;
            case "TGCreateCDKeyTask":
                data = "K" + (100001 + cdKeys.size());
                cdKeys.put((String) data, false);
                break;
            case "TGUpdateCDKeyStatus":
                if (!Boolean.FALSE.equals(cdKeys.get(taskId))) return null;
                cdKeys.put(taskId, true);
                data = "";
                break;
            default:
                return null;
        }
        return data == null ? null : new JSONObject().put("data", data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
