/*
 * Static helpers: null-or-empty tests, a fixed-length test, Base64 without line breaks, UTF-8
 * encoding, and a run-if-present callback; the private constructor prevents instances.
 */
package core;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * String and byte helpers shared by the SDKs.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Gives the same result as isNullOrEmpty; whitespace such as " " does not count as empty.
     */
    public static boolean isEmpty(@Nullable String value) {
        return isNullOrEmpty(value);
    }

    /**
     * True for null or any other length: with length 4, "1234" gives false, while "123" and
     * "12345" give true.
     */
    public static boolean isInvalidLength(@Nullable String value, int length) {
        return value == null || value.length() != length;
    }

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks, so the result fits on one line in a header or JSON
        // field.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Null or "" gives an empty array.
     */
    public static byte[] decode(@Nullable String value) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input.
        return isNullOrEmpty(value) ? new byte[0] : Base64.decode(value, Base64.NO_WRAP);
    }

    public static byte[] toBytes(String value) {
        // value must not be null; fixing UTF-8 makes the bytes independent of the platform's
        // default charset.
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public static void ifPresent(@Nullable String value, Consumer<String> action) {
        // The action runs only for non-null, non-empty text; "" is skipped.
        if (!isNullOrEmpty(value)) action.accept(value);
    }
}
