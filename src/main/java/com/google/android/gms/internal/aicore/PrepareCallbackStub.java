/*
 * Receives the service's answer to a prepare-engine request and passes it to a ResultCallback.
 * Code 2 reports success with a null value, and code 3 reads an int error code and reports
 * InferenceError(3, code). Any other code returns false.
 */
package com.google.android.gms.internal.aicore;

import android.os.Parcel;

import completion.ResultCallback;

public final class PrepareCallbackStub extends BinderStub {
    public final ResultCallback callback;

    public PrepareCallbackStub(ResultCallback resultCallback) {
        super("com.google.android.apps.aicore.aidl.IPrepareInferenceEngineCallback", 0);
        this.callback = resultCallback;
    }

    @Override // com.google.android.gms.internal.aicore.BinderStub
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        ResultCallback resultCallback = this.callback;
        if (i == 2) {
            resultCallback.onSuccess(null);
            return true;
        }
        if (i != 3) {
            return false;
        }
        int readInt = parcel.readInt();
        ParcelHelper.validateHeader(parcel);
        resultCallback.onFailure(new InferenceError(3, readInt, "Preparation failed.", null));
        return true;
    }
}
