package service.core;

import android.os.Looper;

import callback.ModelCallback;
import viewmodel.GroupViewModel;

public final class ServiceHolder {
    public static final ServiceHolder instance;
    public final GroupViewModel clock;

    static {
        ModelCallback builder = new ModelCallback(12, (Object) null);
        if (builder.first == null) {
            builder.first = new GroupViewModel();
        }
        if (builder.second == null) {
            builder.second = Looper.getMainLooper();
        }
        instance = new ServiceHolder((GroupViewModel) builder.first, (Looper) builder.second);
    }

    public ServiceHolder(GroupViewModel viewModel, Looper looper) {
        this.clock = viewModel;
    }
}
