package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

import e4.Logger;

import f4.ResponseValidator;

import i4.AppearanceConfig;

import ie.z_2;

import n8.b_2;
import n8.q_2;
import n8.r_2;

abstract class BaseCardProvider {

    final Logger logger;
    private final ResponseValidator mapper;
    final q_2 ioScheduler;
    final q_2 mainScheduler;
    final AccountApi config;

    BaseCardProvider(AccountApi config,
                                   q_2 ioScheduler,
                                   q_2 mainScheduler,
                                   ResponseValidator optionToSingleMapper,
                                   Logger logger) {
        this.config = config;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.mapper = optionToSingleMapper;
        this.logger = logger;
    }

    /**
     * Falls back to the colorIdFirst resource when the theme has no colorAccent. The TypedArray is
     * recycled after the single read.
     */
    private Integer getDefaultAccentColor(Activity activity) {
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = typedArray.getColor(0, ContextCompat.getColor(activity, ColorResIds.colorIdFirst));
        typedArray.recycle();
        return color;
    }

    /**
     * Precedence runs as follows: explicit colour, then colour resource, then the theme's
     * colorAccent. A null appearance goes straight to the theme default.
     */
    int getAccentColor(AppearanceConfig appearance, Activity activity) {
        return appearance != null
                ? appearance.getAccentColor() != null
                    ? appearance.getAccentColor()
                    : appearance.getAccentColorRes() != null
                        ? ContextCompat.getColor(activity, appearance.getAccentColorRes())
                        : getDefaultAccentColor(activity)
                : getDefaultAccentColor(activity);
    }

    b_2 applySchedulers(b_2 completable) {
        return completable.A(ioScheduler)
                .u(mainScheduler);
    }

    <T, M extends T> r_2<T> applyOptionalSchedulers(r_2<z_2<M>> source) {
        return source
                .A(ioScheduler)
                .u(mainScheduler)
                .k(mapper::validate)
                .t(z_2::a);
    }
}
