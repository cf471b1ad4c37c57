/*
 * Provides argument and index checks that build messages only on failure, plus a lenient %s
 * formatter. It also lazily caches device feature flags in static fields. Each
 * checkX/checkXLenient pair has the same logic; they differ only in whether messages go through
 * MessageFormats.formatStrict or formatLenient. badPositionIndex supplies messages to
 * checkPositionIndex and checkStartEnd.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import app.dialog.ChannelKeysKt;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.md_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.od_2;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PreconditionUtils {
    /**
     * Each flag stays null until it is first queried, after which the PackageManager answer is
     * reused for the life of the process.
     */
    public static Boolean hasCnGoogleFeature;
    public static Boolean isAutomotiveDevice;
    public static Boolean isTvDevice;
    public static Boolean isWatchDevice;

    /**
     * Returns true only when the cn.google system feature is present and the API level is 30 or
     * higher. The watch flag is looked up and cached here, but it does not affect the result.
     */
    public static boolean isWatchOrCnDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (isWatchDevice == null) {
            isWatchDevice = Boolean.valueOf(packageManager.hasSystemFeature("android.hardware.type.watch"));
        }
        isWatchDevice.booleanValue();
        if (hasCnGoogleFeature == null) {
            hasCnGoogleFeature = Boolean.valueOf(context.getPackageManager().hasSystemFeature("cn.google"));
        }
        return hasCnGoogleFeature.booleanValue() && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Throws IllegalStateException unless the two counters of output are equal. It then returns a
     * new md_2 built from bytes.
     */
    public static final md_2 finishBuffer(od_2 output, byte[] bytes) {
        if (output.c - output.d != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
        return new md_2(bytes);
    }

    /**
     * Each %s is filled in order with the next argument, and the buffer reserves 16 characters per
     * argument. Example: format("a %s b", 1, 2) gives "a 1 b [2]". A %s with no argument left
     * stays literal, so format("%s %s", "x") gives "x %s".
     */
    public static String format(String template, Object... args) {
        int argCount = args.length;
        StringBuilder sb = new StringBuilder(template.length() + (argCount * 16));
        int i = 0;
        int start = 0;
        int total;
        while (true) {
            total = args.length;
            if (i >= total) {
                break;
            }
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            sb.append(template, start, placeholder);
            sb.append(lenientToString(args[i]));
            start = placeholder + 2;
            i++;
        }
        sb.append(template, start, template.length());
        // Arguments without a placeholder are appended in brackets.
        if (i < total) {
            String separator = " [";
            while (i < args.length) {
                sb.append(separator);
                sb.append(lenientToString(args[i]));
                i++;
                separator = ", ";
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Returns "null" for null. If toString throws an Exception, it logs a warning and returns a
     * label such as "<ClassName@hexhash threw ExceptionClass>" instead of rethrowing.
     */
    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String name = obj.getClass().getName();
            String hexString = Integer.toHexString(System.identityHashCode(obj));
            String objectLabel = ChannelKeysKt.concatTo(
                    new StringBuilder(name.length() + 1 + String.valueOf(hexString).length()), name, "@", hexString);
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectLabel), e);
            String exceptionName = e.getClass().getName();
            return new StringBuilder(objectLabel.length() + 8 + exceptionName.length() + 1).append("<").append(objectLabel)
                    .append(" threw ").append(exceptionName).append(">").toString();
        }
    }

    /**
     * Meant to be called after a position check has failed. A negative i gets the "must not be
     * negative" message; otherwise i is reported as above size. A negative size throws
     * IllegalArgumentException instead of returning a message.
     */
    public static String badPositionIndex(int i, int size, String desc) {
        if (i < 0) {
            return MessageFormats.formatStrict("%s (%s) must not be negative", desc, Integer.valueOf(i));
        }
        if (size >= 0) {
            return MessageFormats.formatStrict("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(i), Integer.valueOf(size));
        }
        throw new IllegalArgumentException(ChannelKeysKt.concatWithInt("negative size: ", size));
    }

    /**
     * Same choice of messages as badPositionIndex, formatted through formatLenient.
     */
    public static String badPositionIndexLenient(int i, int size, String desc) {
        if (i < 0) {
            return MessageFormats.formatLenient("%s (%s) must not be negative", desc, Integer.valueOf(i));
        }
        if (size >= 0) {
            return MessageFormats.formatLenient("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(i), Integer.valueOf(size));
        }
        throw new IllegalArgumentException(ChannelKeysKt.concatWithInt("negative size: ", size));
    }

    /**
     * Valid indexes satisfy 0 <= i < size. Example: checkIndex(3, 3) throws "index (3) must be
     * less than size (3)". A negative size with i >= 0 throws IllegalArgumentException instead.
     */
    public static void checkIndex(int i, int size) {
        String message;
        if (i < 0 || i >= size) {
            if (i < 0) {
                message = MessageFormats.formatStrict("%s (%s) must not be negative", "index", Integer.valueOf(i));
            } else {
                if (size < 0) {
                    throw new IllegalArgumentException(ChannelKeysKt.concatWithInt("negative size: ", size));
                }
                message = MessageFormats.formatStrict("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(size));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Same rules as checkIndex, using formatLenient messages.
     */
    public static void checkIndexLenient(int i, int size) {
        String message;
        if (i < 0 || i >= size) {
            if (i < 0) {
                message = MessageFormats.formatLenient("%s (%s) must not be negative", "index", Integer.valueOf(i));
            } else {
                if (size < 0) {
                    throw new IllegalArgumentException(ChannelKeysKt.concatWithInt("negative size: ", size));
                }
                message = MessageFormats.formatLenient("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(size));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Unlike checkIndex, this allows i == size, a position just past the last element. So (3, 3)
     * passes, while (4, 3) throws "index (4) must not be greater than size (3)".
     */
    public static void checkPositionIndex(int i, int size) {
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(i, size, "index"));
        }
    }

    /**
     * Same rules as checkPositionIndex, using the lenient message builder.
     */
    public static void checkPositionIndexLenient(int i, int size) {
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(badPositionIndexLenient(i, size, "index"));
        }
    }

    /**
     * Requires 0 <= start <= end <= size. A bad start is reported first, then a bad end; only when
     * both are in range is the order reported. Example: (2, 1, 5) gives "end index (1) must not be
     * less than start index (2)".
     */
    public static void checkStartEnd(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, size, "end index");
            } else {
                message = MessageFormats.formatStrict("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Same checks and message order as checkStartEnd, using lenient formatting.
     */
    public static void checkStartEndLenient(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badPositionIndexLenient(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndexLenient(end, size, "end index");
            } else {
                message = MessageFormats.formatLenient("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }
}
