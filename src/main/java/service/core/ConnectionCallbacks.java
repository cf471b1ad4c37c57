/*
 * Local alias for the platform's ConnectionCallbacks, adding no members of its own.
 */
package service.core;

public interface ConnectionCallbacks extends com.google.android.gms.common.api.internal.ConnectionCallbacks {
}
