/*
 * Forwards each logging call to a target picked anew on every call: the assigned delegate once one
 * is set, otherwise a shared no-op logger or a queue-backed logger built on first need. Identity
 * rests on the name alone. hasLogMethod checks by reflection, once, whether the delegate's class
 * has a public log(LogRecord) method, and caches both the answer and the Method.
 */
package app.grouplink;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import logging.Logger;
import logging.events.LogRecord;
import service.core.QueueLogger;

public final class DelegatingLogger implements Logger {
    public final String name;
    public final Queue queue;
    public final boolean useNop;

    /**
     * Volatile so a delegate set on one thread is seen by calls on others; once non-null it wins
     * over both fallbacks in resolve.
     */
    public volatile Logger delegate;
    public QueueLogger queueLogger;
    public Method logMethod;
    /**
     * Boxed so that null can mean the lookup has not run yet.
     */
    public Boolean logMethodFound;

    public DelegatingLogger(String name, LinkedBlockingQueue queue, boolean useNop) {
        this.name = name;
        this.queue = queue;
        this.useNop = useNop;
    }

    // Uses the delegate once set; until then either a no-op logger or one that queues the calls
    public final Logger resolve() {
        if (delegate != null) {
            return delegate;
        }
        if (useNop) {
            return NopLogger.instance;
        }
        // Built lazily and reused, so every call made before a delegate appears goes through one
        // QueueLogger over the same queue.
        if (queueLogger == null) {
            queueLogger = new QueueLogger(this, queue);
        }
        return queueLogger;
    }

    // Looks up (once) whether the delegate offers log(LogRecord)
    public final boolean hasLogMethod() {
        Boolean found = logMethodFound;
        if (found != null) {
            return found.booleanValue();
        }

        try {
            // getMethod finds only public methods, inherited ones included.
            Method method = delegate.getClass().getMethod("log", LogRecord.class);
            logMethodFound = Boolean.TRUE;
            logMethod = method;
        } catch (NoSuchMethodException ex) {
            logMethodFound = Boolean.FALSE;
        }
        return logMethodFound;
    }

    @Override
    public final void logMessage(String message) {
        resolve().logMessage(message);
    }

    @Override
    public final void logFile(File file) {
        resolve().logFile(file);
    }

    @Override
    public final void flush() {
        resolve().flush();
    }

    @Override
    public final String getName() {
        return name;    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        
        if (other == null || getClass() != other.getClass()) return false;
        
        DelegatingLogger otherLogger = (DelegatingLogger) other;
        
        if (name.equals(otherLogger.name) == false) return false;
        
        return true;
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }
}
