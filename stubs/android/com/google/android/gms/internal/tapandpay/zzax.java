package com.google.android.gms.internal.tapandpay;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the TapAndPay SDK's immutable list. */
public final class zzax<E> extends AbstractList<E> {
    private final List<E> items;

    zzax(List<E> items) {
        this.items = items;
    }

    public static <E> zzax<E> zzi() {
        return new zzax<>(Collections.emptyList());
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
