/*
 * Implements the model loader's binder calls against the AI core service. createService sends the
 * client's ModelInfo to the AI core binder and wraps the LLM service binder it returns.
 * prepareInferenceEngine and runInference then talk to that LlmServiceProxy. Each call fills a
 * request parcel, transacts with a fixed code, reads a strong binder from the reply and recycles
 * the reply. Results arrive later through callback stubs sent with the request, and the calls
 * return an ICancellationCallback for the work they started.
 */
package com.google.android.gms.internal.aicore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import collect.ArrayBackedList;
import collect.FrozenList;
import collect.ImmutableBuilder;
import completion.ResultCallback;
import core.TaskUtils;
import app.aicore.ErrorHandler;
import sizing.ArrayCapacity;

public final class ModelLoaderImpl extends ModelLoader {
    public ModelLoaderImpl(ModelOptions modelOptions, ModelClient modelClient, ErrorHandler errorHandler) {
        super(modelOptions, modelClient, errorHandler);
    }

    @Override // com.google.android.gms.internal.aicore.ModelLoader
    public final ICancellationCallback prepareInferenceEngine(Object obj, PrepareCallbackStub prepareCallbackStub) {
        ICancellationCallback cancellationCallback;
        LlmServiceProxy llmServiceProxy = (LlmServiceProxy) obj;
        // Transaction 4 sends no arguments and replies with one int; the log below treats 0 or
        // less as a service older than V2.
        Parcel transact = llmServiceProxy.transact(llmServiceProxy.obtainParcel(), 4);
        int readInt = transact.readInt();
        transact.recycle();
        // The prepare request is sent only when that int is positive.
        if (readInt > 0) {
            Parcel obtainParcel = llmServiceProxy.obtainParcel();
            int zero = ParcelHelper.ZERO;
            // The stub receives the service's later success or failure for this preparation.
            obtainParcel.writeStrongBinder(prepareCallbackStub);
            Parcel transact2 = llmServiceProxy.transact(obtainParcel, 5);
            IBinder readStrongBinder = transact2.readStrongBinder();
            if (readStrongBinder == null) {
                cancellationCallback = null;
            } else {
                // A same-process binder yields its local ICancellationCallback, a remote one is
                // wrapped in a proxy, and a null reply binder gives null.
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ICancellationCallback");
                cancellationCallback = queryLocalInterface instanceof ICancellationCallback ? (ICancellationCallback) queryLocalInterface : new CancellationCallbackProxy(readStrongBinder);
            }
            transact2.recycle();
            return cancellationCallback;
        }
        // An older service makes the callback fail at once with InferenceError(3, 3), and the
        // caller gets a placeholder cancellation stub instead of null.
        Log.w("s0", "Ignoring prepareInferenceEngine because service is older than V2");
        prepareCallbackStub.callback.onFailure(new InferenceError(3, 3, "Preparation failed.", null));
        return new ConnectionCheckStub("com.google.android.apps.aicore.aidl.ICancellationCallback", 0);
    }

