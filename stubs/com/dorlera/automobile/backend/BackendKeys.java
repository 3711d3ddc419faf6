// Stands in for the shop server's key store: the RSA private key that matches
// SOConstants.getRSAPublicSecret(), for the backend replacement (and tests) to unwrap the
// secureKey the app sends. Kept out of main code on purpose.
package com.dorlera.automobile.backend;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class BackendKeys {

    /** PKCS#8 (DER, Base64) RSA private key. */
    public static final String RSA_PRIVATE_KEY =
            "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgEAAoGBAPQ3ty/xUtIiCFtxypvNN02EhCyQZ0Lr3GzeSgXw4zeGsaQAJwngQd6AlaYS1iku4uwAxnNZ7ZEygiIu6A18OzACd9yXAKfFBAnerx8MiUI4i8+VtRGJgmjpti1o/R1DPKtEEnqsMEH3wYFrx6J9/VBID4QxI/ju6d1w6KDZzk4xAgMBAAECgYEAzpPCdN9g+zamcxOSGrBAM2YAl+GeN1FjpwNxAg19ZZ6d7OfkHcqAbUG/VDdiyHtMn+0X8MME3WkoAtpCmAWZ2Z906IFvq/O0EE6yMSerwEtE5v1+7U96Y6LuSrSIgd+q7r2ZXXa11gElbsBj7OhaIf/poeBcoCAiNUn0gwzLM7ECQQD8jtR6GF/4TxPvKHyQIrcUR08DnynTILlRNOP5vWqeTpDROlknyZCrh5ejnf8d3goq9AuV2sJ9hQ+tU3pwotdnAkEA94vJVcfy0GH3kR+sgetfwYyM0ycW4NAFk1xo4QBiT09PG+8mq6NspJkBmh5iBWltVpfVSeNNQIZz5e6Hu4GmpwJBAJxFKFWv1VoIXBZEH+bzhAKpKMvd5Pw9KE2GA3XY7SqtBFBh4R6MStbH3F0h+uQZKoNvY+fCZ0tRVOTzXTRqngsCQQDBEFO5RFV68j0sAUEAnrsy79RRRnZQZc1DbdoaSbti0Z8IUU+eo7my8eZO9g1K3Tu6QnbFxrJUdchkdtGDiw2XAkEAganb9/DjMJBbxdUj+eusksQY1+GBtW+C2Y6xEZd6MI54oWfoFqW/m9Xw05dNcxhdXNMBD5sdk+ak3uXuOThB0A==";

    private BackendKeys() {
    }

    /**
     * Undoes MyApplicationLike.generateSecureKey: URL-decodes, RSA-decrypts and splits
     * "JDYP" + Base64(aesKey) + userId. Returns {aesKey, userId}.
     */
    public static String[] unwrapSecureKey(String secureKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(secureKey, "UTF-8"))), "UTF-8");
        if (!plain.startsWith("JDYP")) {
            throw new IllegalArgumentException("not a secure key");
        }
        // Base64 of a 16-byte key is 24 characters; the user id follows.
        String aesKey = new String(Base64.getDecoder().decode(plain.substring(4, 28)), "UTF-8");
        return new String[]{aesKey, plain.substring(28)};
    }
}
