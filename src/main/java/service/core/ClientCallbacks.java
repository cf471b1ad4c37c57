package service.core;

import java.util.Set;

import client.ConnectionHelper;

public interface ClientCallbacks {
    void setAccountName(String accountName);

    void connect(ConnectionHelper helper, Set options);

    void disconnect();

    Set getScopes();

    int getSessionId();

    boolean isReady();
}
