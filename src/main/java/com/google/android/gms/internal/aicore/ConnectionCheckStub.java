/*
 * Binder stub whose release does nothing and whose onTransact reports a transaction as handled
 * only for code 2, ignoring both parcels.
 */
package com.google.android.gms.internal.aicore;

import android.os.Parcel;

public final class ConnectionCheckStub
extends BinderStub
implements TransactionHandler {
    @Override
    public final void release() {
    }

    @Override
    public final boolean onTransact(int n, Parcel parcel, Parcel parcel2) {
        return n == 2;
    }

    public ConnectionCheckStub(String s, int i) {
        super(s, i);
    }
}
