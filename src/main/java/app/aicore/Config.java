/*
 * A mutable settings holder: an Android context, an executor, and nullable boxed values for
 * temperature, topK and maxTokens.
 */
package app.aicore;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class Config {
    public Context context;
    public ExecutorService executor;
    public Float temperature;
    public Integer topK;
    public Integer maxTokens;
}
