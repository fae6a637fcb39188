package com.google.android.material.internal;

import android.graphics.Typeface;

class f$a extends c.b.b.b.w.f {
    final f a;

    f$a(f owner) {
        this.a = owner;
    }

    @Override
    public void a(int errId) {
        // Any error marks the cached width stale and tells the observer.
        a.d = true;
        f$b tv = (f$b) a.e.get();
        if (tv != null) {
            tv.a();
        }
    }

    @Override
    public void a(Typeface typeface, boolean fontResolved) {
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
