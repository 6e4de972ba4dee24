package com.norvarel.cydarex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws text (digits in particular) in the app's number typeface,
 * assets/fonts/qtt_num_typeface.ttf, or in the default one when the font is not there; bold()
 * makes it bold.
 */
public class TextStyleSpan extends MetricAffectingSpan {
    /**
     * Shared by every span and loaded at most once per process, under the class lock.
     */
    private static Typeface numberTypeface;
    private boolean bold;

    private TextStyleSpan() {
    }

    public static TextStyleSpan from(Context context) {
        synchronized (TextStyleSpan.class) {
            if (numberTypeface == null) {
                try {
                    // A missing or bad font asset throws here. The default typeface is then kept
                    // and never retried.
                    numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/qtt_num_typeface.ttf");
                } catch (RuntimeException e) {
                    numberTypeface = Typeface.DEFAULT;
                }
            }
        }
        return new TextStyleSpan();
    }

    public TextStyleSpan bold() {
        bold = true;
        return this;
    }

    /**
     * Drawing and measuring apply the same paint, so the measured width matches the drawn glyphs.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(bold ? Typeface.create(numberTypeface, Typeface.BOLD) : numberTypeface);
        // Fake bold is also cleared on non-bold spans, so a reused paint does not stay bold.
        paint.setFakeBoldText(bold);
    }
}
