package service.core;

import callbacks.BaseConnectionFailedListener;

public interface ConnectionFailedListener extends BaseConnectionFailedListener {
}
