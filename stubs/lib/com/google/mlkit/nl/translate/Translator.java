// Stand-in for ML Kit's on-device Translator (see TranslateLanguage). Its language models come from
// Google's servers, which this build cannot reach: the model download fails with UNAVAILABLE, and so
// does a translation without a model.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import java.io.Closeable;

public final class Translator implements Closeable {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        return Tasks.forException(new MlKitException("Translation models for " + options.getSourceLanguage() + "->"
                + options.getTargetLanguage() + " cannot be downloaded", MlKitException.UNAVAILABLE));
    }

    public Task<String> translate(String text) {
        return Tasks.forException(new MlKitException("No translation model for " + options.getSourceLanguage() + "->"
                + options.getTargetLanguage(), MlKitException.UNAVAILABLE));
    }

    @Override
    public void close() {}
}
