/*
 * Glide RequestManager subclass that makes each builder it hands out a GlideRequestBuilder and
 * each option set passed to setRequestOptions a BitmapRequestOptions. as() builds the builder
 * directly, and the casts in asBitmap, asDrawable and load depend on it.
 */
package app.di2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class GlideRequestManager extends com.bumptech.glide.RequestManager {
    public GlideRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The casts in asBitmap, asDrawable and load hold only while the superclass builds its builders
     * through as.
     */
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Uses the superclass's glide and context fields and passes this manager as the builder's
        // RequestManager.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof BitmapRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain RequestOptions is copied into a fresh BitmapRequestOptions through apply, so
            // the superclass stores the subclass even when the caller passed the base type. The
            // caller's object itself is not stored.
            super.setRequestOptions(new BitmapRequestOptions().apply(options));
        }
    }
}
