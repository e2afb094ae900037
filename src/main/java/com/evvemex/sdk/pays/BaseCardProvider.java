/*
 * Shared base for providers that call the account API. It holds the API, the IO and main
 * schedulers and a response handler, and it resolves the accent color for the UI. It also wraps Rx
 * sources so that work runs on the IO scheduler and results arrive on the main one.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

import com.evvemex.sdk.pays.entity.DisplaySettings;

import core.Logger;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import network.ResponseHandler;

import retrofit2.Response;

abstract class BaseCardProvider {

    final Logger logger;
    private final ResponseHandler mapper;
    final Scheduler ioScheduler;
    final Scheduler mainScheduler;
    final AccountApi api;

    BaseCardProvider(AccountApi api,
                                   Scheduler ioScheduler,
                                   Scheduler mainScheduler,
                                   ResponseHandler responseHandler,
                                   Logger logger) {
        this.api = api;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.mapper = responseHandler;
        this.logger = logger;
    }

    /**
     * Falls back to paysAccentDefault when the theme has no colorAccent. The TypedArray is
     * recycled after the single read.
     */
    private Integer getDefaultAccentColor(Activity activity) {
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // If the theme does not define colorAccent, getColor returns the paysAccentDefault color
        // passed as the fallback.
        int color = typedArray.getColor(0, ContextCompat.getColor(activity, ColorResIds.paysAccentDefault));
        typedArray.recycle();
        return color;
    }

    /**
     * Precedence: an explicit color int, then a color resource, then the theme's colorAccent, then
     * paysAccentDefault; a null DisplaySettings goes straight to the theme lookup.
     */
    int getAccentColor(DisplaySettings appearance, Activity activity) {
        return appearance != null
                ? appearance.getAccentColor() != null
                    ? appearance.getAccentColor()
                    : appearance.getAccentColorRes() != null
                        ? ContextCompat.getColor(activity, appearance.getAccentColorRes())
                        : getDefaultAccentColor(activity)
                : getDefaultAccentColor(activity);
    }

    Completable applySchedulers(Completable completable) {
        return completable.subscribeOn(ioScheduler)
                .observeOn(mainScheduler);
    }

    <T, M extends T> Single<T> applyOptionalSchedulers(Single<Response<M>> source) {
        // The response handler sees the full Response on the main scheduler before the body is
        // taken, and anything it throws fails the Single. A null body also fails it, since
        // RxJava's map rejects null values. The body type M is widened to T.
        return source
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSuccess(mapper::handle)
                .map(Response::body);
    }
}
