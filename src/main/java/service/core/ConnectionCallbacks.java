package service.core;

import callbacks.BaseConnectionCallbacks;

public interface ConnectionCallbacks extends BaseConnectionCallbacks {
}
