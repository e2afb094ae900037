/*
 * Fades views in over 200 ms and keeps each started fade in one static list, so cancelAll can stop
 * every fade; a fade removes itself from the list when it ends.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades of the SDK screens. Running fades are kept so that a closing screen can cancel them.
 */
public final class Animations {
    private static final List<Animator> running = new ArrayList<>();

    public static void fadeIn(View view) {
        // The view is made visible first, and the fade starts from its current alpha: a view at
        // 0.4 goes from 0.4 to 1.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1f).setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
            }
        });
        running.add(animator);
        animator.start();
    }

    public static void cancelAll() {
        // Iterates a copy because cancel fires onAnimationEnd, which removes the animator from
        // running in the middle of the loop.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
    }
}
