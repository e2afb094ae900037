/*
 * Turns a null string into an empty one; other values pass through unchanged.
 */
package util;

public final class StringDefaults {
    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
