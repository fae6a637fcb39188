/*
 * Keeps an ordered list of state-spec and animator pairs, and plays the animator of the first pair
 * whose specs match a given state set. setState finds that pair. Only when it differs from the
 * previous match does it cancel the running animator and start the new one. The shared e$a
 * listener clears runningAnimator when an animator ends.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A state list that runs different animators based on the state.
 */
public final class e {
    private final ArrayList tuples = new ArrayList<>();
    private e$b lastMatch = null;
    ValueAnimator runningAnimator = null;
    private final Animator.AnimatorListener animationListener = new e$a(this);

    private void start(e$b stateAnimatorEntry) {
        this.runningAnimator = stateAnimatorEntry.animator;
        this.runningAnimator.start();
    }

    private void cancel() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    public void jumpToCurrentState() {
        if (runningAnimator != null) {
            runningAnimator.end();
            runningAnimator = null;
        }
    }

    public void setState(int[] states) {
        e$b entry = null;
        for (Iterator it = tuples.iterator(); it.hasNext();) {
            e$b candidate = (e$b) it.next();
            // The first match wins, so pairs added earlier take priority over pairs added later.
            if (StateSet.stateSetMatches(candidate.specs, states)) {
                entry = candidate;
                break;
            }
        }
        // The same pair, including no match twice in a row, leaves the current animation running
        // untouched.
        if (entry == lastMatch) {
            return;
        }
        if (lastMatch != null) {
            cancel();
        }
        lastMatch = entry;
        if (entry != null) {
            start(entry);
        }
    }

    public void addState(int[] states, ValueAnimator animator) {
        e$b entry = new e$b(states, animator);
        // The shared listener clears runningAnimator once this animator finishes.
        animator.addListener(animationListener);
        tuples.add(entry);
    }
}
