/*
 * Callable that looks up an entry in the shared Registry, keyed by a field of its target. The kind
 * chosen at construction decides which type the target is cast to and which field is read. Kinds 0
 * to 4 each name one target type. Any other kind treats the target as a RecordBatch.
 */
package app.core;

import app.calls.CallSession;
import app.records.RecordBatch;
import app.registry.Registry;
import app.stats.StatsEvent;
import app.telemetry.TelemetryEvent;
import com.google.android.gms.internal.mlkit_genai_prompt.ha_2;
import com.google.android.gms.internal.mlkit_genai_prompt.hg_2;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    /**
     * A kind that does not match the target's real type makes call throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public TaskCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // Kind 0 reads modelName from a ModelDownloadLogger; kinds 2 to 4 and the default
                // read a field named payload.
                return Registry.instance.get(((ModelDownloadLogger) target).modelName);
            case 1: {
                hg_2 i = ha_2.i;
                return Registry.instance.get(((ha_2) target).g);
            }
            case 2:
                return Registry.instance.get(((CallSession) target).payload);
            case 3:
                return Registry.instance.get(((TelemetryEvent) target).payload);
            case 4:
                return Registry.instance.get(((StatsEvent) target).payload);
            default:
                return Registry.instance.get(((RecordBatch) target).payload);
        }
    }
}
