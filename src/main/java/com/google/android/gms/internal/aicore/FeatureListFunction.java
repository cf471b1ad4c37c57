/*
 * Asks a connected AiCore binder for its models, turns each returned ModelInfo into a FeatureInfo,
 * and returns them as a read-only list. A RemoteException from the call is logged and yields the
 * shared empty list instead of propagating.
 */
package com.google.android.gms.internal.aicore;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

import base.ValueFunction;
import collect.ArrayReadOnlyList;
import collect.ReadOnlyList;
import sizing.Capacity;
import util.ArgumentChecks;

public final class FeatureListFunction implements ValueFunction {
    public static final FeatureListFunction INSTANCE = new FeatureListFunction();

    @Override
    public final Object apply(Object obj) {
        IAiCoreInterface iAiCoreInterface = (IAiCoreInterface) obj;
        ComponentName componentName = ServiceHolder.componentName;
        ArrayReadOnlyList features;

        try {
            ArgumentChecks.checkNonNegative(4, "initialCapacity");
            Object[] elements = new Object[4];
            // The cast requires the argument to be an AiCoreBinder; any other IAiCoreInterface
            // throws ClassCastException.
            BinderProxyBase proxy = (AiCoreBinder) iAiCoreInterface;
            // Transaction code 2 sends the obtained request. The reply is read as a typed
            // ModelInfo array and recycled at once, so it must not be touched after that.
            Parcel reply = proxy.transact(proxy.obtainRequest(), 2);
            ModelInfo[] modelInfos = reply.createTypedArray(ModelInfo.CREATOR);
            reply.recycle();
            int size = 0;
            for (ModelInfo modelInfo : modelInfos) {
                FeatureInfo featureInfo = new FeatureInfo(modelInfo.name, modelInfo.description, modelInfo.id,
                        modelInfo.type, modelInfo.version, modelInfo.status);
                // The array starts at 4 slots and grows through Capacity.expand when full; with 6
                // models it first grows when the fifth arrives. Only the first size slots are
                // passed to fromArray.
                if (elements.length < size + 1) {
                    elements = Arrays.copyOf(elements, Capacity.expand(elements.length, size + 1));
                }
                elements[size] = featureInfo;
                size++;
            }
            features = ReadOnlyList.fromArray(size, elements);
        } catch (RemoteException e) {
            Log.e("d0", "AiCore service failed to list features.", e);
            features = ArrayReadOnlyList.EMPTY;
        }
        return features;
    }
}
