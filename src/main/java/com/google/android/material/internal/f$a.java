/*
 * Font callback for f: when an asynchronous font load fails, or delivers a font that was not
 * already resolved, it marks the cached text width stale and tells the delegate, if still
 * reachable, that the text size changed.
 */
package com.google.android.material.internal;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

class f$a extends TextAppearanceFontCallback {
    final f helper;

    f$a(f owner) {
        this.helper = owner;
    }

    @Override
    public void onFontRetrievalFailed(int errId) {
        helper.textWidthDirty = true;
        f$b tv = (f$b) helper.delegate.get();
        if (tv != null) {
            tv.onTextSizeChange();
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolved) {
        if (fontResolved) {
            return;
        }
        helper.textWidthDirty = true;
        f$b tv = (f$b) helper.delegate.get();
        if (tv != null) {
            tv.onTextSizeChange();
        }
    }
}
