/*
 * Holds how a card should be drawn: an image given as a URL, Bitmap, Drawable or drawable resource
 * id, and a foreground colour given as a colour value or a colour resource id. Values are set
 * through the nested Builder. Its methods write into the model held by its InternalBuilder base
 * through static package-level setters and return the builder for chaining. The model stores every
 * option it is given and does not pick one; getters return null for any option never set.
 */
package com.evvemex.sdk.pays.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evvemex.sdk.pays.entity.CardDisplayCallback;

/**
 * Model class for requesting to display Card information
 */
public class CardDisplayModel extends DisplayModel implements CardDisplayCallback {

    private String cardImageUrl;

    private Bitmap cardImage;

    /**
     * Integer rather than int so null can mean no resource was given; the builder boxes its int
     * argument with Integer.valueOf.
     */
    private Integer cardImageDrawableRes;

    private Drawable cardImageDrawable;

    private Integer cardForegroundColorRes;

    private Integer cardForegroundColor;

    @Override
    public Integer getCardForegroundColor() {
        return cardForegroundColor;
    }

    @Override
    public Integer getCardForegroundColorRes() {
        return cardForegroundColorRes;
    }

    @Override
    public Bitmap getCardImage() {
        return cardImage;
    }

    @Override
    public Drawable getCardImageDrawable() {
        return cardImageDrawable;
    }

    @Override
    public Integer getCardImageDrawableRes() {
        return cardImageDrawableRes;
    }

    @Override
    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public static class Builder extends InternalBuilder<Builder, CardDisplayModel> {

        /**
         * Passes the model class to InternalBuilder; the setters below write to the inherited
         * model field.
         */
        public Builder() {
            super(CardDisplayModel.class);
        }

        public Builder cardForegroundColor(int color) {
            CardDisplayModel.setCardForegroundColor(model, Integer.valueOf(color));
            return this;
        }

        public Builder cardForegroundColorRes(int colorRes) {
            CardDisplayModel.setCardForegroundColorRes(model, Integer.valueOf(colorRes));
            return this;
        }

        public Builder cardImage(Bitmap image) {
            CardDisplayModel.setCardImage(model, image);
            return this;
        }

        public Builder cardImageDrawable(Drawable image) {
            CardDisplayModel.setCardImageDrawable(model, image);
            return this;
        }

        public Builder cardImageDrawableRes(int cardImageDrawableRes) {
            CardDisplayModel.setCardImageDrawableRes(model, Integer.valueOf(cardImageDrawableRes));
            return this;
        }

        public Builder cardImageUrl(String cardImageUrl) {
            CardDisplayModel.setCardImageUrl(model, cardImageUrl);
            return this;
        }
    }

    /**
     * Static and package-private, so code in this package can also change a built model; the value
     * is stored as given, and null clears it.
     */
    static void setCardForegroundColor(CardDisplayModel model, Integer cardForegroundColor) {
        model.cardForegroundColor = cardForegroundColor;
    }

    static void setCardForegroundColorRes(CardDisplayModel model, Integer cardForegroundColorRes) {
        model.cardForegroundColorRes = cardForegroundColorRes;
    }

    static void setCardImage(CardDisplayModel model, Bitmap cardImage) {
        model.cardImage = cardImage;
    }

    static void setCardImageDrawable(CardDisplayModel model, Drawable cardImageDrawable) {
        model.cardImageDrawable = cardImageDrawable;
    }

    static void setCardImageDrawableRes(CardDisplayModel model, Integer cardImageDrawableRes) {
        model.cardImageDrawableRes = cardImageDrawableRes;
    }

    static void setCardImageUrl(CardDisplayModel model, String cardImageUrl) {
        model.cardImageUrl = cardImageUrl;
    }
}
