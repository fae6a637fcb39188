package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A state list that runs different animators based on the state.
 */
public final class e_2 {
    private final ArrayList a = new ArrayList<>();
    private e$b b = null;
    ValueAnimator c = null;
    private final Animator.AnimatorListener d = new e$a(this);

    private void a(e$b stateAnimatorEntry) {
        this.c = stateAnimatorEntry.b;
        this.c.start();
    }

    private void b() {
        if (c != null) {
            c.cancel();
            c = null;
        }
    }

    /**
     * Jumps the current animator to its end values and forgets it.
     */
    public void a() {
        if (c != null) {
            c.end();
            c = null;
        }
    }

    /**
     * Runs the first registered animator whose spec matches, so earlier registrations win over
     * later ones.
     */
    public void a(int[] states) {
        e$b entry = null;
        for (Iterator it = a.iterator(); it.hasNext();) {
            e$b candidate = (e$b) it.next();
            if (StateSet.stateSetMatches(candidate.a, states)) {
                entry = candidate;
                break;
            }
        }
        // The same entry as before, including no match twice in a row, leaves the running animator
        // alone.
        if (entry == b) {
            return;
        }
        if (b != null) {
            // The outgoing animator is cancelled, not ended, so it stops where it is.
            b();
        }
        b = entry;
        if (entry != null) {
            a(entry);
        }
    }

    public void a(int[] states, ValueAnimator animator) {
        e$b entry = new e$b(states, animator);
        // The shared listener clears c once this animator finishes.
        animator.addListener(d);
        a.add(entry);
    }
}
