/*
 * Keeps strings in a private SharedPreferences file, encrypted with AES/CBC/PKCS5Padding under a
 * 256-bit key that is the SHA-256 digest of secureKey. Each put draws a fresh random 16-byte IV
 * and stores it as hex in front of the hex ciphertext, and getString splits that prefix off again
 * to decrypt. When encryptKeys is set, key names go through the same cipher with one IV derived
 * from the file name and secureKey, so a given name always maps to the same stored key.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences of the given name whose values, and key names when encryptKeys is true, are
 * stored AES-encrypted with a key derived from secureKey.
 */
public class SecurePreferences {
    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec secretKey;
    // Key names must encrypt the same way every time to be found again, so they use a fixed IV.
    private final IvParameterSpec keyNameIv;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        // SHA-256 yields 32 bytes, so the key is always AES-256.
        this.secretKey = new SecretKeySpec(sha256(secureKey), "AES");
        // The digest is cut to its first 16 bytes because a CBC IV must be exactly one 16-byte AES
        // block.
        this.keyNameIv = new IvParameterSpec(Arrays.copyOf(sha256(preferenceName + secureKey), 16));
    }

    /**
     * Returns null for a missing key, or for a value that does not decrypt.
     */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        if (stored == null) {
            return null;
        }
        try {
            // The first 32 characters are the hex of the 16-byte IV written by put. A shorter or
            // damaged entry, bad hex or a wrong secureKey ends in the catch below as null rather
            // than an exception.
            IvParameterSpec iv = new IvParameterSpec(WcwHelper.hexToByte(stored.substring(0, 32)));
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(WcwHelper.hexToByte(stored.substring(32))), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String key, String value) {
        byte[] ivBytes = new byte[16];
        new SecureRandom().nextBytes(ivBytes);
        preferences.edit().putString(toKey(key), WcwHelper.bytesToHex(ivBytes) + encrypt(value, new IvParameterSpec(ivBytes))).apply();
    }

    public void removeValue(String key) {
        preferences.edit().remove(toKey(key)).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    private String toKey(String key) {
        return encryptKeys ? encrypt(key, keyNameIv) : key;
    }

    private String encrypt(String text, IvParameterSpec iv) {
        try {
            return WcwHelper.bytesToHex(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode, IvParameterSpec iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, iv);
        return cipher;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
