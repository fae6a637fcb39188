package com.google.android.material.internal;

import android.animation.ValueAnimator;

/**
 * A stateful ValueAnimator
 */
class e$b {
    final ValueAnimator b;
    final int[] a;

    /**
     * Pairs a state spec with the animator that runs when that spec matches.
     */
    e$b(int[] states, ValueAnimator animator) {
        this.a = states;
        this.b = animator;
    }
}
