/*
 * Wraps RSA for network payloads. Requests are encrypted with the bundled public key and
 * Base64-encoded, and responses are Base64-decoded and decrypted with the private key.
 */
package org.dalrorix.blocknew.utils.common;

public class DataUtils {

    public static final String TAG = "DataUtils";

    /**
     * RSA1024 私钥
     */
    public static final String DEFAULT_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    /**
     * RSA1024 公钥
     */
    public static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGjhUTiMq3ROV+YdaAp940H7Ah\n" +
            "Rm0DEEOswGwSvMi8MsC6qxMHC7xGcbgQmHvY9xG02XLfHSD6WsR6C7mN4GTyeqxH\n" +
            "C8mr29shRRUWaKQ9oPE3ztwiBraIwFGKZLKClEU7eZdlXvOZkA50W9pRuDQDIzOw\n" +
            "3ASbjW42gt1RfDp/4QIDAQAB\n";

    public static String encodeRequest(String content){
        try {
            // Any failure in key loading or encryption is printed and yields null, so callers
            // receive null instead of an exception.
            return Base64Utils.encode(RSAUtils.encryptData(content, RSAUtils.loadPublicKey(DEFAULT_PUBLIC_KEY)));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String decodeAppResponse(String content){
        // Decoding sits outside the try, so any exception it throws reaches the caller instead of
        // becoming null.
        byte[] bytes = Base64Utils.decode(content);
        try {
            // The decrypted bytes are returned Base64-encoded again, not converted to text.
            return Base64Utils.encode(RSAUtils.decryptData(bytes,RSAUtils.loadPrivateKey(DEFAULT_PRIVATE_KEY)));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
