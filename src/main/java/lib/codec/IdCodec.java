/*
 * Encodes and decodes ids under a key. The key is put in front of the text, the UTF-8 bytes are
 * XORed with the repeated key bytes, and the result is written as Base64. decode undoes the XOR
 * and checks the key prefix to tell whether the input was made under that key.
 */
package lib.codec;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * The format of the id files: the key and the text, mixed with the key byte by byte and written
 * as Base64, so an encoding is plain ASCII and only decodes under the key that made it.
 */
public final class IdCodec {

    private IdCodec() {
    }

    public static String encode(String key, String text) {
        return Base64.getEncoder().encodeToString(mix(key, (key + text).getBytes(StandardCharsets.UTF_8)));
    }

    /** Throws IllegalArgumentException when encoded is no encoding made under key. */
    public static String decode(String key, String encoded) {
        // Base64.getDecoder also throws IllegalArgumentException on text that is not Base64, so
        // both kinds of bad input fail with the same type.
        String plain = new String(mix(key, Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        if (!plain.startsWith(key)) {
            throw new IllegalArgumentException("not an id encoded under this key");
        }
        return plain.substring(key.length());
    }

    /** A new random id. */
    public static String generateId(Context context) {
        return UUID.randomUUID().toString();
    }

    private static byte[] mix(String key, byte[] data) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            // Byte i is XORed with key byte i mod key length; with a 3-byte key, data byte 4 uses
            // key byte 1. Applying this twice restores the data, which is how decode reverses
            // encode, and it changes the given array in place.
            data[i] ^= k[i % k.length];
        }
        return data;
    }
}
