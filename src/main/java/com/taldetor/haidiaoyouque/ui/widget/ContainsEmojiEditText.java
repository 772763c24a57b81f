/*
 * Strips emoji-like characters from text entered into an EditText by adding an InputFilter after
 * the ones already set. The filter walks the incoming text by code point, so surrogate pairs are
 * judged and skipped as one unit.
 */
package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji from what is typed or pasted, e.g. for a nickname or signature.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added after the filters from XML (such as maxLength), which stay in force.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new EmojiFilter();
        setFilters(newFilters);
    }

    /**
     * Counts as emoji any character outside the Basic Multilingual Plane, any Unicode "other
     * symbol", any lone surrogate, and two specific code points, so some non-emoji symbols are
     * dropped too.
     */
    private static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return Character.isSupplementaryCodePoint(codePoint) || type == Character.OTHER_SYMBOL
                || type == Character.SURROGATE || codePoint == 0x200D || codePoint == 0xFE0F;
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null until the first dropped character; input with none returns null and is
            // kept unchanged.
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                // Two for a surrogate pair, so the loop never splits one.
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null)
                        kept = new StringBuilder(source.subSequence(start, i));
                } else if (kept != null) {
                    kept.append(source, i, i + count);
                }
                i += count;
            }
            // null keeps the input unchanged
            return kept;
        }
    }
}
