/*
 * Completes a task from a Status and provides argument checks that throw IndexOutOfBoundsException
 * or IllegalArgumentException with formatted messages. describeBoundsError supplies the messages
 * that checkRangeBounds reports for an out-of-range start or end.
 */
package app.core;

import app.dialog.ChannelKeysKt;
import com.google.android.gms.common.api.Status;
import service.core.ApiException;
import service.core.UnavailableException;
import tasks.TaskCompleter;

public abstract class StatusTaskUtils {
    // Completes with the result on success, otherwise fails with an exception built from the status
    public static void completeWithStatus(Status status, Object obj, TaskCompleter completer) {
        // Zero or any negative value of status.a counts as success. A positive value fails, as
        // UnavailableException when status.c is set and as ApiException otherwise.
        int i = status.a;
        if (i <= 0) {
            completer.task.setResult(obj);
        } else {
            completer.setException(status.c != null ? new UnavailableException(status) : new ApiException(status));
        }
    }

    public static void checkIndex(int i, int i2) {
        // Valid when 0 <= i < i2; for example, checkIndex(5, 3) reports index (5) must be less
        // than size (3). A negative size with a non-negative index throws IllegalArgumentException
        // instead, while a negative index is reported first whatever the size.
        if (i < 0 || i >= i2) {
            String message;
            if (i >= 0) {
                if (i2 < 0) {
                    throw new IllegalArgumentException(ChannelKeysKt.concat("negative size: ", i2));
                }
                message = CameraPermissionHelper.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(i2));
            } else {
                message = CameraPermissionHelper.format("%s (%s) must not be negative", "index", Integer.valueOf(i));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkRangeBounds(int i, int i2, int i3) {
        // Valid when 0 <= start i <= end i2 <= size i3. The checks run start first, then end, then
        // order, so (2, 1, 5) passes both bound tests and reports that end index (1) is less than
        // start index (2).
        if (i < 0 || i2 < i || i2 > i3) {
            String message;
            if (i < 0 || i > i3) {
                message = describeBoundsError(i, i3, "start index");
            } else if (i2 < 0 || i2 > i3) {
                message = describeBoundsError(i2, i3, "end index");
            } else {
                message = CameraPermissionHelper.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Callers pass a value already known to be out of range. A negative value gets the
     * must-not-be-negative message; otherwise the value exceeds a non-negative size, and a
     * negative size throws IllegalArgumentException.
     */
    public static String describeBoundsError(int i, int i2, String str) {
        if (i < 0) {
            return CameraPermissionHelper.format("%s (%s) must not be negative", str, Integer.valueOf(i));
        }
        if (i2 < 0) {
            throw new IllegalArgumentException(ChannelKeysKt.concat("negative size: ", i2));
        }
        return CameraPermissionHelper.format("%s (%s) must not be greater than size (%s)", str, Integer.valueOf(i), Integer.valueOf(i2));
    }

    public static void checkNonNegative(int i, String str) {
        if (i < 0) {
            // For example, checkNonNegative(-1, "count") throws "count cannot be negative but was:
            // -1".
            throw new IllegalArgumentException(str + " cannot be negative but was: " + i);
        }
    }
}
