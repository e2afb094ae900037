/*
 * Base for the SDK's screens. onCreate draws edge to edge, marks the window secure, inflates the
 * subclass layout, reads account data from the intent extras and then builds the views. Back
 * presses and taps on the root view both lead to requestClose, which calls the subclass's
 * onCloseRequested. Rx subscriptions that subclasses add are collected here and disposed in
 * onDestroy.
 */
package com.evvemex.sdk.pays;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import anim.Animations;

import core.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

abstract class PaymentBaseActivity extends AppCompatActivity {

    /**
     * Created only after onCreate finds extras, so addSubscription must not be called before that
     * point or when onCreate finished early.
     */
    private CompositeDisposable disposables;

    protected Logger logger;
    private ProgressBar progressBar;

    protected String customerId;
    protected String externalAccountId;
    protected String processor;
    protected int accentColor;

    abstract int getLayoutResId();

    /**
     * Pads the view by the system bar insets plus the extra padding on each side; for example, a
     * 24 px status bar with 16 px of padding gives 40 px of top padding. Returning CONSUMED stops
     * the insets from reaching child views.
     */
    private static WindowInsetsCompat applyWindowInsets(int additionalPadding, View v, WindowInsetsCompat insets) {
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(barInsets.left + additionalPadding, barInsets.top + additionalPadding, barInsets.right + additionalPadding, barInsets.bottom + additionalPadding);
        return WindowInsetsCompat.CONSUMED;
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Window window = this.getWindow();

        if (imm != null && window != null) {
            // peekDecorView returns null instead of creating the decor view when it does not exist
            // yet, so this never forces a view to be built.
            View view = window.peekDecorView();

            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    protected void readExtras(Bundle extras) {
        customerId = extras.getString("cid");
        externalAccountId = extras.getString("eaid");
        processor = extras.getString("processor");
        // getInt yields 0 when the key is absent, and 0 is a fully transparent color for the
        // progress tint.
        accentColor = extras.getInt("accentColor");
    }

    protected void setLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void onBackPressed() {
        // By default super finishes the activity, and the subclass's onCloseRequested runs after
        // that.
        super.onBackPressed();
        requestClose();
    }

    abstract void onCloseRequested();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(getLayoutResId());

        Bundle extras = getIntent().getExtras();
        // logger is read here, so setLogger must have run before onCreate reaches this point.
        if (extras == null) {
            logger.error("No extras passed to " + this.getClass().getSimpleName());
            finish();
            return;
        }

        disposables = new CompositeDisposable();
        // readExtras must come before setupViews, because the progress bar is tinted with
        // accentColor.
        readExtras(extras);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Animations.cancelAll();
        if (disposables != null) {
            disposables.dispose();
        }
        // Nulling the bar turns later showProgress and hideProgress calls into no-ops.
        progressBar = null;
    }

    private void onRootClick(View view) {
        requestClose();
    }

    protected void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void setupViews() {
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setOnClickListener(this::onRootClick);
        }
        // The layout must contain R.id.progress, which is dereferenced on the next line; R.id.root
        // is optional.
        progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        View content = findViewById(R.id.content);
        int defPad = getResources().getDimensionPixelSize(DimenResIds.paysContentPadding);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> applyWindowInsets(defPad, v, windowInsets));
    }

    protected void requestClose() {
        onCloseRequested();
    }

    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }
}
