/*
 * Local alias for the platform's OnConnectionFailedListener, adding no members.
 */
package service.core;

public interface ConnectionFailedListener extends com.google.android.gms.common.api.internal.OnConnectionFailedListener {
}
