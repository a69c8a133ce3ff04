/*
 * Converts Base64 key text into JCA key objects and runs a single RSA block with PKCS#1 v1.5
 * padding. A new Cipher is made on every call, so the static methods share no cipher state between
 * threads. encryptData encodes its String input as UTF-8, while decryptData returns raw bytes for
 * the caller to decode.
 */
package org.dalrorix.blocknew.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 padding) on java.security for DataUtils: keys are read from Base64 text, a public key
 * in X.509 form and a private key in PKCS#8 form.
 */
public class RSAUtils {

    private static final String RSA = "RSA";
    /**
     * With PKCS#1 v1.5 padding, 11 bytes of each block go to padding, so a 2048-bit key encrypts
     * at most 245 bytes and doFinal throws on longer input.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
    }

    public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
        return KeyFactory.getInstance(RSA).generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
    }

    public static byte[] encryptData(String data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The length limit counts UTF-8 bytes, and a Chinese character usually takes 3 of them.
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decryptData(byte[] data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
}
