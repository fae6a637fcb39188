/*
 * ImageButton that records the visibility its user asked for separately from visibility changed
 * internally.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class i extends ImageButton {
    private int userSetVisibility;

    public i(Context context) {
        this(context, null);
    }

    public i(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public i(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Captures the visibility set during construction, such as from XML attributes.
        userSetVisibility = getVisibility();
    }

    /**
     * With isUserVisible false, the view's real visibility changes, but getUserSetVisibility keeps
     * reporting the last user-requested value.
     */
    public final void internalSetVisibility(int visibility, boolean isUserVisible) {
        super.setVisibility(visibility);
        if (isUserVisible) {
            userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        internalSetVisibility(visibility, true);
    }
}
