/*
 * Declares a client's connection lifecycle, from setting the account and connecting through
 * disconnecting, plus queries about its state.
 */
package service.core;

import java.util.Set;

import com.google.android.gms.common.internal.IAccountAccessor;

public interface ClientCallbacks {
    void setAccountName(String accountName);

    void connect(IAccountAccessor helper, Set options);

    void disconnect();

    Set getScopes();

    int getSessionId();

    boolean isReady();
}
