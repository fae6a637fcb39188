package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class i extends ImageButton {
    private int b_3;

    public i(Context context) {
        this(context, null);
    }

    public i(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public i(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        b_3 = getVisibility();
    }

    /**
     * Always applies the visibility, but only records it for getUserSetVisibility when
     * isUserVisible is true.
     */
    public final void a(int visibility, boolean isUserVisible) {
        super.setVisibility(visibility);
        if (isUserVisible) {
            b_3 = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return b_3;
    }

    /**
     * Public calls always count as user-set visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        a(visibility, true);
    }
}
