/*
 * Holds a TextPaint configured from a TextAppearance and caches the measured width of text drawn
 * with it. setTextAppearance pushes measure and draw state into the paint, marks the width stale
 * and notifies a weakly held f$b delegate. f$a does the same when a font finishes loading. The
 * delegate may be collected at any time, so every access checks for null.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class f
{
    private TextAppearance textAppearance;
    private final TextAppearanceFontCallback fontCallback;

    private final TextPaint textPaint;
    private float textWidth;
    boolean textWidthDirty;
    WeakReference delegate;

    public f(f$b tv) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fontCallback = new f$a(this);
        textWidthDirty = true;
        delegate = new WeakReference(null);
        setDelegate(tv);
    }

    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return textPaint.measureText(charSequence, 0, charSequence.length());
    }

    /**
     * The width is cached until textWidthDirty is set again; a different string alone does not
     * trigger remeasuring.
     */
    public float getTextWidth(String charSequence) {
        if (!textWidthDirty) {
            return textWidth;
        }
        textWidth = calculateTextWidth(charSequence);
        textWidthDirty = false;
        return textWidth;
    }

    public TextAppearance getTextAppearance() {
        return textAppearance;
    }

    public void updateTextPaintDrawState(Context context) {
        // Requires a text appearance to have been set, since it is dereferenced directly.
        textAppearance.updateDrawState(context, textPaint, fontCallback);
    }

    public void setTextAppearance(TextAppearance o, Context context) {
        // The same instance, including null twice, returns early without notifying the delegate.
        if (textAppearance == o) {
            return;
        }
        textAppearance = o;
        if (o != null) {
            o.updateMeasureState(context, textPaint, fontCallback);
            f$b tv = (f$b) delegate.get();
            if (tv != null) {
                // The delegate's current drawable state is copied before updateDrawState, so
                // state-dependent text colors resolve for that state.
                textPaint.drawableState = tv.getState();
            }
            o.updateDrawState(context, textPaint, fontCallback);
            textWidthDirty = true;
        }
        // This runs even when the appearance was set to null, so the delegate still hears of the
        // change.
        f$b tv = (f$b) delegate.get();
        if (tv != null) {
            tv.onTextSizeChange();
            tv.onStateChange(tv.getState());
        }
    }

    public void setDelegate(f$b tv) {
        delegate = new WeakReference(tv);
    }

    public void setTextWidthDirty(boolean value) {
        textWidthDirty = value;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }
}
