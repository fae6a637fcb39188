/*
 * Pairs one state-spec array with the animator that e starts when a state set matches it.
 */
package com.google.android.material.internal;

import android.animation.ValueAnimator;

/**
 * A stateful ValueAnimator
 */
class e$b {
    final ValueAnimator animator;
    final int[] specs;

    e$b(int[] states, ValueAnimator animator) {
        this.specs = states;
        this.animator = animator;
    }
}
