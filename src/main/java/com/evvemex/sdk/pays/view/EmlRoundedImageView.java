/*
 * An image view that draws bitmap images with rounded corners. Any BitmapDrawable it is given,
 * directly or through a resource id, is rewrapped as a RoundedBitmapDrawable using a radius read
 * once from the XML attributes. setImageResource resolves the resource itself and routes it
 * through setImageDrawable, so resource images get the same rounding, and a failed lookup clears
 * the image.
 */
package com.evvemex.sdk.pays.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.evvemex.sdk.pays.R;

public class EmlRoundedImageView extends AppCompatImageView {

    /**
     * Radius in pixels from the cornerRadius attribute; it stays 0, giving square corners, when
     * the view has no attributes or the attribute is absent.
     */
    private float cornerRadius = 0;

    public EmlRoundedImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public EmlRoundedImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmlRoundedImageView);
            cornerRadius = a.getDimension(R.styleable.EmlRoundedImageView_cornerRadius, cornerRadius);
            a.recycle();

            // The superclass constructor may already have passed an XML src through the overridden
            // setImageDrawable while cornerRadius was still 0, so that drawable is given the real
            // radius here.
            final Drawable drawable = getDrawable();
            if (drawable instanceof RoundedBitmapDrawable) {
                ((RoundedBitmapDrawable) drawable).setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only BitmapDrawables are rounded; other drawable types and null pass through unchanged.
        if (drawable instanceof BitmapDrawable) {
            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), ((BitmapDrawable) drawable).getBitmap());
            roundDrawable.setCornerRadius(cornerRadius);
            super.setImageDrawable(roundDrawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            // Resolving the drawable here, not in the superclass, lets resource bitmaps reach the
            // rounding in setImageDrawable.
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            setImageDrawable(drawable);
        } catch (Exception ex) {
            Log.w(EmlRoundedImageView.class.getSimpleName(), "Unable to find resource: " + resId, ex);
            super.setImageResource(0); // Clears the image
        }
    }
}
