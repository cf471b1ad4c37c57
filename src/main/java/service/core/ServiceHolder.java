/*
 * A single shared instance is created when the class loads, built from a new ApiExceptionMapper
 * and the main thread's Looper.
 */
package service.core;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;

public final class ServiceHolder {
    public static final ServiceHolder instance;
    public final ApiExceptionMapper clock;

    static {
        instance = new ServiceHolder(new ApiExceptionMapper(), Looper.getMainLooper());
    }

    public ServiceHolder(ApiExceptionMapper viewModel, Looper looper) {
        this.clock = viewModel;
    }
}
