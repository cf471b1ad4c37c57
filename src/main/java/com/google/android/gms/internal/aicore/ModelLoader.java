/*
 * Base class for loading a model through the AI core service. Subclasses supply the binder calls:
 * creating the service, preparing the engine and running inference. getModelTask builds an
 * asynchronous chain from the options' current model source and caches it. The chain and the
 * source it came from are cached together under the lock, so repeated calls return the same chain
 * until the store reports a different current source.
 */
package com.google.android.gms.internal.aicore;

import java.util.concurrent.Executor;

import core.TasksKt;
import futures.CallbackExecutor;
import futures.InlineExecutor;
import futures.Model;
import futures.ModelChain;
import futures.ModelSource;
import futures.ModelTask;
import futures.ModelWrapper;
import app.aicore.ErrorHandler;
import app.dialog.MultiHolder;
import tasks.ListenerRunnable;

public abstract class ModelLoader {
    public static final int ZERO = 0;
    /**
     * Source that cachedTask was built from, compared by reference to detect a change.
     */
    public ModelSource cachedState;
    public ModelTask cachedTask;
    public final ModelClient client;
    public final Executor executor;
    public final ErrorHandler handler;
    /**
     * Guards cachedState and cachedTask together.
     */
    public final Object lock = new Object();
    public final CallbackExecutor taskExecutor;
    public final ModelOptions options;

    public ModelLoader(ModelOptions modelOptions, ModelClient modelClient, ErrorHandler errorHandler) {
        this.options = modelOptions;
        this.client = modelClient;
        this.handler = errorHandler;
        // The options must be a ModelContext; otherwise these casts throw ClassCastException.
        CallbackExecutor callbackExecutor = ((ModelContext) modelOptions).callbackExecutor;
        this.taskExecutor = callbackExecutor;
        this.executor = ((ModelContext) modelOptions).executor;
    }

    public abstract ICancellationCallback prepareInferenceEngine(Object obj, PrepareCallbackStub prepareCallbackStub);

    public abstract ICancellationCallback runInference(Object obj, Object obj2, SharedStateWrapper sharedStateWrapper);

    public abstract LlmServiceProxy createService(IAiCoreInterface iAiCoreInterface);

    public final Model getModelTask() {
        synchronized (this.lock) {
            // The cached chain is reused while the current source is unchanged.
            if (this.cachedState == ((ModelContext) this.options).getStore().getCurrent()) {
                ModelTask cachedTask = this.cachedTask;
                if (cachedTask != null) {
                    return cachedTask;
                }
            }
            // Rebuild path, taken when the source changed by reference or no chain was cached; an
            // equal but distinct source object still causes a rebuild.
            ErrorHandler errorHandler = this.handler;
            ModelClient modelClient = this.client;
            ModelContext modelContext = (ModelContext) this.options;
            ModelSource current = modelContext.getStore().getCurrent();
            int zero = ModelTask.ZERO;
            ModelTask modelTask;
            // A source that is already a task is chained directly, and any other source is
            // wrapped.
            if ((Object) current instanceof ModelTask) {
                modelTask = (ModelTask) (Object) current;
            } else {
                modelTask = new ModelWrapper(current);
            }
            ResultMapper resultMapper = ResultMapper.INSTANCE;
            InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
            modelTask.getClass();
            // Stages from innermost outward: ResultMapper run inline, ModelInitializer with the
            // client, ErrorCallback with the handler, then ModelStep 0 and ModelStep 1 on the task
            // executor.
            ModelChain chain = TasksKt.chainAsync(
                    TasksKt.chainAsync(
                            TasksKt.chainAsync(
                                    TasksKt.addCallback(
                                            TasksKt.addCallback(modelTask, resultMapper, inlineExecutor),
                                            new ModelInitializer(modelClient), modelContext.callbackExecutor),
                                    new ErrorCallback(this, errorHandler, 1), this.taskExecutor),
                            new ModelStep(this, 0), this.taskExecutor),
                    new ModelStep(this, 1), this.taskExecutor);
            this.cachedTask = chain;
            // The store is read again here, so if the source changed while the chain was being
            // built, the next call rebuilds.
            this.cachedState = ((ModelContext) this.options).getStore().getCurrent();
            MultiHolder multiHolder = new MultiHolder(this, 21);
            // The completion listener is registered on the inline executor.
            chain.addListener(new ListenerRunnable(1, chain, multiHolder), inlineExecutor);
            return chain;
        }
    }
}
