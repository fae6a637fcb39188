package com.google.android.material.internal;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

class f$a extends TextAppearanceFontCallback {
    final f a;

    f$a(f owner) {
        this.a = owner;
    }

    @Override
    public void onFontRetrievalFailed(int errId) {
        // Any error marks the cached width stale and tells the observer.
        a.d = true;
        f$b tv = (f$b) a.e.get();
        if (tv != null) {
            tv.a();
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolved) {
        // When fontResolved is true nothing is done; otherwise the width is marked stale.
        if (fontResolved) {
            return;
        }
        a.d = true;
        f$b tv = (f$b) a.e.get();
        if (tv != null) {
            tv.a();
        }
    }
}
