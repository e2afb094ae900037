/*
 * Holds typed references to the views of the fragment_home layout under a CoordinatorLayout root.
 * These include a card ViewPager with its CirclePageIndicator, a RecyclerView, an AppBarLayout,
 * two SwipeView panels with their buttons and dismiss icons, a tip area and a settings button.
 * inflate builds the layout and hands the root to bind, which looks up fourteen children by ID and
 * stops with NullPointerException at the first one that is absent. The root is bound twice, as
 * rootView behind getRoot and as the public rootCoordinator, and both are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evvemex.app.R;
import com.evvemex.app.view.widget.RoundedImageView;
import com.evvemex.app.view.widget.SwipeView;
import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.CirclePageIndicator;

public final class HomeBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final AppCompatTextView addWalletButton;

    public final SwipeView addWalletSwipeView;

    public final AppBarLayout appBarLayout;

    public final AppCompatTextView cardDetailsButton;

    public final SwipeView cardDetailsSwipeView;

    public final FrameLayout cardDetailsTipView;

    public final ViewPager cardPager;

    /**
     * Not looked up by ID: bind sets it from a cast of rootView, so it is the root itself.
     */
    public final CoordinatorLayout rootCoordinator;

    public final ImageView dismissCardDetailsButton;

    public final ImageView dismissWalletButton;

    public final CirclePageIndicator pagerIndicator;

    public final RecyclerView recyclerView;

    public final ImageView settingsButton;

    public final RoundedImageView tipCardView;

    public final ImageView tipCloseButton;

    /**
     * Private so that only bind builds instances, after it has checked every looked-up view for
     * null.
     */
    private HomeBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppCompatTextView addWalletButton, @NonNull SwipeView addWalletSwipeView,
            @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView cardDetailsButton,
            @NonNull SwipeView cardDetailsSwipeView, @NonNull FrameLayout cardDetailsTipView,
            @NonNull ViewPager cardPager, @NonNull CoordinatorLayout rootCoordinator,
            @NonNull ImageView dismissCardDetailsButton, @NonNull ImageView dismissWalletButton,
            @NonNull CirclePageIndicator pagerIndicator, @NonNull RecyclerView recyclerView,
            @NonNull ImageView settingsButton, @NonNull RoundedImageView tipCardView,
            @NonNull ImageView tipCloseButton) {
        this.rootView = rootView;
        this.addWalletButton = addWalletButton;
        this.addWalletSwipeView = addWalletSwipeView;
        this.appBarLayout = appBarLayout;
        this.cardDetailsButton = cardDetailsButton;
        this.cardDetailsSwipeView = cardDetailsSwipeView;
        this.cardDetailsTipView = cardDetailsTipView;
        this.cardPager = cardPager;
        this.rootCoordinator = rootCoordinator;
        this.dismissCardDetailsButton = dismissCardDetailsButton;
        this.dismissWalletButton = dismissWalletButton;
        this.pagerIndicator = pagerIndicator;
        this.recyclerView = recyclerView;
        this.settingsButton = settingsButton;
        this.tipCardView = tipCardView;
        this.tipCloseButton = tipCloseButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_home with parent supplying layout params but attachToRoot false. The root
     * is then added by addView only when attachToParent is true, which requires a non-null parent,
     * and it is bound afterwards.
     */
    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches below rootView's children and returns null when rootView is not a
     * ViewGroup. Each result is assigned to a typed local, so a view found under the right ID but
     * of another class throws ClassCastException instead of breaking out to the missing-view
     * message.
     */
    @NonNull
    public static HomeBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first one missing is reported by its ID.
        int id;
        // id is set before each lookup so that a break leaves the failed ID for the throw below.
        // The order is fixed, so if addWalletButton and tipCloseButton were both absent, only
        // addWalletButton would be named.
        missingId: {
            id = R.id.addWalletButton;
            AppCompatTextView addWalletButton = ViewBindings.findChildViewById(rootView, id);
            if (addWalletButton == null) {
                break missingId;
            }

            id = R.id.addWalletSwipeView;
            SwipeView addWalletSwipeView = ViewBindings.findChildViewById(rootView, id);
            if (addWalletSwipeView == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.cardDetailsButton;
            AppCompatTextView cardDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (cardDetailsButton == null) {
                break missingId;
            }

            id = R.id.cardDetailsSwipeView;
            SwipeView cardDetailsSwipeView = ViewBindings.findChildViewById(rootView, id);
            if (cardDetailsSwipeView == null) {
                break missingId;
            }

            id = R.id.cardDetailsTipView;
            FrameLayout cardDetailsTipView = ViewBindings.findChildViewById(rootView, id);
            if (cardDetailsTipView == null) {
                break missingId;
            }

            id = R.id.cardPager;
            ViewPager cardPager = ViewBindings.findChildViewById(rootView, id);
            if (cardPager == null) {
                break missingId;
            }

            // Taken from rootView by cast, because findChildViewById never matches the root
            // itself. The cast runs before the remaining lookups, so a ViewGroup root that is not
            // a CoordinatorLayout throws ClassCastException here even if later views are also
            // missing.
            CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

            id = R.id.dismissCardDetailsButton;
            ImageView dismissCardDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissCardDetailsButton == null) {
                break missingId;
            }

            id = R.id.dismissWalletButton;
            ImageView dismissWalletButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissWalletButton == null) {
                break missingId;
            }

            id = R.id.pagerIndicator;
            CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pagerIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.settingsButton;
            ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.tipCardView;
            RoundedImageView tipCardView = ViewBindings.findChildViewById(rootView, id);
            if (tipCardView == null) {
                break missingId;
            }

            id = R.id.tipCloseButton;
            ImageView tipCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (tipCloseButton == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups found a view. rootView is cast again for the
            // private field, which gives the same object as rootCoordinator.
            return new HomeBinding((CoordinatorLayout) rootView, addWalletButton, addWalletSwipeView, appBarLayout, cardDetailsButton, cardDetailsSwipeView, cardDetailsTipView, cardPager, rootCoordinator, dismissCardDetailsButton, dismissWalletButton, pagerIndicator, recyclerView, settingsButton, tipCardView, tipCloseButton);
        }
        // getResourceName gives the package:id/entry form of the failed ID for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
