package com.dorlera.automobile.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AES codec that wraps the app's request payloads with a per-session key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AESTest {

    @Test
    public void payloadEncryptedWithSessionKeyDecryptsOnlyWithThatKey() {
        String key = AES.INSTANCE.generateKey();
        assertEquals(16, key.length());

        String body = "{\"userId\":\"u1\",\"name\":\"刹车片\"}";
        String sealed = AES.INSTANCE.encrypt(key, body);
        assertNotEquals(body, sealed);
        assertEquals(body, AES.INSTANCE.decrypt(key, sealed));

        // fixed keys: with a random one, the wrong key's output ends in valid padding about once in 256 runs
        sealed = AES.INSTANCE.encrypt("k3Jd8s0QpL2mZx7a", body);
        assertEquals("", AES.INSTANCE.decrypt("p9Wv4tR1cY6bN0eH", sealed));
    }
}
