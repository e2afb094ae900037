/*
 * Combines four values into one hash with the multiply-by-31 chain. Objects.hashCode makes a null
 * add 0, so four nulls give 0.
 */
package com.evvemex.sdk.pays.model;

import java.util.Objects;

public final class RecordHashHelper {

    public static int recordHashCode(Object object1, Object object2, Object object3, Object object4) {
        int result = Objects.hashCode(object1);
        result = 31 * result + Objects.hashCode(object2);
        result = 31 * result + Objects.hashCode(object3);
        result = 31 * result + Objects.hashCode(object4);
        return result;
    }
}
