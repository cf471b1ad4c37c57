/*
 * Receives the LLM service's inference outcome over binder and hands it to the ResultCallback held
 * in the shared state's delegate. On code 2 it unparcels the optional feature list, converts each
 * FeatureInfo into a NamedValue, freezes the list and reports an InferenceResult. On code 3 it
 * reads an int error code and reports an InferenceError.
 */
package com.google.android.gms.internal.aicore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import collect.ArrayBackedList;
import collect.FrozenList;
import collect.ImmutableBuilder;
import completion.ResultCallback;
import core.TaskUtils;
import sizing.ArrayCapacity;

public final class LlmResultCallbackStub extends BinderStub {
    public final SharedStateWrapper holder;

    public LlmResultCallbackStub(SharedStateWrapper sharedStateWrapper) {
        super("com.google.android.apps.aicore.aidl.ILLMResultCallback", 0);
        this.holder = sharedStateWrapper;
    }

    @Override // com.google.android.gms.internal.aicore.BinderStub
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        SharedStateWrapper sharedStateWrapper = this.holder;
        // Code 2 is the success reply.
        if (i == 2) {
            Parcelable.Creator<ParcelableFeatures> creator = ParcelableFeatures.CREATOR;
            int zero = ParcelHelper.ZERO;
            // An int flag comes first, and only a non-zero flag is followed by a
            // ParcelableFeatures payload.
            ParcelableFeatures parcelableFeatures = parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
            ParcelHelper.validateHeader(parcel);
            ImmutableBuilder immutableBuilder = FrozenList.EMPTY;
            TaskUtils.checkCapacity(4, "initialCapacity");
            // Starts with four slots; the loop below grows the array as parts are added.
            Object[] objArr = new Object[4];
            // A missing payload becomes an empty list, so success is still reported, with no
            // values.
            List features = parcelableFeatures != null ? parcelableFeatures.features : Collections.emptyList();
            int size = features.size();
            int i3 = 0;
            for (int index = 0; index < size; index++) {
                FeatureInfo featureInfo = (FeatureInfo) features.get(index);
                String str = featureInfo.name;
                // Argument order is value, type, name, which differs from the field order read
                // here.
                NamedValue namedValue = new NamedValue(featureInfo.value, featureInfo.type, str);
                int i17 = i3 + 1;
                // Grows only when full, for example when a fifth value arrives in the four-slot
                // array.
                if (objArr.length < i17) {
                    objArr = Arrays.copyOf(objArr, ArrayCapacity.grow(objArr.length, i17));
                } else if (0 != 0) {
                    objArr = (Object[]) objArr.clone();
                }
                objArr[i3] = namedValue;
                i3 = i17;
            }
            // Only the first i3 slots are used, so spare capacity is not part of the list.
            ArrayBackedList list = FrozenList.fromArray(i3, objArr);
            ((ResultCallback) sharedStateWrapper.delegate).onSuccess(new InferenceResult(FrozenList.copyOf(list)));
            return true;
        }
        // Any code other than 2 or 3 returns false and is not handled by this stub.
        if (i != 3) {
            return false;
        }
        // Code 3 carries one int, the error code passed into InferenceError.create.
        int readInt = parcel.readInt();
        ParcelHelper.validateHeader(parcel);
        ((ResultCallback) sharedStateWrapper.delegate).onFailure(InferenceError.create(readInt, "Inference failed.", null));
        return true;
    }
}
