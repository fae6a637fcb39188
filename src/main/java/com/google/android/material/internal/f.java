package com.google.android.material.internal;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class f
{
    private TextAppearance f;
    private final TextAppearanceFontCallback b;

    private final TextPaint a;
    private float c;
    boolean d;
    WeakReference e;

    public f(f$b tv) {
        a = new TextPaint(1);
        b = new f$a(this);
        d = true;
        // The observer is held weakly so this object does not keep it alive.
        e = new WeakReference(null);
        a(tv);
    }

    private float a(CharSequence charSequence) {
        // Null text measures as zero width.
        if (charSequence == null) {
            return 0.0f;
        }
        return a.measureText(charSequence, 0, charSequence.length());
    }

    /**
     * The width is cached until d is set again; a different string alone does not trigger
     * remeasuring.
     */
    public float a(String charSequence) {
        if (!d) {
            return c;
        }
        c = a((CharSequence) charSequence);
        d = false;
        return c;
    }

    public TextAppearance a() {
        return f;
    }

    public void a(Context context) {
        f.updateDrawState(context, a, b);
    }

    public void a(TextAppearance o, Context context) {
        // Assigning the same object again does nothing, not even the observer callbacks.
        if (f == o) {
            return;
        }
        f = o;
        if (o != null) {
            o.updateMeasureState(context, a, b);
            f$b tv = (f$b) e.get();
            if (tv != null) {
                // The paint takes the observer's current drawable state before the second call on
                // o.
                a.drawableState = tv.getState();
            }
            o.updateDrawState(context, a, b);
            d = true;
        }
        // The observer is notified even when o is null.
        f$b tv = (f$b) e.get();
        if (tv != null) {
            tv.a();
            tv.onStateChange(tv.getState());
        }
    }

    public void a(f$b tv) {
        e = new WeakReference(tv);
    }

    public void a(boolean value) {
        d = value;
    }

    public TextPaint b() {
        return a;
    }
}
