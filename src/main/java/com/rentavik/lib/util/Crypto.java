/*
 * Encrypts and decrypts strings with a key string. Both directions build the same cipher from the
 * key's SHA-256 digest. Encryption turns UTF-8 bytes into Base64 text, and decryption turns Base64
 * back into UTF-8 text. Decrypting needs the same key string that was used to encrypt, because
 * both the key and the IV come from it.
 */
package com.rentavik.lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) keyed from the SHA-256 of the key string; the cipher text is Base64.
 */
final class Crypto {

    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        // The 32-byte digest is split in two: bytes 0 to 15 become the AES-128 key and bytes 16 to
        // 31 the CBC IV, so one key string fixes both.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(hash, 16, 16));
        return cipher;
    }

    static String encrypt(String data, String key) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
        // NO_WRAP gives a single line of Base64 with no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    static String decrypt(String data, String key) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Text that is not valid Base64 throws IllegalArgumentException from Base64.decode, and
        // bad padding after decryption throws BadPaddingException.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }

    private Crypto() {
    }
}
