// Stand-in for the app's backend, which can't be had: a small in-memory HTTP server (JDK HttpServer + Gson) that serves
// the calls of resources/remote/api/ApiService.kt under /api/, decrypts the app's encrypted request bodies with the private
// half of the key whose public half ships as src/main/assets/mboss2pk.pem, signs the login and OTP answers as
// SecureBaseRepository checks them, and computes every answer from the requests and its state (Jobs.java).
// Start data, catalogue, menus and content: backend-data.json beside this file. The app reaches it through the setting
// mboss.backend.url=http://localhost:<port>/api/. Start: BackendStub.start(port) in-process, or main [port].
package com.zalmevex.agilelab.bossdth.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendStub {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String PACKAGE_DIR = "stubs/com/zalmevex/agilelab/bossdth/stub/backend";

    private final HttpServer server;
    private final PrivateKey privateKey;
    final Jobs jobs;

    /** A business answer with no data: HTTP 200, the given status and message, data null. */
    static class Fail extends RuntimeException {
        final int status;
        final JsonObject metadata = new JsonObject();

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One call: verb, path below /api/, query, headers and the decrypted body. */
    static class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        HttpExchange exchange;
        JsonObject body = new JsonObject();

        String header(String... names) {
            for (String n : names) {
                String v = exchange.getRequestHeaders().getFirst(n);
                if (v != null) return v;
            }
            return null;
        }
    }

    private BackendStub(int port) throws Exception {
        File dir = dataDir();
        String key = new String(Files.readAllBytes(new File(dir, "backend-private-key.txt").toPath()), StandardCharsets.UTF_8);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key.trim())));
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "backend-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        jobs = new Jobs(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: a free one) with fresh state from backend-data.json. */
    public static BackendStub start(int port) throws Exception {
        return new BackendStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the setting mboss.backend.url. */
    public String url() {
        return "http://localhost:" + port() + "/api/";
    }

    /** The last OTP (or temporary MPIN, subject "mpin-" + LAPU number) issued for a subject, as an SMS would bring it. */
    public String code(String subject) {
        synchronized (jobs) {
            return jobs.codes.get(subject);
        }
    }

    /** The operator publishes a new drawer menu version with one more retailer action (title, feature id). */
    public void publishRetailerAction(String title, String featureName) {
        synchronized (jobs) {
            jobs.publishRetailerAction(title, featureName);
        }
    }

    /** The server ends every open session (timeout, restart). */
    public void expireSessions() {
        synchronized (jobs) {
            jobs.expireSessions();
        }
    }

    /** The operator sets the oldest supported and the latest app version (the app sends APP-VERSION 33). */
    public void appVersions(int min, int latest) {
        synchronized (jobs) {
            jobs.appVersions(min, latest);
        }
    }

    /** A field of a retailer's record, e.g. "fcmId", the push token registered for it. */
    public String retailer(String lapu, String field) {
        synchronized (jobs) {
            return jobs.retailer(lapu, field);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + stub.url() + " (OTPs: GET /_dev/otp?subject=<number>)");
    }

    /** The folder of this file: property mboss.backend.dir, else found from the working directory. */
    private static File dataDir() {
        String set = System.getProperty("mboss.backend.dir");
        if (set != null) return new File(set);
        for (String up : new String[]{"", "../", "../../"}) {
            File f = new File(up + PACKAGE_DIR);
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("Cannot find " + PACKAGE_DIR + "; set -Dmboss.backend.dir");
    }

    private void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String out;
        try {
            Req r = new Req();
            r.exchange = ex;
            r.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) r.query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/banner.png")) {
                banner(ex);
                return;
            } else if (path.equals("/_dev/otp")) {
                out = String.valueOf(code(r.query.get("subject")));
            } else if (!path.startsWith("/api/")) {
                http = 404;
                out = envelope(404, "Not Found", null, null);
            } else {
                r.path = path.substring(5);
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = answer(r, body);
            }
        } catch (Exception e) {
            http = 500;
            out = envelope(500, "Server error: " + e, null, null);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The redirection banner's image: a plain 32x16 PNG in one colour. */
    private static void banner(HttpExchange ex) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, 0xC62828);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

        private String answer(Req r, String body) {
        try {
            if (!body.isBlank()) {
                try {
                    r.body = decrypt(JsonParser.parseString(body).getAsJsonObject());
                } catch (Exception e) {
                    throw new Fail(4000, "Invalid request payload");
                }
            }
            Object data;
            synchronized (jobs) {
                data = jobs.route(r);
            }
            return envelope(200, "Success", GSON.toJsonTree(data), null);
        } catch (Fail f) {
            return envelope(f.status, f.getMessage(), null, f.metadata);
        }
    }

    private static String envelope(int status, String message, JsonElement data, JsonObject metadata) {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("message", message);
        e.add("data", data);
        e.add("metadata", metadata == null ? new JsonObject() : metadata);
        e.addProperty("currentTime", System.currentTimeMillis());
        return GSON.toJson(e);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Undoes SecureRequestEncoder: "key" is RSA(PKCS#1) over password + SEP + Base64(salt)\n + SEP + Base64(iv)\n
     * (SEP = the retailer's number, password a 36-char UUID); "data" is AES-256-CBC with a PBKDF2-HmacSHA1 key.
     */
    private JsonObject decrypt(JsonObject wrapped) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        String k = new String(rsa.doFinal(Base64.getMimeDecoder().decode(wrapped.get("key").getAsString())), StandardCharsets.UTF_8);
        int breaks = k.length() - k.replace("\n", "").length();
        int sepLength = (k.length() - 36 - 44 - 24 - breaks) / 2;
        byte[] salt = Base64.getMimeDecoder().decode(k.substring(36 + sepLength, 36 + sepLength + 44));
        byte[] iv = Base64.getMimeDecoder().decode(k.substring(k.length() - 24 - breaks / 2, k.length() - breaks / 2));
        byte[] aesKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(k.substring(0, 36).toCharArray(), salt, 1000, 256)).getEncoded();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        byte[] plain = aes.doFinal(Base64.getMimeDecoder().decode(wrapped.get("data").getAsString()));
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The signature SecureBaseRepository checks: Base64 of HMAC-SHA1 over the joined fields, key HMAC_KEY_PLACEHOLDER. */
    static String sign(Object... parts) {
        try {
            StringBuilder text = new StringBuilder();
            for (Object p : parts) text.append(p);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
