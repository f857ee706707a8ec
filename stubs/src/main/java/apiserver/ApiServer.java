// Stand-in for the maker's API server (its JSON-RPC endpoint api.cgi can't be had): a small server on
// 127.0.0.1 that decodes each request's Base64 params, checks its HMAC-SHA1 signature and answers every method the app
// calls from a data file of made-up accounts, sites, passes, balances and shifts (default: the bundled data.json),
// keeping what changes (balances, clocked-in state) in memory. Failures answer {"error": {"code", "message"}}.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {
    /** The access_key_id the app sends for calls signed with the default key. */
    private static final String DEFAULT_ACCESS_KEY = "YOUR_ACCESS_KEY_ID";

    // The data file's shape (field names as in data.json).
    static final class Data { List<App> apps; List<Site> sites; List<Account> admins; List<Account> members; }
    static final class App { String platform; List<String> versions; }
    static final class Site { String org_id; String name; }
    static final class SiteRef { String org_id; String contact_id; }
    static final class Product { double credits; String id; String name; }
    static final class Shift { String category; String description; String shift; String workgroup; }
    static final class Account {
        String account, email, password, qrcode_key, org_id, api_access_key, api_secret_key;
        String first_name, last_name, image_url, workgroup, shift, clocked_in, clocked_out;
        List<SiteRef> sites = new ArrayList<>();
        Map<String, Boolean> user_applications = new HashMap<>();
        Map<String, Boolean> user_permissions = new HashMap<>();
        double balance;
        List<Product> voucher_products = new ArrayList<>();
        boolean shift_required;
        List<Shift> shifts = new ArrayList<>();
    }

    /** A failed call: answered as the JSON-RPC error object the app reads. */
    static final class Failure extends RuntimeException {
        final int code;
        Failure(int code, String message) { super(message); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final String defaultKey;
    private final Data data;
    private final List<Account> accounts = new ArrayList<>();
    private HttpServer server;

    private ApiServer(String defaultKey, Data data) {
        this.defaultKey = defaultKey;
        this.data = data;
        accounts.addAll(data.admins);
        accounts.addAll(data.members);
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with the given data (null: the bundled data.json). */
    public static ApiServer start(int port, Reader data) {
        String key = System.getenv("API_SIGNING_KEY");
        if (key == null || key.isEmpty()) throw new IllegalStateException("API_SIGNING_KEY is not set");
        try {
            if (data == null) data = new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8);
            ApiServer api = new ApiServer(key, new Gson().fromJson(data, Data.class));
            api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            api.server.createContext("/api/", api::handle);
            api.server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() { server.stop(0); }

    /** The current voucher balance of the account with this id. */
    public synchronized double balance(String account) { return find(account).balance; }

    /** Whether the account with this id is clocked in now. */
    public synchronized boolean clockedIn(String account) { return find(account).clocked_in != null; }

    /** Args: optional port (default 0, a free port), optional data file path. Prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Reader data = args.length > 1 ? Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8) : null;
        System.out.println(start(port, data).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        long started = System.nanoTime();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!exchange.getRequestURI().getPath().equals("/api/api.cgi")) {
                send(exchange, 404, message("Not found"));
            } else if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, message("Method not allowed"));
            } else {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                query.putAll(query(body)); // the form body's fields (params)
                JsonObject answer = new JsonObject();
                answer.addProperty("id", query.get("id"));
                answer.addProperty("jsonrpc", "2.0");
                try {
                    answer.add("result", call(query));
                } catch (Failure f) {
                    JsonObject error = message(f.getMessage());
                    error.addProperty("code", f.code);
                    answer.add("error", error);
                } catch (RuntimeException e) {
                    send(exchange, 500, message("Internal error: " + e));
                    return;
                }
                answer.addProperty("seconds", (System.nanoTime() - started) / 1e9);
                send(exchange, 200, answer);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject call(Map<String, String> query) {
        String method = query.get("method"), signature = query.get("signature"), encoded = query.get("params");
        if (method == null || signature == null || encoded == null) throw new Failure(-32600, "Invalid request");
        String json;
        JsonObject p;
        try {
            json = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            p = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(-32700, "Parse error");
        }
        String keyId = query.get("access_key_id");
        Account caller = null;
        String key = defaultKey;
        if (keyId != null && !keyId.equals(DEFAULT_ACCESS_KEY)) {
            for (Account a : accounts) if (keyId.equals(a.api_access_key)) caller = a;
            if (caller == null) throw new Failure(-32000, "Invalid access key");
            key = caller.api_secret_key;
        }
        byte[] expected = sign(key, "method" + method + "params" + json).getBytes(StandardCharsets.UTF_8);
        if (!MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.UTF_8))) throw new Failure(-32000, "Invalid signature");
        switch (method) {
            case "system.appVersionStatus": return appVersionStatus(str(p, "platform"), str(p, "version"));
            case "system.getAccountSites": return accountSites(admin(str(p, "email"), str(p, "password")));
            case "system.apiAuthForSiteAccount": return authForSite(admin(str(p, "email"), str(p, "password")), str(p, "org_id"));
            case "system.apiAuthByQRCode": return authByQrCode(str(p, "qrcode_key"), str(p, "org_id"));
            case "account.self": return self(signedIn(caller), p);
            case "voucher.balance": return voucherBalance(atSite(signedIn(caller), str(p, "org_id")));
            case "voucher.use": return useVoucher(atSite(signedIn(caller), str(p, "org_id")), str(p, "device_id"), str(p, "voucher_product"), num(p, "credit"));
            case "timeclock.status": return status(signedIn(caller));
            case "timeclock.clockIn": return clockIn(own(signedIn(caller), str(p, "account")), str(p, "device_id"), p.has("shift") ? str(p, "shift") : null);
            case "timeclock.clockOut": return clockOut(own(signedIn(caller), str(p, "account")), str(p, "device_id"));
            default: throw new Failure(-32601, "Method not found");
        }
    }

    private JsonObject appVersionStatus(String platform, String version) {
        for (App app : data.apps) {
            if (app.platform.equals(platform) && app.versions.contains(version)) {
                JsonObject result = new JsonObject();
                result.addProperty("platform", platform);
                result.addProperty("version", version);
                result.addProperty("status", "supported");
                return result;
            }
        }
        throw invalidParams();
    }

    private JsonObject accountSites(Account admin) {
        JsonArray sites = new JsonArray();
        for (SiteRef ref : admin.sites) sites.add(site(ref));
        JsonObject result = new JsonObject();
        result.add("sites", sites);
        return result;
    }

    private JsonObject authForSite(Account admin, String orgId) {
        for (SiteRef ref : admin.sites) {
            if (ref.org_id.equals(orgId)) {
                JsonObject result = keys(admin);
                result.add("site", site(ref));
                return result;
            }
        }
        throw new Failure(-32000, "Account has no access to this site");
    }

    private JsonObject authByQrCode(String qrcodeKey, String orgId) {
        for (Account member : data.members) {
            if (qrcodeKey.equals(member.qrcode_key)) {
                if (!orgId.equals(member.org_id)) throw new Failure(-32000, "Pass is not valid at this site");
                return keys(member);
            }
        }
        throw new Failure(-32000, "Invalid QR code");
    }

    /** account.self: names always; applications, the asked-for permissions and the image as the params ask. */
    private JsonObject self(Account a, JsonObject p) {
        JsonObject result = new JsonObject();
        result.addProperty("account", a.account);
        result.addProperty("first_name", a.first_name);
        result.addProperty("last_name", a.last_name);
        if (a.org_id != null) result.addProperty("org_id", a.org_id);
        if (flag(p, "user_applications")) result.add("user_applications", gson.toJsonTree(a.user_applications));
        if (p.has("user_permissions")) {
            JsonObject permissions = new JsonObject();
            try {
                for (JsonElement name : p.getAsJsonArray("user_permissions"))
                    permissions.addProperty(name.getAsString(), Boolean.TRUE.equals(a.user_permissions.get(name.getAsString())));
            } catch (RuntimeException e) {
                throw invalidParams();
            }
            result.add("user_permissions", permissions);
        }
        if (flag(p, "image")) result.addProperty("image_url", a.image_url);
        return result;
    }

    private JsonObject voucherBalance(Account a) {
        JsonObject result = new JsonObject();
        result.addProperty("balance", a.balance);
        result.add("voucher_products", gson.toJsonTree(a.voucher_products));
        return result;
    }

    private JsonObject useVoucher(Account a, String deviceId, String productId, double credit) {
        Product product = null;
        for (Product each : a.voucher_products) if (each.id.equals(productId)) product = each;
        if (product == null) throw new Failure(-32000, "Unknown voucher product");
        if (deviceId.isEmpty() || credit <= 0) throw invalidParams();
        if (credit > a.balance) throw new Failure(-32000, "Insufficient balance");
        a.balance -= credit;
        JsonObject result = new JsonObject();
        result.addProperty("balance", a.balance);
        result.addProperty("voucher_product", product.id);
        result.addProperty("credit", credit);
        return result;
    }

    /** timeclock.status: the TimeCardStatus fields. */
    private JsonObject status(Account a) {
        JsonObject result = new JsonObject();
        result.addProperty("account", a.account);
        result.addProperty("first_name", a.first_name);
        result.addProperty("last_name", a.last_name);
        result.addProperty("workgroup", a.workgroup);
        result.addProperty("shift", a.shift);
        result.addProperty("shift_required", a.shift_required);
        result.add("shifts_available", gson.toJsonTree(a.shifts));
        result.addProperty("clocked_in", a.clocked_in);
        result.addProperty("clocked_out", a.clocked_out);
        return result;
    }

    private JsonObject clockIn(Account a, String deviceId, String shiftId) {
        if (deviceId.isEmpty()) throw invalidParams();
        if (a.clocked_in != null) throw new Failure(-32000, "Already clocked in");
        if (shiftId == null && a.shift_required) throw new Failure(-32000, "A shift is required");
        Shift shift = null;
        for (Shift each : a.shifts) if (each.shift != null && each.shift.equals(shiftId)) shift = each;
        if (shiftId != null && shift == null) throw new Failure(-32000, "Unknown shift");
        a.clocked_in = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        a.shift = shiftId;
        if (shift != null && shift.workgroup != null) a.workgroup = shift.workgroup;
        return status(a);
    }

    private JsonObject clockOut(Account a, String deviceId) {
        if (deviceId.isEmpty()) throw invalidParams();
        if (a.clocked_in == null) throw new Failure(-32000, "Not clocked in");
        a.clocked_out = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        a.clocked_in = null;
        a.shift = null;
        return status(a);
    }

    private Account admin(String email, String password) {
        for (Account admin : data.admins)
            if (email.equalsIgnoreCase(admin.email) && password.equals(admin.password)) return admin;
        throw new Failure(-32000, "Invalid email or password");
    }

    private static Account signedIn(Account caller) {
        if (caller == null) throw new Failure(-32000, "Access key required");
        return caller;
    }

    private static Account atSite(Account a, String orgId) {
        if (!orgId.equals(a.org_id)) throw new Failure(-32000, "Account is not at this site");
        return a;
    }

    private static Account own(Account a, String account) {
        if (!account.equals(a.account)) throw new Failure(-32000, "Invalid account");
        return a;
    }

    private Account find(String account) {
        for (Account a : accounts) if (account.equals(a.account)) return a;
        throw new IllegalArgumentException("No account " + account);
    }

    private JsonObject site(SiteRef ref) {
        JsonObject site = new JsonObject();
        site.addProperty("org_id", ref.org_id);
        site.addProperty("contact_id", ref.contact_id);
        for (Site s : data.sites) if (s.org_id.equals(ref.org_id)) site.addProperty("name", s.name);
        return site;
    }

    private static JsonObject keys(Account a) {
        JsonObject result = new JsonObject();
        result.addProperty("api_access_key", a.api_access_key);
        result.addProperty("api_secret_key", a.api_secret_key);
        result.addProperty("account", a.account);
        return result;
    }

    private static String str(JsonObject p, String name) {
        JsonElement e = p.get(name);
        if (e == null || !e.isJsonPrimitive()) throw invalidParams();
        return e.getAsString();
    }

    private static double num(JsonObject p, String name) {
        JsonElement e = p.get(name);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw invalidParams();
        return e.getAsDouble();
    }

    private static boolean flag(JsonObject p, String name) {
        JsonElement e = p.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    private static Failure invalidParams() { return new Failure(-32602, "Invalid params"); }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** Base64 (standard, no wrap) HMAC-SHA1 of the message keyed with key, as the app signs. */
    private static String sign(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query's parameters; a literal '+' stays '+' (the Base64 values hold them). */
    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
