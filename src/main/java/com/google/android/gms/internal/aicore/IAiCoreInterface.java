/*
 * Marker binder interface for the AI core service that adds nothing to IInterface.
 */
package com.google.android.gms.internal.aicore;

import android.os.IInterface;

public interface IAiCoreInterface extends IInterface {
}
