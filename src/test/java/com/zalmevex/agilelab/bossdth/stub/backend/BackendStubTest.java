package com.zalmevex.agilelab.bossdth.stub.backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

/** The app's request encryption (as AesEncryptor, SecureRequestEncoder and RsaEncryptor do it, with the shipped key) and its login signature check, against the backend stand-in. */
public class BackendStubTest {

    private static final String LAPU = "9876543210";
    private final BackendStub stub;
    private String token;

    public BackendStubTest() throws Exception {
        stub = BackendStub.start(0);
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** Android's Base64.DEFAULT: lines of 76 characters, each ending with a newline. */
    private static String base64(byte[] bytes) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(bytes) + "\n";
    }

    private String encrypt(JsonObject request) throws Exception {
        String password = UUID.randomUUID().toString();
        byte[] salt = new byte[32], iv = new byte[16];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        byte[] aesKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256)).getEncoded();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        String key = password + LAPU + base64(salt) + LAPU + base64(iv);
        byte[] pem = Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(System.getProperty("user.dir").endsWith("app") ? "../src/main/assets/mboss2pk.pem" : "src/main/assets/mboss2pk.pem")));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem)));
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("data", base64(aes.doFinal(request.toString().getBytes(StandardCharsets.UTF_8))));
        wrapped.addProperty("key", base64(rsa.doFinal(key.getBytes(StandardCharsets.UTF_8))));
        return wrapped.toString();
    }

    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("AUTH-TOKEN", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(encrypt(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    @Test
    public void encryptedLoginIsSignedAndItsOtpWorksOnce() throws Exception {
        String otpToken = call("POST", "auth/v1.0/login/send/otp", json("lapuNumber", LAPU, "otpSignature", "x")).get("data").getAsString();
        JsonObject login = json("lapuNumber", LAPU, "otp", stub.code(LAPU), "otpToken", otpToken);
        JsonObject data = call("POST", "auth/v1.0/login/otp", login).getAsJsonObject("data");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signed = LAPU + stub.code(LAPU) + otpToken + LAPU + data.get("circle").getAsString() + data.get("name").getAsString() + data.get("accessToken").getAsString();
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))), data.get("signature").getAsString());
        assertEquals(4012, call("POST", "auth/v1.0/login/otp", login).get("status").getAsInt());

        token = data.get("accessToken").getAsString();
        JsonObject recharge = json("accountId", "3000123456", "amount", "299", "lapuMpin", "1234", "lapuNumber", LAPU);
        assertEquals("4701.00", call("POST", "customerActions/v2.0/accountRecharge", recharge).getAsJsonObject("data").get("remainingAmount").getAsString());
        token = "gone";
        assertEquals(5003, call("POST", "retailerActions/v1.0/lapuBalance", json("lapuNumber", LAPU, "mPin", "1234")).get("status").getAsInt());
    }
}
