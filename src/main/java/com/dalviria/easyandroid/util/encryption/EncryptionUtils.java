/*
 * Encodes a string's UTF-8 bytes with Android's Base64, so the result holds only letters, digits,
 * '-' and '_', with no '=' padding and no line breaks.
 */
package com.dalviria.easyandroid.util.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptionUtils {

    /** The text encoded for a URL path: URL-safe Base64 without padding or line breaks. */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
