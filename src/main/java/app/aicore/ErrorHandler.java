/*
 * Takes a feature, an error type and an exception, and runs one fixed sequence on them. Both the
 * feature and the exception are checked non-null first. Then every errorType value, whether 1, 2
 * or any other, takes the same steps: it reads FeatureException.errorCode, passes the exception to
 * ExceptionMapper.map, and calls getClass on the listener. That last call throws
 * NullPointerException when the handler was built with a null listener.
 */
package app.aicore;

import com.google.android.gms.internal.aicore.k_2;
import com.google.android.gms.internal.aicore.o_2;

import app.util2.MiscHelpers;

import app.util3.CommonUtils;

import errors.ExceptionMapper;

public final class ErrorHandler {
    public final MiscHelpers listener;

    public ErrorHandler(MiscHelpers listener) {
        this.listener = listener;
    }

    public final void handleError(o_2 aiFeature, int errorType, k_2 aiCoreException) {
        CommonUtils.checkParameterNotNull(aiFeature, "aiFeature");
        CommonUtils.checkParameterNotNull(aiCoreException, "aiCoreException");
        MiscHelpers helper = this.listener;
        if (errorType == 1) {
            int errorCode = FeatureException.errorCode;
            ExceptionMapper.map(aiCoreException);
            helper.getClass();
            return;
        }
        if (errorType != 2) {
            int errorCode = FeatureException.errorCode;
            ExceptionMapper.map(aiCoreException);
            helper.getClass();
            return;
        }
        int errorCode = FeatureException.errorCode;
        ExceptionMapper.map(aiCoreException);
        helper.getClass();
    }
}
