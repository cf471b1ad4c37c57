/*
 * Writes the text around the cursor and its selection into an EditorInfo for an input method. On
 * API 30 and up the work goes to y9.ta_2.C. Below that, putSurroundingText stores the text and
 * offsets in the extras Bundle, after dropping invalid selections and password fields and cutting
 * long text down to a 2048-character window.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoSurrounding {
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 30) {
            y9.ta_2.C(editorInfo, charSequence);
            return;
        }
        charSequence.getClass();
        if (Build.VERSION.SDK_INT >= 30) {
            y9.ta_2.C(editorInfo, charSequence);
            return;
        }
        // Orders the two selection ends, so initialSelStart 10 and initialSelEnd 4 give selStart 4
        // and selEnd 10.
        int selEnd = editorInfo.initialSelStart;
        int initialSelEnd = editorInfo.initialSelEnd;
        int selStart = selEnd > initialSelEnd ? initialSelEnd : selEnd;
        if (selEnd <= initialSelEnd) {
            selEnd = initialSelEnd;
        }
        int length = charSequence.length();
        // Covers -1 offsets and selections past the end, which are stored as null text with both
        // offsets 0.
        if (selStart < 0 || selEnd > length) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        // Password input variations never expose their text.
        int variation = editorInfo.inputType & 4095;
        if (variation == 129 || variation == 225 || variation == 18) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        if (length <= 2048) {
            putSurroundingText(editorInfo, charSequence, selStart, selEnd);
            return;
        }
        int selLength = selEnd - selStart;
        // A selection longer than 1024 characters is cut out, leaving a caret between the text
        // before it and the text after it.
        int keptSelLength = selLength > 1024 ? 0 : selLength;
        int lengthAfter = charSequence.length() - selEnd;
        int budget = 2048 - keptSelLength;
        int maxBefore = (int) (budget * 0.8d);
        // Before-text may take up to 80% of the budget and after-text the rest, then before-text
        // takes back what after-text leaves unused. For example, length 5000 with selection
        // 3000..3010 gives budget 2038, after 408, before 1630 and start 1370.
        int afterLength = Math.min(lengthAfter, budget - Math.min(selStart, maxBefore));
        int beforeLength = Math.min(selStart, budget - afterLength);
        int start = selStart - beforeLength;
        // Drops a lone half of a surrogate pair at either edge so no character is split.
        if (Character.isLowSurrogate(charSequence.charAt(start))) {
            start++;
            beforeLength--;
        }
        if (Character.isHighSurrogate(charSequence.charAt((selEnd + afterLength) - 1))) {
            afterLength--;
        }
        int newSelEnd = keptSelLength + beforeLength;
        int total = newSelEnd + afterLength;
        charSequence = keptSelLength != selLength ? TextUtils.concat(charSequence.subSequence(start, beforeLength + start), charSequence.subSequence(selEnd, afterLength + selEnd)) : charSequence.subSequence(start, total + start);
        // Offsets are rebased to the start of the window.
        selStart = beforeLength;
        selEnd = newSelEnd;
        putSurroundingText(editorInfo, charSequence, selStart, selEnd);
    }

    public static void putSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", charSequence != null ? new SpannableStringBuilder(charSequence) : null);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
}
