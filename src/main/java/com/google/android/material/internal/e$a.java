/*
 * Shared end listener for e's animators: clears the owner's runningAnimator only when the finished
 * animator is still the running one.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class e$a extends AnimatorListenerAdapter {
    final e owner;

    e$a(e owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.runningAnimator == animator) {
            owner.runningAnimator = null;
        }
    }
}
