/*
 * Transcribes float audio samples with WhisperEngine for a given language, run as a coroutine body
 * that does not suspend.
 */
package app.ai;

import com.bratenor.messenger.ai.WhisperEngine;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class WhisperTranscriber extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String language;
    public final float[] samples;
    public WhisperTranscriber(String language, float[] samples, Continuation continuation) { super(2, continuation); this.language = language; this.samples = samples; }
    @Override public final Continuation create(Object value, Continuation continuation) { return new WhisperTranscriber(this.language, this.samples, continuation); }
    @Override public final Object invoke(Object scope, Object continuation) { return ((WhisperTranscriber) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

    @Override public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // When the model for the language cannot be loaded the result is an empty string rather
        // than an error, so callers always get text and must treat empty as no transcript.
        if (!WhisperEngine.INSTANCE.loadModel(this.language)) { return ""; }
        return WhisperEngine.transcribe(this.samples);
    }
}
