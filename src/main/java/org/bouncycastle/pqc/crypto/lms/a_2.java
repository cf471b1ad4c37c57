package org.bouncycastle.pqc.crypto.lms;

import android.util.Log;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Shared steps of generated hashCode/toString bodies, of compiled layout nodes and of error
 * logging (a helper of the app's, not of BouncyCastle).
 */
public final class a_2 {
    private a_2() {}

    /** Adds the string's hash to the running hash and multiplies by the factor. */
    public static int a(String value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    /** Appends the last field and the closing character and returns the text. */
    public static String f(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** Stores a layout node's compound key hash and applies it to the node. */
    public static void n(int hash, Composer composer, int keyHash, Function2 setter) {
        composer.updateRememberedValue(Integer.valueOf(hash));
        composer.apply(Integer.valueOf(keyHash), setter);
    }

    /** Logs a failure: the message is the prefix followed by the exception's message. */
    public static void p(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString(), e);
    }

    /** Logs a failure that the caller recovers from. */
    public static void q(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.w(tag, prefix.toString(), e);
    }
}
