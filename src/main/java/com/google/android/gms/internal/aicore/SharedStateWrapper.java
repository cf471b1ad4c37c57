/*
 * A single holder that plays several unrelated roles, each method casting the shared delegate
 * field to the type it needs: transport registry, metrics event, JSON writer options, shared
 * preferences, model cache producer, remote config manager, or ResultCallback for the inference
 * stub. Calling a method whose type does not match the delegate throws ClassCastException, so an
 * instance can only be used through the role it was built for. The Context constructor sets up
 * preferences and clears them when the app looks restored, and loadModel applies backoff after a
 * model status check.
 */
package com.google.android.gms.internal.aicore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.internal.mlkit_genai_prompt.EventHandler;
import com.google.android.gms.internal.mlkit_genai_prompt.Metadata;
import com.google.android.gms.internal.mlkit_genai_prompt.MetricsEvent;
import com.google.android.gms.internal.mlkit_genai_prompt.TransportSource;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import components.ComponentBundle;
import core.TaskUtils;
import app.error.AppException;
import events.EventData;
import json.JsonWriter;
import json.WriterOptions;
import modelloader.Backoff;
import modelloader.CacheKeyProducer;
import storage.PermissionChecker;
import storage.StorageUtils;
import tasks.LazyResult;
import tasks.LazyValue;
import tasks.ModelLoaderCallback;
import tasks.Provider;
import telemetry.EventType;
import telemetry.ModelStatus;
import telemetry.RemoteConfigManager;
import app.telemetry.RpcStats;
import transforms.PayloadTransformer;
import transport.PayloadEncoding;
import transport.TransportRegistry;
import transportruntime.RuntimeTransports;

public final class SharedStateWrapper implements EventHandler, TransportSource, Provider, ModelLoaderCallback {
    /**
     * Not final, and the no-argument constructor leaves it null.
     */
    public Object delegate;

    public SharedStateWrapper(Object obj) {
        this.delegate = obj;
    }

    @Override
    public final Object getTransport() {
        PayloadEncoding encoding = new PayloadEncoding("proto");
        PayloadTransformer transformer = new PayloadTransformer(19);
        return ((RuntimeTransports) ((TransportRegistry) this.delegate)).newTransport("FIREBASE_ML_SDK", encoding, transformer);
    }

    /**
     * On IOException, whatever output was written so far is returned instead of an error.
     */
    public final String serialize(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeObject(stringWriter, obj);
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    @Override
    public final void onEvent(EventData eventData) {
        MetricsEvent metricsEvent = (MetricsEvent) this.delegate;
        Metadata metadata = metricsEvent.metadata;
        // Missing metadata is logged as -1; event code 28 is logged as 9, and other codes pass
        // through unchanged.
        metricsEvent.logger.log(metadata != null ? metadata.value : -1, eventData.code == 28 ? 9 : eventData.code);
    }

    public final void writeObject(Writer writer, Object obj) throws IOException {
        WriterOptions writerOptions = (WriterOptions) this.delegate;
        // A fresh JsonWriter is made on each call from the options; the flush after finish pushes
        // buffered output to the caller's writer.
        JsonWriter jsonWriter = new JsonWriter(writer, writerOptions.indent, writerOptions.newline, writerOptions.separator, writerOptions.nullValues);
        jsonWriter.write(obj);
        jsonWriter.finish();
        jsonWriter.out.flush();
    }

    public SharedStateWrapper() {
    }

    public SharedStateWrapper(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.delegate = context.getSharedPreferences("com.google.android.gms.appid", 0);
        Object permissionChecker = PermissionChecker.instance;
        // The marker file lives in the no-backup directory, so a restored app has its preferences
        // back but no marker.
        File file = new File(StorageUtils.getNoBackupDir(context), "com.google.android.gms.appid-no-backup");
        // An existing marker means a normal start, with nothing to clear.
        if (file.exists()) {
            return;
        }
        try {
            // If createNewFile returns false, the file already appeared, and nothing is cleared.
            if (!file.createNewFile()) {
                return;
            }
            boolean isEmpty;
            synchronized (this) {
                isEmpty = ((SharedPreferences) this.delegate).getAll().isEmpty();
            }
            // A fresh install has empty preferences and so is not treated as a restore.
            if (isEmpty) {
                return;
            }
            Log.i("FirebaseMessaging", "App restored, clearing state");
            // commit writes synchronously, so the clear reaches storage before the constructor
            // returns.
            synchronized (this) {
                ((SharedPreferences) this.delegate).edit().clear().commit();
            }
        } catch (IOException e16) {
            // A failure to create the marker is only logged at debug level, and the preferences
            // are left as they are.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e16.getMessage());
            }
        }
    }

    @Override
    public final Object loadModel(LazyValue lazyValue) {
        try {
            // currentTask is cleared before any outcome is examined.
            CacheKeyProducer cacheKeyProducer = (CacheKeyProducer) this.delegate;
            cacheKeyProducer.currentTask = null;
            Exception exception = lazyValue.getException();
            Backoff backoff = cacheKeyProducer.backoff;
            if (exception != null) {
                // On failure the delay doubles from at least 0.5, is capped at 60, then gains up
                // to 100% random jitter. For example, a delay of 0 becomes 1.0 and then a value in
                // [1, 2); a delay of 40 hits the cap at 60 and then lands in [60, 120).
                double max = Math.max(backoff.delay, 0.5d);
                double d16 = 2.0d * max;
                backoff.delay = d16;
                double d17 = 60.0d;
                if (d16 > 60.0d) {
                    backoff.delay = 60.0d;
                } else {
                    d17 = d16;
                }
                double random = Math.random();
                backoff.delay = d17;
                double d18 = d17 + (random * d17);
                backoff.delay = d18;
            }
            // Success needs both no exception and a downloaded status, and only then does the
            // delay reset to 0.
            if (exception == null && ((ModelStatus) lazyValue.getResult()).isDownloaded()) {
                backoff.delay = 0.0d;
                if (!cacheKeyProducer.storage.exists()) {
                    CacheKeyProducer.LOGGER.warn("TranslateModelLoader", "No existing model file");
                    // A downloaded status without a stored file is still an error, with code 13.
                    throw new AppException("No existing model file", 13);
                }
                return null;
            }
            // Reached after a failed lookup, with its cause attached, or for a model not yet
            // downloaded, with a null cause.
            throw new AppException(13, "Model not downloaded.", exception);
        } catch (Throwable thrown) {
            // Checked exceptions leave unchanged, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final LazyResult refreshConfig(Object obj) {
        RemoteConfigManager remoteConfigManager = (RemoteConfigManager) this.delegate;
        remoteConfigManager.getClass();
        RpcStats rpcStats = new RpcStats();
        rpcStats.markStart();
        // Promotes the pending stats to active and records the activation along with its timing.
        remoteConfigManager.activeStats = remoteConfigManager.nextStats;
        rpcStats.markEnd();
        ComponentBundle componentBundle = remoteConfigManager.bundle;
        componentBundle.getClass();
        componentBundle.record(EventType.REMOTE_CONFIG_ACTIVATE, rpcStats);
        // Returns an already completed result with a null value.
        return TaskUtils.forResult(null);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
