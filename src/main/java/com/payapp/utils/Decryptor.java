/*
 * Splits the decoded bytes into an IV and cipher text, derives an AES-128 key from the hashed
 * passphrase and decrypts. The single catch turns every failure along the way into null.
 */
package com.payapp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads back a payment QR code payload written by app.util.TextEncoder: Base64 of a 16-byte IV
 * followed by AES/CBC/PKCS5 cipher text under the first 16 bytes of SHA-256(key).
 */
public class Decryptor {

    /**
     * @return the plain text, or null when the text is not a payload encrypted with this key
     */
    public static String decrypt(String key, String text) {
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            // At least 17 bytes are needed: 16 for the IV plus some cipher text. With PKCS5
            // padding a valid payload is 16 + 16n bytes, e.g. 32 for a plain text under 16 bytes.
            if (data.length <= 16) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(data, 0, 16));
            byte[] plain = cipher.doFinal(data, 16, data.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
