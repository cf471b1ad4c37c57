/*
 * Keeps a lock-guarded list of Runnable listeners that fire once when the signal closes. Either
 * run method marks the signal closed, then copies and clears the list under the lock and runs the
 * copy outside it, so a listener can call back into this object without blocking on the lock. The
 * two run methods differ only in the copy helper they use. removeListener throws
 * ListenerNotRegisteredException only when the listener is absent and the signal is still open.
 */
package com.google.android.gms.internal.aicore;

import com.google.android.gms.internal.mlkit_genai_prompt.CollectionCopies;

import java.util.ArrayList;
import java.util.List;

import collect.ReadOnlyList;
import errors.ListenerNotRegisteredException;

public final class DisconnectSignal {
    public final ArrayList listeners;
    public final Object lock;
    public boolean closed;

    /**
     * Both branches build the same state; closed is false in either case.
     */
    public DisconnectSignal(int n) {
        if (n != 1) {
            this.lock = new Object();
            this.listeners = new ArrayList();
        } else {
            this.lock = new Object();
            this.listeners = new ArrayList();
            this.closed = false;
        }
    }

    public static void removeListener(DisconnectSignal disconnectSignal, Runnable runnable) {
        Object object = disconnectSignal.lock;
        synchronized (object) {
            // After close the list has been cleared, so removing any listener then returns quietly
            // instead of throwing.
            if (disconnectSignal.listeners.remove(runnable)) {
                return;
            }
            if (disconnectSignal.closed) {
                return;
            }
            throw new ListenerNotRegisteredException();
        }
    }

    public final void runCloseListeners() {
        List copy;
        int size;
        synchronized (this.lock) {
            this.closed = true;
            copy = ReadOnlyList.copyOf(this.listeners);
            this.listeners.clear();
        }
        int n = 0;
        for (size = copy.size(); n < size; ++n) {
            ((Runnable)copy.get(n)).run();
        }
    }

    public final void runCloseListenersCopy() {
        List copy;
        Object lock = this.lock;
        synchronized (lock) {
            this.closed = true;
            ArrayList arrayList = this.listeners;
            copy = CollectionCopies.copyOf(arrayList);
            arrayList.clear();
        }
        int n = 0;
        int n2 = copy.size();
        while (n < n2) {
            ((Runnable)copy.get(n)).run();
            ++n;
        }
    }
}
