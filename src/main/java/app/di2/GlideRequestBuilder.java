package app.di2;

import android.content.Context;
import android.graphics.Bitmap;

public class GlideRequestBuilder<TranscodeType> extends v1.j_2<TranscodeType> implements Cloneable {
    /**
     * Package-private; GlideRequestManager.i is the place that creates it.
     */
    GlideRequestBuilder(v1.e_2 glide, v1.k_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Every override only narrows the return type so chained calls keep the builder type. Because
     * of erasure, each cast checks GlideRequestBuilder but never TranscodeType. A superclass
     * result of another class would throw ClassCastException.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Cloneable is declared so the inherited clone keeps this class as the runtime type.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n0(t2.e_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.n0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A0(t2.e_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(requestListener);
    }

    /**
     * Accepts any model object. The String overload C0 exists alongside it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> B0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.B0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> C0(String url) {
        return (GlideRequestBuilder<TranscodeType>) super.C0(url);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U() {
        return (GlideRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>) super.V();
    }

    /**
     * Width and height go to the superclass unchanged; any checks on them happen there.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> Y(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(t2.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0(v1.i_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> e0(z1.f_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(z1.e_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(skip);
    }

    /**
     * Only Bitmap transformations are accepted, whatever TranscodeType is.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> k0(z1.j_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(skip);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(k2.j_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(c2.a_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.h(key);
    }
}
