package app.di2;

import android.graphics.Bitmap;

/**
 * Each override only narrows the return type to this class so chained calls keep it. A cast holds
 * only while the superclass returns an object of this class, and otherwise throws
 * ClassCastException.
 */
public final class BitmapRequestOptions extends t2.f_2 implements Cloneable {
    @Override
    public BitmapRequestOptions d() {
        return (BitmapRequestOptions) super.d();
    }

    @Override
    public BitmapRequestOptions clone() {
        // Cloneable is declared so the inherited clone can copy the object and keep this class as
        // the runtime type.
        return (BitmapRequestOptions) super.clone();
    }

    @Override
    public BitmapRequestOptions T() {
        return (BitmapRequestOptions) super.T();
    }

    @Override
    public BitmapRequestOptions U() {
        return (BitmapRequestOptions) super.U();
    }

    @Override
    public BitmapRequestOptions V() {
        return (BitmapRequestOptions) super.V();
    }

    @Override
    public BitmapRequestOptions a(t2.a_2<?> options) {
        return (BitmapRequestOptions) super.a(options);
    }

    @Override
    public BitmapRequestOptions Z(int resourceId) {
        return (BitmapRequestOptions) super.Z(resourceId);
    }

    @Override
    public BitmapRequestOptions a0(v1.i_2 priority) {
        return (BitmapRequestOptions) super.a0(priority);
    }

    @Override
    public <Y> BitmapRequestOptions e0(z1.f_2<Y> option, Y value) {
        return (BitmapRequestOptions) super.e0(option, value);
    }

    @Override
    public BitmapRequestOptions f0(z1.e_2 strategy) {
        return (BitmapRequestOptions) super.f0(strategy);
    }

    @Override
    public BitmapRequestOptions g0(float sizeMultiplier) {
        return (BitmapRequestOptions) super.g0(sizeMultiplier);
    }

    @Override
    public BitmapRequestOptions h0(boolean skip) {
        return (BitmapRequestOptions) super.h0(skip);
    }

    @Override
    public BitmapRequestOptions k0(z1.j_2<Bitmap> transformation) {
        return (BitmapRequestOptions) super.k0(transformation);
    }

    @Override
    public BitmapRequestOptions m0(boolean skip) {
        return (BitmapRequestOptions) super.m0(skip);
    }

    @Override
    public BitmapRequestOptions i(k2.j_2 downsampleStrategy) {
        return (BitmapRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public BitmapRequestOptions k(int resourceId) {
        return (BitmapRequestOptions) super.k(resourceId);
    }

    @Override
    public BitmapRequestOptions f(Class<?> resourceClass) {
        return (BitmapRequestOptions) super.f(resourceClass);
    }

    @Override
    public BitmapRequestOptions h(c2.a_2 key) {
        return (BitmapRequestOptions) super.h(key);
    }

    @Override
    public BitmapRequestOptions S() {
        return (BitmapRequestOptions) super.S();
    }

    @Override
    public BitmapRequestOptions Y(int width, int height) {
        return (BitmapRequestOptions) super.Y(width, height);
    }
}
