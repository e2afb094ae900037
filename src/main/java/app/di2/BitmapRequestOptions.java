/*
 * Subclass of Glide's RequestOptions in which each shown override calls the superclass method and
 * casts the result back, so chained calls keep the BitmapRequestOptions type.
 * GlideRequestManager.setRequestOptions converts other RequestOptions into this class, so options
 * stored through that method are of this class.
 */
package app.di2;

import android.graphics.Bitmap;

public final class BitmapRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    public BitmapRequestOptions autoClone() {
        // autoClone makes later changes run on copies instead of failing once locked. The copy
        // must still be a BitmapRequestOptions for the cast to succeed.
        return (BitmapRequestOptions) super.autoClone();
    }

    @Override
    public BitmapRequestOptions clone() {
        // The cast depends on the superclass copy keeping the runtime class, which a copy made
        // through Object.clone does.
        return (BitmapRequestOptions) super.clone();
    }

    @Override
    public BitmapRequestOptions optionalCenterCrop() {
        return (BitmapRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public BitmapRequestOptions optionalCenterInside() {
        return (BitmapRequestOptions) super.optionalCenterInside();
    }

    @Override
    public BitmapRequestOptions optionalFitCenter() {
        return (BitmapRequestOptions) super.optionalFitCenter();
    }

    @Override
    public BitmapRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // apply merges the explicitly set values of the given options into these ones.
        // GlideRequestManager uses this call to copy a plain RequestOptions into a new
        // BitmapRequestOptions.
        return (BitmapRequestOptions) super.apply(options);
    }

    @Override
    public BitmapRequestOptions placeholder(int resourceId) {
        return (BitmapRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public BitmapRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (BitmapRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> BitmapRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        // The type parameter Y ties the value to its Option, so a mismatched pair fails to
        // compile.
        return (BitmapRequestOptions) super.set(option, value);
    }

    @Override
    public BitmapRequestOptions signature(com.bumptech.glide.load.Key strategy) {
        return (BitmapRequestOptions) super.signature(strategy);
    }

    @Override
    public BitmapRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (BitmapRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BitmapRequestOptions skipMemoryCache(boolean skip) {
        return (BitmapRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public BitmapRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Only a Transformation over Bitmap is accepted here.
        return (BitmapRequestOptions) super.transform(transformation);
    }

    @Override
    public BitmapRequestOptions useAnimationPool(boolean skip) {
        return (BitmapRequestOptions) super.useAnimationPool(skip);
    }

    @Override
    public BitmapRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (BitmapRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public BitmapRequestOptions error(int resourceId) {
        return (BitmapRequestOptions) super.error(resourceId);
    }

    @Override
    public BitmapRequestOptions decode(Class<?> resourceClass) {
        return (BitmapRequestOptions) super.decode(resourceClass);
    }

    @Override
    public BitmapRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy key) {
        return (BitmapRequestOptions) super.diskCacheStrategy(key);
    }

    @Override
    public BitmapRequestOptions lock() {
        // After lock, a later setter on this object throws IllegalStateException unless autoClone
        // was called first.
        return (BitmapRequestOptions) super.lock();
    }

    @Override
    public BitmapRequestOptions override(int width, int height) {
        // Width and height are pixel sizes that replace the target's measured size.
        return (BitmapRequestOptions) super.override(width, height);
    }
}
