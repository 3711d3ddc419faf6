/*
 * Runs the encrypted API's Retrofit callback against a loopback HttpServer whose contexts stand in
 * for the backend. setUp starts the server, points the base-URL property at its port, then
 * installs a fresh AES session key and its RSA-wrapped secureKey. The success contexts unwrap that
 * header to recover the same key and seal their JSON with it. Each test enqueues a call through a
 * Recorder and polls the main looper until the callback fires.
 */
package com.dorlera.automobile.rest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorlera.automobile.backend.BackendKeys;
import com.dorlera.automobile.common.util.AES;
import com.dorlera.automobile.common.util.RSA;
import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.commonbusiness.SOConstants;
import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The encrypted API's callback against a loopback server reached through the app's base-URL
 * setting: replies are decrypted with the session key the request carried; refusals, HTTP errors
 * and a dead server come back as ErrorTypes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TQNetworkCallbackTest {

    /**
     * Public fields named after the JSON keys the server sends, name and stock.
     */
    public static class Part {
        public String name;
        public int stock;
    }

    /**
     * Each path matches one server context registered in setUp.
     */
    interface PartService {
        @GET("/part")
        Call<Result<Part>> part();

        @GET("/parts")
        Call<Result<List<Part>>> parts();

        @GET("/refused")
        Call<Result<Part>> refused();

        @GET("/broken")
        Call<Result<Part>> broken();
    }

    /**
     * A fresh server per test, bound in setUp and stopped in tearDown.
     */
    private HttpServer server;

    private static void reply(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count: "刹车片" is 3 chars but 9
        // bytes. An empty body gives length 0, which HttpServer sends as a chunked reply with no
        // data.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Encrypts the payload with the key unwrapped from the request's secureKey header. */
    private static void sealed(HttpExchange exchange, String json) throws java.io.IOException {
        try {
            String key = BackendKeys.unwrapSecureKey(exchange.getRequestHeaders().getFirst("secureKey"))[0];
            // Newlines are stripped from the ciphertext because it sits inside a JSON string
            // literal, where a raw line break would make the reply unparseable.
            reply(exchange, 200, "{\"success\":true,\"code\":0,\"message\":\"ok\",\"data\":\"" + AES.INSTANCE.encrypt(key, json).replace("\n", "") + "\"}");
        } catch (Exception e) {
            // Any failure to read the header, unwrap the key or encrypt answers 400 with an empty
            // body.
            reply(exchange, 400, "");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/part", e -> sealed(e, "{\"name\":\"刹车片\",\"stock\":3}"));
        server.createContext("/parts", e -> sealed(e, "[{\"name\":\"机油\",\"stock\":1},{\"name\":\"雨刮\",\"stock\":2}]"));
        // The refusal is sent as plain JSON with HTTP 200; only the success flag, code and message
        // mark it as a failure.
        server.createContext("/refused", e -> reply(e, 200, "{\"success\":false,\"code\":4800001,\"message\":\"超出信用额度\"}"));
        server.createContext("/broken", e -> reply(e, 500, "oops"));
        server.start();

        SpUtil.init(RuntimeEnvironment.getApplication());
        // The port is only known after start, so the property is set here, before TqConfig.init is
        // called.
        System.setProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
        TqConfig.init();
        CommonBusinessStaticValue.aesKey = AES.Companion.generateKey();
        // Same recipe as SecureKeyTest: "JDYP", the Base64 of the key, then the user id 7,
        // RSA-wrapped and URL-encoded.
        String preSecret = "JDYP" + android.util.Base64.encodeToString(CommonBusinessStaticValue.aesKey.getBytes(), android.util.Base64.NO_WRAP) + 7;
        CommonBusinessStaticValue.secureKey = URLEncoder.encode(RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), preSecret), "UTF-8");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY);
    }

    /** Records what the callback was given; failures arrive under the name onFailure. */
    static class Recorder<T> extends TQNetworkCallback<T> {
        Object data;
        ErrorType error;
        boolean done;

        Recorder(Class<?> clazz, boolean isList) {
            // clazz is the element type and isList says whether data is a list of it, as the
            // /parts call shows.
            super(clazz, isList);
        }

        @Override
        public void onSuccess(Result<T> result, T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(ErrorType errorType) {
            error = errorType;
            done = true;
        }
    }

    private static <T> Recorder<T> await(Call<Result<T>> call, Class<?> clazz, boolean isList) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>(clazz, isList);
        call.enqueue(recorder);
        // At most 500 rounds of 10 ms, about 5 s. Retrofit on Android posts callbacks to the main
        // looper, which under Robolectric runs only when idled. On timeout the recorder comes back
        // with null fields and the asserts fail.
        for (int i = 0; i < 500 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    private PartService service() {
        return RestClient.getInstance().create(PartService.class);
    }

    @Test
    public void successDecryptsTheDataWithTheSessionKey() throws Exception {
        Part part = (Part) await(service().part(), Part.class, false).data;
        assertEquals("刹车片", part.name);
        assertEquals(3, part.stock);

        // With isList true the data arrives as a List of Part, in server order.
        List<?> parts = (List<?>) await(service().parts(), Part.class, true).data;
        assertEquals(2, parts.size());
        assertEquals("雨刮", ((Part) parts.get(1)).name);
    }

    @Test
    public void refusalAndErrorsReachTheFailureCallback() throws Exception {
        ErrorType refused = await(service().refused(), Part.class, false).error;
        // getErrorCode gives a boxed Integer, hence Integer.valueOf here and the int casts below.
        assertEquals(Integer.valueOf(4800001), refused.getErrorCode());
        assertEquals("超出信用额度", refused.getErrorBody());

        assertEquals(ErrorType.Companion.getNETWORK_REQUEST_ERROR(), (int) await(service().broken(), Part.class, false).error.getErrorCode());

        // The service is created while the server runs, so the call then targets a port with no
        // listener.
        PartService service = service();
        server.stop(0);
        Recorder<Part> dead = await(service.part(), Part.class, false);
        assertNull(dead.data);
        assertEquals(ErrorType.Companion.getNETWORK_ERROR(), (int) dead.error.getErrorCode());
    }
}
