/*
 * Forwards every logged event to each EventLogger in loggers. The constructor adds an
 * EventTransport only when transportSettings.enabled is set, so with it off the list stays empty
 * and log does nothing.
 */
package app.core;

import android.content.Context;
import java.util.ArrayList;
import java.util.Iterator;
import model.ModelCallback;

public final class CompositeDetector implements EventLogger {
    public final ArrayList loggers;

    public CompositeDetector(Context context, TransportSettings transportSettings) {
        ArrayList arrayList = new ArrayList();
        this.loggers = arrayList;
        if (transportSettings.enabled) {
            arrayList.add(new EventTransport(context, transportSettings));
        }
    }

    @Override
    public final void log(ModelCallback modelCallback) {
        Iterator it = this.loggers.iterator();
        while (it.hasNext()) {
            ((EventLogger) it.next()).log(modelCallback);
        }
    }
}
