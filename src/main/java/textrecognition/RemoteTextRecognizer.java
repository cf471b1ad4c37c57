/*
 * Stores the context, model name, language hint, logging flag and API key for a text recognizer.
 * It passes the ML Kit ITextRecognizer interface name to its superclass constructor.
 */
package textrecognition;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ra_2;

import hc.FlowSource;

public final class RemoteTextRecognizer extends ra_2 {
    /**
     * callback is the only mutable field, and the constructor does not set it, so it starts out
     * null.
     */
    public FlowSource callback;
    public final Context context;
    public final String modelName;
    public final String languageHint;
    public final boolean enableLogging;
    public final String apiKey;

    public RemoteTextRecognizer(Context CONTEXT, String apiKey, String model, String languageCode, boolean logging) {
        super("com.google.mlkit.vision.text.aidls.ITextRecognizer");
        this.context = CONTEXT;
        this.apiKey = apiKey;
        this.modelName = model;
        this.languageHint = languageCode;
        this.enableLogging = logging;
    }
}
