/*
 * Static helpers for argument checks that throw with readable messages, bounded BigDecimal
 * parsing, a hash mixing step and a shared-preferences lookup. checkIndex and checkFromToIndex
 * build their messages through formatIndexMessage, and parseBigDecimal runs checkNumberLength
 * before it parses.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

public abstract class CommonUtils {

    public static SharedPreferences getMessagingPrefs(Context context) {
        // Uses the application context when there is one, so the lookup does not depend on the
        // lifetime of the passed context. Mode 0 opens the preferences with private access.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        return context.getSharedPreferences("com.google.firebase.messaging", 0);
    }

    public static int murmurMix(int hash) {
        // Multiplies by one constant, rotates left by 15 bits and multiplies by a second constant.
        // The long products are cast back to int, so only the low 32 bits remain.
        return (int) (Integer.rotateLeft((int) (hash * -862048943L), 15) * 461845907L);
    }

    public static BigDecimal parseBigDecimal(String number) {
        checkNumberLength(number);
        BigDecimal decimal = new BigDecimal(number);
        // The scale is widened to long before Math.abs, because the int abs of Integer.MIN_VALUE
        // stays negative. For example, "1E-20000" parses with scale 20000 and is rejected here.
        if (Math.abs((long) decimal.scale()) >= 10000) {
            throw new NumberFormatException("Number has unsupported scale: ".concat(number));
        }
        return decimal;
    }

    /**
     * Valid element indexes are 0 to size - 1, so checkElementIndex(3, 3) throws "index (3) must
     * be less than size (3)". A negative size is reported as IllegalArgumentException, but only
     * once the index is already out of range.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String desc;

            if (index < 0) {
                desc = Strings.format("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                String message = app.dialog.ChannelKeysKt.concat("negative size: ", size);
                throw new IllegalArgumentException(message);
            } else {  // index >= size
                desc = Strings.format("%s (%s) must be less than size (%s)", "index", index, size);
            }

            throw new IndexOutOfBoundsException(desc);
        }
    }

    public static void checkNoNulls(int length, Object[] array) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                // 9 is the length of "at index ", so the builder is sized to the final message.
                int messageLen = 9 + String.valueOf(i).length();
                String message = new StringBuilder(messageLen).append("at index ").append(i).toString();
                throw new NullPointerException(message);
            }
        }
    }

    /**
     * Unlike checkElementIndex, the index may equal the bound: checkIndex(3, 3) passes and
     * checkIndex(4, 3) throws.
     */
    public static void checkIndex(int index, int i) {
        if (index < 0 || index > i) {
            throw new IndexOutOfBoundsException(formatIndexMessage(index, i, "index"));
        }
    }

    public static void checkNumberLength(String number) {
        if (number.length() > 10000) {
            // The string is over 10000 characters here, so taking its first 30 for the message
            // cannot run past its end.
            throw new NumberFormatException(app.dialog.ChannelKeysKt.concat("Number string too large: ", number.substring(0, 30), "..."));
        }
    }

    public static void checkFromToIndex(int i, int i2, int index) {
        String format;

        // Accepts 0 <= start <= end <= size. For example, checkFromToIndex(2, 1, 5) passes both
        // range tests and falls to the last branch, which reports end (1) before start (2).
        if (i < 0 || i2 < i || i2 > index) {
            if (i < 0 || i > index) {
                format = formatIndexMessage(i, index, "start index");
            } else if (i2 < 0 || i2 > index) {
                format = formatIndexMessage(i2, index, "end index");
            } else {
                // end index < start index
                format = Strings.format("end index (%s) must not be less than start index (%s)", i2, i);
            }
            throw new IndexOutOfBoundsException(format);
        }
    }

    /**
     * Builds the message for a value already known to be outside 0..index. A negative value is
     * reported first, and a negative bound throws instead of returning. Otherwise the value is
     * over the bound.
     */
    public static String formatIndexMessage(int i, int index, String s) {
        if (i < 0) {
            return Strings.format("%s (%s) must not be negative", s, i);
        } else if (index < 0) {
            throw new IllegalArgumentException(app.dialog.ChannelKeysKt.concat("negative size: ", index));
        } else {  // index > size
            return Strings.format("%s (%s) must not be greater than size (%s)", s, i, index);
        }
    }
}
