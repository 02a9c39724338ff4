package com.fn.utils.core.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over Base64 text. The key and IV strings are taken as UTF-8 bytes, cut or
 * zero-padded to 16 bytes.
 */
public class SimpleCrypto {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public SimpleCrypto(String key, String iv) {
        this.key = new SecretKeySpec(toBlock(key), "AES");
        this.iv = new IvParameterSpec(toBlock(iv));
    }

    public byte[] decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // A wrong key, IV or data usually fails the padding check and throws.
        return cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
    }

    private static byte[] toBlock(String text) {
        // Bytes past 16 are dropped, so two keys sharing their first 16 bytes act the same.
        return Arrays.copyOf(text.getBytes(Charset.forName("UTF-8")), 16);
    }
}
