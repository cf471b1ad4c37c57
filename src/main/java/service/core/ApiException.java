/*
 * Exception carrying a Status; its message is the code, a colon and a space, then the status
 * message, with null read as empty.
 */
package service.core;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(describe(status));
        this.status = status;
    }

    private static String describe(Status status) {
        int code = status.getStatusCode();
        String msg = status.getStatusMessage();
        if (msg == null) {
            msg = "";
        }
        int len = String.valueOf(code).length();
        int msgLen = String.valueOf(msg).length();
        // Capacity is exact: code 7 with message "x" gives 2+1+1 = 4 for "7: x".
        return new StringBuilder(2 + len + msgLen).append(code).append(": ").append(msg).toString();
    }
}
