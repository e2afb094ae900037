/*
 * Unchecked payment error carrying a numeric category, an optional code and detail, a fatal flag
 * and extra text. The constructor is private, so instances come only from the static factories.
 * The Type1 and Type2 factories fix the category at 1 or 2 and build a non-fatal error.
 * createWithCategory and the WithDetail factories build a fatal one with no code. equals and
 * hashCode use every field except extra, which only toString shows.
 */
package com.evvemex.sdk.pays.exception;

import java.util.Arrays;
import java.util.Objects;

public class EmlPayException extends RuntimeException {

    private final int category;

    private final int code;

    private final String detail;

    private final boolean fatal;

    private final String extra;

    private EmlPayException(int category, String message, int code, String detail, boolean fatal, String extra) {
        super(message);
        this.category = category;
        this.code = code;
        this.detail = detail;
        this.fatal = fatal;
        this.extra = extra;
    }

    public static EmlPayException createType1(String message) {
        return createType1WithCode(message, 0, null);
    }

    public static EmlPayException createType1WithCode(String message, int code, String detail) {
        return new EmlPayException(1, message, code, detail, false, null);
    }

    /**
     * The second argument is stored as extra, not detail, so getDetail returns null and the result
     * is fatal; only toString shows the text.
     */
    public static EmlPayException createType1WithDetail(String message, String detail) {
        return createWithCategory(1, message, detail);
    }

    public static EmlPayException createType2(String message) {
        return createType2WithCode(message, 0, null);
    }

    public static EmlPayException createType2WithCode(String message, int code, String detail) {
        return new EmlPayException(2, message, code, detail, false, null);
    }

    public static EmlPayException createType2WithDetail(String message, String detail) {
        return createWithCategory(2, message, detail);
    }

    /**
     * Code is 0 and detail null here, so hasCode is false for every exception built this way.
     */
    public static EmlPayException createWithCategory(int category, String message, String extra) {
        return new EmlPayException(category, message, 0, null, true, extra);
    }

    public String getDetail() {
        return detail;
    }

    public int getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        EmlPayException that = (EmlPayException) o;
        // The same fields as hashCode, so equal exceptions hash alike.
        return this.category == that.category && this.code == that.code && this.fatal == that.fatal
                && Objects.equals(this.getMessage(), that.getMessage())
                && Objects.equals(this.detail, that.detail);
    }

    public boolean isFatal() {
        return fatal;
    }

    /**
     * A code of 0, as the plain factories set, counts as no code, and so does a negative code.
     */
    public boolean hasCode() {
        return code > 0;
    }

    @Override
    public int hashCode() {
        int message = getMessage() == null ? 0 : getMessage().hashCode();
        int d = detail == null ? 0 : detail.hashCode();
        int f = fatal ? 1 : 0;
        return Arrays.hashCode(new int[] { category, code, message, d, f });
    }

    /**
     * Example: createWithCategory(3, "Timeout", "retry") prints "EmlPayException: Timeout retry";
     * a null message drops its text but keeps the prefix.
     */
    @Override
    public String toString() {
        String localizedMessage = getLocalizedMessage();
        StringBuilder buffer = new StringBuilder();
        buffer.append("EmlPayException: ");
        if (localizedMessage != null) {
            buffer.append(localizedMessage);
        }
        if (extra != null) {
            buffer.append(" ");
            buffer.append(extra);
        }
        return buffer.toString();
    }
}
