// Stand-in for ML Kit's LanguageIdentifier (see LanguageIdentification): identification is not
// available in this build.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import java.io.Closeable;

public final class LanguageIdentifier implements Closeable {
    LanguageIdentifier() {}

    public Task<String> identifyLanguage(String text) {
        return Tasks.forException(new MlKitException("Language identification is not available", MlKitException.UNAVAILABLE));
    }

    @Override
    public void close() {}
}
