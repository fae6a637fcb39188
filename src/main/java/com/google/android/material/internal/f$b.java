package com.google.android.material.internal;

/**
 * Observer for {@code f}.
 */
public interface f$b {
    /**
     * Returns the current state.
     */
    int[] getState();

    /**
     * Performs a state change.
     */
    boolean onStateChange(int[] stateSet);

    /**
     * Called by f when the measured text width may have changed.
     */
    void onTextSizeChange();
}
