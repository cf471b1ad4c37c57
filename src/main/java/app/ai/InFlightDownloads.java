package app.ai;

import app.util3.CommonUtils;
import collections.CollectionUtils2;
import kotlinx.coroutines.Job;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class InFlightDownloads {
    // In-flight downloads mapped to their coroutine jobs.
    public static final Map inFlight = Collections.synchronizedMap(new LinkedHashMap());

    // Cancels every in-flight job.
    public static void cancelAll() {
        Map inFlight2 = inFlight;
        CommonUtils.checkNotNullWithSuffix(inFlight2, "inFlight");
        List snapshot;
        synchronized (inFlight2) {
            // collect current values into snapshot and clear the registry
            snapshot = CollectionUtils2.toList(inFlight2.values());
            inFlight2.clear();
        }
        for (Job job : (List<Job>) snapshot) {
            CommonUtils.checkNotNull(job);
            job.cancel(null);
        }
    }
}
