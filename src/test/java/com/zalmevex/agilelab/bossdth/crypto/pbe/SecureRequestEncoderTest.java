/*
 * Encodes a login OTP request with SecureRequestEncoder and posts it over HTTP to a local backend,
 * whose answer status tells whether the body could be decrypted. The encoder reads the retailer
 * number from a PersistentCache kept in an in-memory Room database, so that key must be in the
 * cache before encode is called. Each test gets a new database, cache, encoder and backend, and
 * tearDown stops the backend and closes the database.
 */
package com.zalmevex.agilelab.bossdth.crypto.pbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zalmevex.agilelab.bossdth.cache.PersistentCache;
import com.zalmevex.agilelab.bossdth.crypto.aes.AesEncryptor;
import com.zalmevex.agilelab.bossdth.crypto.aes.RsaEncryptor;
import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.StringDB;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.AppStateKey;
import com.zalmevex.agilelab.bossdth.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Request bodies as SecureRequestEncoder wraps them, sent to the backend stand-in, which must decrypt them. */
@RunWith(RobolectricTestRunner.class)
public class SecureRequestEncoderTest {

    private final BackendStub backend;
    /**
     * In memory, so nothing survives between tests; main-thread queries are allowed because the
     * cache is used synchronously here.
     */
    private final StringDB db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StringDB.class)
            .allowMainThreadQueries().build();
    private final PersistentCache cache = new PersistentCache(db, new Gson(), new PasswordCipher("root"));
    private final SecureRequestEncoder encoder = new SecureRequestEncoder(cache, new Gson(), new AesEncryptor(), new RsaEncryptor());

    public SecureRequestEncoderTest() throws Exception {
        // Started per test instance; tearDown stops it, and every post goes to the address url()
        // reports.
        backend = BackendStub.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
        db.close();
    }

    /**
     * Posts body as UTF-8 JSON and returns the "status" field of the JSON answer, not the HTTP
     * code; getInputStream throws on an HTTP error code, so such an answer fails the test.
     */
    private int post(String path, Object body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject().get("status").getAsInt();
    }

    private static Map<String, String> otpRequest() {
        Map<String, String> request = new HashMap<>();
        request.put("lapuNumber", "9876543210");
        request.put("otpSignature", "abcdefghijk");
        return request;
    }

    @Test
    public void encryptedLoginOtpRequestIsDecryptedByTheServer() throws Exception {
        // Without this key the encoder cannot build the request, as the last test shows.
        cache.put(AppStateKey.RETAILER_RTN.name(), "9876543210");

        // blockingFirst waits for the first emitted wrapper, and its data is the encrypted body,
        // which is posted unchanged.
        Object encoded = encoder.encode(otpRequest()).blockingFirst().getData();
        assertNotNull(encoded);

        // 200: the server read the number from the decrypted body and issued an OTP; 4040 would be an unknown
        // number and 4000 a body it could not decrypt.
        assertEquals(200, post("auth/v1.0/login/send/otp", encoded));
    }

    @Test(expected = NullPointerException.class)
    public void withoutTheRetailerNumberNothingIsEncoded() {
        // The cache is empty here, so encoding throws the NullPointerException the annotation
        // expects.
        encoder.encode(otpRequest()).blockingFirst();
    }
}
