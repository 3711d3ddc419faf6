package com.dorlera.automobile.commonbusiness;

/**
 * Constants shared by the business modules: the token a session carries before login and the RSA
 * public key that wraps the per-session AES key (see MyApplicationLike.generateSecureKey).
 */
public class SOConstants {

    private static final String DEFAULT_TOKEN = "JDYP_GUEST_TOKEN";

    /** X.509 (DER, Base64) RSA public key; the server holds the private half. */
    private static final String RSA_PUBLIC_SECRET =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD0N7cv8VLSIghbccqbzTdNhIQskGdC69xs3koF8OM3hrGkACcJ4EHegJWmEtYpLuLsAMZzWe2RMoIiLugNfDswAnfclwCnxQQJ3q8fDIlCOIvPlbURiYJo6bYtaP0dQzyrRBJ6rDBB98GBa8eiff1QSA+EMSP47undcOig2c5OMQIDAQAB";

    public static String getDefaultToken() {
        return DEFAULT_TOKEN;
    }

    public static String getRSAPublicSecret() {
        return RSA_PUBLIC_SECRET;
    }
}
