/*
 * Holds the suspended state of the search hub's resolveCandidates call. It saves the hub, the
 * candidate list, the current proxy, the iterator position and a string, so a resumed loop
 * continues from the same element.
 */
package app.volunteer;

import java.net.Proxy;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProxyProbeContinuation extends ContinuationImpl {
    public VolunteerSearchHub savedHub;
    public List savedList;
    public Proxy savedProxy;
    public Iterator savedIterator;
    public String savedString;
    public Object result;
    public int label;
    public final VolunteerSearchHub owner;

    public ProxyProbeContinuation(VolunteerSearchHub volunteerSearchHub, Continuation continuation) {
        super(continuation);
        this.owner = volunteerSearchHub;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit on label marks a resume, so resolveCandidates reads the saved iterator
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveCandidates(this);
    }
}
