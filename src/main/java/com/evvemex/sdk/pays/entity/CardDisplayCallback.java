package com.evvemex.sdk.pays.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Card image and text colour for the card-details screen.
 */
public interface CardDisplayCallback extends DisplaySettings {
    String getCardImageUrl();

    Bitmap getCardImage();

    Integer getCardImageDrawableRes();

    Drawable getCardImageDrawable();

    Integer getCardForegroundColorRes();

    Integer getCardForegroundColor();
}
