/*
 * Holds optional accent color settings, exposed through the DisplaySettings interface and filled
 * in by a fluent builder. Builder passes DisplayModel.class to InternalBuilder, which creates the
 * instance by reflection. Each setter writes into that one instance and returns the builder, and
 * build hands back the same instance, not a copy, so setters called after build still change it.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.DisplaySettings;

@SuppressWarnings("unused")
public class DisplayModel implements DisplaySettings {

    /**
     * Boxed Integer, so a value that was never set reads as null rather than 0.
     */
    Integer accentColor;

    Integer accentColorRes;

    @Override
    public Integer getAccentColor() {
        return accentColor;
    }

    @Override
    public Integer getAccentColorRes() {
        return accentColorRes;
    }

    public static class Builder
            extends InternalBuilder<Builder, DisplayModel> {

        public Builder() {
            super(DisplayModel.class);
        }
    }

    static class InternalBuilder<B extends InternalBuilder, T extends DisplayModel> {

        T model;

        InternalBuilder(Class<T> tClass) {
            try {
                model = tClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        public B accentColor(int accentColor) {
            model.accentColor = accentColor;
            return (B) this;
        }

        public B accentColorRes(int accentColorRes) {
            model.accentColorRes = accentColorRes;
            return (B) this;
        }

        public T build() {
            return model;
        }
    }
}
