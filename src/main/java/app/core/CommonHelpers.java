/*
 * Stateless helpers. Two of them attach a callback or listener to a future: each wraps it in a
 * future-linked object, registers that on the source future and returns the wrapper. The rest
 * handle lenient string formatting, ASCII lower-casing, C-style byte escaping and null-tolerant
 * equality.
 */
package app.core;

import app.concurrent.CallbackFuture;
import app.concurrent.DirectExecutor;
import app.concurrent.Futures;
import app.concurrent.ListenableFuture;
import app.concurrent.ListenerExecutor;
import app.concurrent.ListenerFuture;
import app.concurrent.ObservableFuture;
import app.concurrent.FutureListener;
import app.dialog.ChannelKeysKt;
import app.futures.FutureCallback;
import app.support.RuntimeSupport;

import com.google.android.gms.internal.mlkit_genai_prompt.ai_2;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CommonHelpers {
    public static CallbackFuture addCallback(ListenableFuture future, FutureCallback futureCallback, Executor executor) {
        int i = Futures.value;
        CallbackFuture callbackFuture = new CallbackFuture(future, futureCallback);
        // Dereferencing executor throws NullPointerException for a null executor before any
        // listener is registered; here the wrapper is already built by then.
        executor.getClass();
        // Any executor other than DirectExecutor.INSTANCE is wrapped in an ai_2 together with the
        // callback future; the direct executor is passed unwrapped.
        future.addListener(callbackFuture, executor != DirectExecutor.INSTANCE ? new ai_2(executor, callbackFuture, 1) : executor);
        return callbackFuture;
    }

    /**
     * Registers the same way as addCallback, but checks the executor for null before creating the
     * wrapper.
     */
    public static ListenerFuture addListener(ObservableFuture observableFuture, FutureListener futureListener, ListenerExecutor listenerExecutor) {
        int i = Futures.value;
        listenerExecutor.getClass();
        ListenerFuture listenerFuture = new ListenerFuture(observableFuture, futureListener);
        observableFuture.addListener(listenerFuture, listenerExecutor != DirectExecutor.INSTANCE ? new ai_2(listenerExecutor, listenerFuture, 1) : listenerExecutor);
        return listenerFuture;
    }

    /**
     * Replaces each "%s" in str, left to right, with the next argument. Extra arguments are
     * appended in square brackets, and extra placeholders stay as literal text. Example:
     * ("a%sb%s", 1) gives "a1b%s", and ("x%s", 1, 2) gives "x1 [2]". Each objArr slot is
     * overwritten in place with the text that replaces it.
     */
    public static String lenientFormat(String str, Object... objArr) {
        int i;
        for (int i2 = 0; i2 < objArr.length; i2++) {
            Object obj = objArr[i2];
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String str2 = RuntimeSupport.concat(obj.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(obj)));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(str2), e);
                    obj = ChannelKeysKt.join("<", str2, " threw ", e.getClass().getName(), ">");
                }
            }
            objArr[i2] = obj;
        }
        // Starting capacity guesses sixteen characters per argument plus the template length; the
        // builder grows if this is exceeded.
        StringBuilder sb = new StringBuilder(objArr.length * 16 + str.length());
        int i3 = 0;
        int i4 = 0;
        while (true) {
            i = objArr.length;
            if (i3 >= i) {
                break;
            }
            int indexOf = str.indexOf("%s", i4);
            if (indexOf == -1) {
                break;
            }
            sb.append(str, i4, indexOf);
            sb.append(objArr[i3]);
            i4 = indexOf + 2;
            i3++;
        }
        sb.append(str, i4, str.length());
        if (i3 < i) {
            sb.append(" [");
            sb.append(objArr[i3]);
            for (int i5 = i3 + 1; i5 < objArr.length; i5++) {
                sb.append(", ");
                sb.append(objArr[i5]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Returns str itself when it has no ASCII capital, so no copy is made. Otherwise it copies
     * once at the first capital and lowers from there on. XOR with ' ' (0x20) sets bit 5, mapping
     * 'A'..'Z' to 'a'..'z'. Example: "AbC" gives "abc".
     */
    public static String toLowerAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ('A' <= charAt && charAt <= 'Z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if ('A' <= c && c <= 'Z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Quotes, the apostrophe and the backslash get a backslash prefix, and bytes 7 to 13 get
     * letter escapes. Printable ASCII 32 to 126 is copied as is, and any other byte becomes a
     * backslash plus three octal digits. Bytes are signed, but the masks still give the unsigned
     * value: 0 gives "\000" and -1 (0xFF) gives "\377".
     */
    public static String escapeBytes(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length);
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                if (b >= 32 && b <= 126) {
                                    sb.append((char) b);
                                    break;
                                } else {
                                    sb.append('\\');
                                    sb.append((char) (((b >>> 6) & 3) + 48));
                                    sb.append((char) (((b >>> 3) & 7) + 48));
                                    sb.append((char) ((b & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * True for two nulls or the same reference, otherwise whatever obj.equals(obj2) says; a null
     * obj with a non-null obj2 gives false without calling equals.
     */
    public static boolean equalsNullable(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
}
