package com.google.android.gms.internal.tapandpay;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the TapAndPay SDK's builder of immutable lists ({@link zzax}). */
public final class zzau<E> {
    private final List<E> items = new ArrayList<>();

    public zzau<E> zzb(E item) {
        items.add(item);
        return this;
    }

    public zzax<E> zzc() {
        return new zzax<>(new ArrayList<>(items));
    }
}
