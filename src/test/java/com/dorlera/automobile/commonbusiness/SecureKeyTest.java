package com.dorlera.automobile.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import com.dorlera.automobile.backend.BackendKeys;
import com.dorlera.automobile.common.util.AES;
import com.dorlera.automobile.common.util.RSA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/**
 * The session key handshake: the app wraps a fresh AES key with the RSA public key
 * (MyApplicationLike.generateSecureKey's recipe) and only the holder of the private key gets the
 * key and the user id back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureKeyTest {

    @Test
    public void secureKeyCarriesTheSessionKeyAndUserIdToTheServer() throws Exception {
        String aesKey = AES.Companion.generateKey();
        String preSecret = "JDYP" + Base64.encodeToString(aesKey.getBytes(), Base64.NO_WRAP) + 42;
        String secureKey = URLEncoder.encode(RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), preSecret), "UTF-8");

        String[] unwrapped = BackendKeys.unwrapSecureKey(secureKey);
        assertEquals(aesKey, unwrapped[0]);
        assertEquals("42", unwrapped[1]);

        // RSA padding is random: the same key never gives the same wrapped text twice.
        assertNotEquals(secureKey, URLEncoder.encode(RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), preSecret), "UTF-8"));
    }
}
