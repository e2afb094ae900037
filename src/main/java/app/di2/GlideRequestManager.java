package app.di2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class GlideRequestManager extends v1.k_2 {
    public GlideRequestManager(v1.e_2 glide, q2.h_2 lifecycle, q2.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The casts in j, k and p hold only while the superclass builds its builders through i.
     */
    @Override
    public GlideRequestBuilder<Bitmap> j() {
        return (GlideRequestBuilder<Bitmap>) super.j();
    }

    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> i(Class<ResourceType> resourceClass) {
        // Creates the builder here so every builder from this manager is a GlideRequestBuilder.
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    public GlideRequestBuilder<Drawable> p(String string) {
        return (GlideRequestBuilder<Drawable>) super.p(string);
    }

    @Override
    protected void s(t2.f_2 options) {
        // Stored options are always BitmapRequestOptions. Other types are applied onto a new
        // instance instead of being stored directly.
        if (options instanceof BitmapRequestOptions) {
            super.s(options);
        } else {
            super.s(new BitmapRequestOptions().a(options));
        }
    }
}
