/*
 * Holds a suspended downloadModel call on LlmModelManager. Its public fields keep values across
 * the suspension, and invokeSuspend passes this object back into downloadModel when the call
 * resumes.
 */
package app.ai;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.io.File;

// Continuation-based wrapper for suspending invocation of downloadModel (JVM continuation-passing style).
public final class DownloadContinuation extends ContinuationImpl {
    public LlmModelManager downloader;
    public ModelInfo model;
    public int label;
    public Object result;
    public File file;
    public final LlmModelManager owner;

    public DownloadContinuation(LlmModelManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before downloadModel is re-entered with both arguments
        // null, so on resumption that method can only take its state from this object.
        this.label |= Integer.MIN_VALUE;
        return owner.downloadModel(null, null, this);
    }
}
