/*
 * A single static method that keeps no state between calls: it derives the AES key from the
 * session key string, encrypts the text under a fresh IV and packs both into one string.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the payload of a user's payment QR code with the key the server gives every session,
 * so that only the app's scanner (com.payapp.utils.Decryptor) can read it back. Format: AES/CBC
 * with PKCS5 padding under the first 16 bytes of SHA-256(key); a random 16-byte IV is put before
 * the cipher text and the whole is Base64 encoded (no line breaks).
 */
public class TextEncoder {

    public static String encode(String key, String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Cutting the 32-byte digest down to 16 bytes gives an AES-128 key, whatever the length of
        // the session key.
        SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        byte[] iv = new byte[16];
        // A fresh IV per call makes the same text encrypt differently each time, so a receiver
        // must take it from the first 16 decoded bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // Example: a 20-byte text pads to 32 bytes of cipher text, so out is 48 bytes and the
        // Base64 string is 64 characters long.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
