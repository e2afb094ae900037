/*
 * Builds a record-style string from a list of values and a string of semicolon-separated field
 * names, pairing the i-th name with the i-th value.
 */
package com.evvemex.sdk.pays.model;

public final class RecordToStringHelper {

    public static String recordToString(Object[] pojo, Class<?> klass, String fieldNames) {
        // An empty name string yields no pairs, so the output is just the simple class name
        // followed by "[]". For the names "a;b" and the values {1, null}, the result ends in
        // "[a=1, b=null]".
        final String[] arr = fieldNames.length() == 0
                ? new String[0]
                : fieldNames.split(";");

        final StringBuilder sb = new StringBuilder();
        sb.append(klass.getSimpleName()).append("[");

        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i])
                    .append("=")
                    .append(pojo[i]);
            if (i != arr.length - 1)
                sb.append(", ");
        }

        sb.append("]");
        return sb.toString();
    }
}