    @Override // com.google.android.gms.internal.aicore.ModelLoader
    public final ICancellationCallback runInference(Object obj, Object obj2, SharedStateWrapper sharedStateWrapper) {
        ICancellationCallback cancellationCallback;
        LlmServiceProxy llmServiceProxy = (LlmServiceProxy) obj;
        GenerationRequest generationRequest = (GenerationRequest) obj2;
        // 0x40 | 0xffffff80 truncates to the byte 0xC0 (-64), so the two image-size bits start out
        // set.
        byte requiredFlags = (byte) ((byte) 64 | 0xffffff80);
        ImmutableBuilder immutableBuilder = FrozenList.EMPTY;
        FrozenList.copyOf(ArrayBackedList.EMPTY);
        generationRequest.getClass();
        TaskUtils.checkCapacity(4, "initialCapacity");
        // Starts with four slots and grows when a fifth part arrives.
        Object[] objArr = new Object[4];
        new ArrayList<>();
        List messages = generationRequest.messages;
        int size = messages.size();
        int i = 0;
        for (int index = 0; index < size; index++) {
            Message message = (Message) messages.get(index);
            // These getClass calls throw NullPointerException for a null message or a null text.
            message.getClass();
            int role = message.role;
            String text = message.text;
            text.getClass();
            // Each message becomes a text-only part that keeps role and text, with no image and
            // the other slots null, 0 or false.
            MessagePart messagePart = new MessagePart(role, text, null, 0, null, false);
            int i16 = i + 1;
            if (objArr.length < i16) {
                objArr = Arrays.copyOf(objArr, ArrayCapacity.grow(objArr.length, i16));
            } else if (0 != 0) {
                objArr = (Object[]) objArr.clone();
            }
            objArr[i] = messagePart;
            i = i16;
        }
        // fromArray uses only the first i slots, so spare capacity is ignored.
        FrozenList copyOf2 = FrozenList.copyOf(FrozenList.fromArray(i, objArr));
        float f16 = generationRequest.temperature;
        int i17 = generationRequest.topK;
        FrozenList copyOf3 = FrozenList.copyOf(generationRequest.stopTokens);
        int i18 = generationRequest.targetReplyLengthMin;
        int i19 = generationRequest.targetReplyLengthMax;
        boolean applySafetyFilter = generationRequest.applySafetyFilter;
        int numSamples = generationRequest.numSamples;
        // One bit per required property that has been set.
        byte setFlags = (byte) ((byte) (0x40
                | (byte) ((byte) ((byte) ((byte) ((byte) ((byte) (requiredFlags | 1) | 2) | 4) | 8) | 0x10) | 0x20)) | 0xffffff80);
        // Traced: -64 OR 1, 2, 4, 8, 0x10 and 0x20 gives 0xFF, so setFlags is -1 and only the two
        // null checks can send control to the error path.
        if (setFlags == -1 && copyOf2 != null && copyOf3 != null) {
            InferenceRequest inferenceRequest = new InferenceRequest(copyOf2, f16, i17, copyOf3, i18, i19, null, applySafetyFilter, numSamples);
            LlmResultCallbackStub llmResultCallbackStub = new LlmResultCallbackStub(sharedStateWrapper);
            Parcel obtainParcel = llmServiceProxy.obtainParcel();
            int zero = ParcelHelper.ZERO;
            // The leading 1 marks a non-null request, the same convention the result stub reads
            // with readInt() != 0.
            obtainParcel.writeInt(1);
            inferenceRequest.writeToParcel(obtainParcel, 0);
            // The result stub forwards the service's outcome to the shared state's ResultCallback
            // delegate.
            obtainParcel.writeStrongBinder(llmResultCallbackStub);
            // Transaction 3 starts inference and replies with the cancellation binder.
            Parcel transact = llmServiceProxy.transact(obtainParcel, 3);
            IBinder readStrongBinder = transact.readStrongBinder();
            if (readStrongBinder == null) {
                cancellationCallback = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ICancellationCallback");
                cancellationCallback = queryLocalInterface instanceof ICancellationCallback ? (ICancellationCallback) queryLocalInterface : new CancellationCallbackProxy(readStrongBinder);
            }
            transact.recycle();
            // Image descriptors are closed only after the request has been sent; parts built above
            // carry a null image, so nothing is closed for them.
            try {
                int partCount = copyOf2.size();
                for (int index = 0; index < partCount; index++) {
                    ParcelFileDescriptor image = ((MessagePart) copyOf2.get(index)).image;
                    if (image != null) {
                        image.close();
                    }
                }
            } catch (IOException unused) {
                // If a close fails, the started inference is cancelled and error code 14 is
                // reported to the delegate.
                cancellationCallback.cancel();
                ((ResultCallback) sharedStateWrapper.delegate).onFailure(InferenceError.create(14, "Inference failed.", null));
            }
            return cancellationCallback;
        }
        // Builds a list of every unset property for the exception message, for example " messages"
        // when the message list is null.
        StringBuilder sb5 = new StringBuilder();
        if (copyOf2 == null) {
            sb5.append(" messages");
        }
        if ((setFlags & 1) == 0) {
            sb5.append(" temperature");
        }
        if ((setFlags & 2) == 0) {
            sb5.append(" topK");
        }
        if (copyOf3 == null) {
            sb5.append(" stopTokensList");
        }
        if ((setFlags & 4) == 0) {
            sb5.append(" targetReplyLengthMin");
        }
        if ((setFlags & 8) == 0) {
            sb5.append(" targetReplyLengthMax");
        }
        if ((setFlags & 0x10) == 0) {
            sb5.append(" applySafetyFilter");
        }
        if ((setFlags & 0x20) == 0) {
            sb5.append(" numSamples");
        }
        if ((setFlags & 0x40) == 0) {
            sb5.append(" preferredImageWidth");
        }
        if ((setFlags & 0x80) == 0) {
            sb5.append(" preferredImageHeight");
        }
        throw new IllegalStateException("Missing required properties:".concat(sb5.toString()));
    }

    @Override // com.google.android.gms.internal.aicore.ModelLoader
    public final LlmServiceProxy createService(IAiCoreInterface iAiCoreInterface) {
        LlmServiceProxy llmServiceProxy;
        // The model the client reports is the one the service is asked to open.
        ModelInfo modelInfo = this.client.getModelInfo();
        AiCoreBinder aiCoreBinder = (AiCoreBinder) iAiCoreInterface;
        Parcel obtainParcel = aiCoreBinder.obtainParcel();
        int zero = ParcelHelper.ZERO;
        // The 1 marks a present ModelInfo ahead of its fields.
        obtainParcel.writeInt(1);
        modelInfo.writeToParcel(obtainParcel, 0);
        // Transaction 5 on the AI core binder replies with the LLM service binder, or null if
        // there is none.
        Parcel transact = aiCoreBinder.transact(obtainParcel, 5);
        IBinder readStrongBinder = transact.readStrongBinder();
        if (readStrongBinder == null) {
            llmServiceProxy = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ILLMService");
            // A local object is reused only if it is already an LlmServiceProxy; otherwise a new
            // proxy wraps the binder.
            llmServiceProxy = queryLocalInterface instanceof LlmServiceProxy ? (LlmServiceProxy) queryLocalInterface : new LlmServiceProxy(readStrongBinder, "com.google.android.apps.aicore.aidl.ILLMService", 0);
        }
        transact.recycle();
        return llmServiceProxy;
    }
}
