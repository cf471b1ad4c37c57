/*
 * Coroutine body that launches one coroutine per direct-chat peer and limits how often and how
 * many. It takes the chat list result it was given, keeps entries that are not groups and maps
 * them to peer addresses. It then drops peers asked recently according to the owner's
 * pendingTimestamps and takes at most 40. Each chosen peer is stamped with the current time and
 * gets its own LockedRequestCoroutine, launched in the calling scope and sharing one new Mutex.
 */
package app.chat3;

import app.core.ta_2;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThrottledBroadcastAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object items;
    public final ChatListViewModel owner;
    public Object scope;

    public ThrottledBroadcastAction(Object obj, ChatListViewModel chatListViewModel, Continuation continuation) {
        super(2, continuation);
        this.items = obj;
        this.owner = chatListViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ThrottledBroadcastAction groupSendAction = new ThrottledBroadcastAction(this.items, this.owner, continuation);
        groupSendAction.scope = obj;
        return groupSendAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ThrottledBroadcastAction groupSendAction = (ThrottledBroadcastAction) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        groupSendAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // One timestamp serves both the filter and the stamps, so every peer chosen in this run
        // gets the same stamp.
        long currentTimeMillis = System.currentTimeMillis();
        // A failure value, or a null list, becomes an empty list, so the run launches nothing.
        List list = (List) (this.items instanceof Result.Failure ? null : this.items);
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (!((ChatListEntry) next).isGroup) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(((ChatListEntry) it2.next()).peerAddress);
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = arrayList2.iterator();
        while (it3.hasNext()) {
            Object next = it3.next();
            Number lastRequest = (Long) this.owner.pendingTimestamps.get((String) next);
            if (lastRequest == null) {
                // A peer never requested counts as requested at time 0, so it always passes.
                // Example: with now at 1,000,000 ms, a last request at 800,000 is skipped because
                // 800,000 > 700,000, while one at 600,000 is kept.
                lastRequest = new Long(0L);
            }
            // skip peers that were requested within the last five minutes
            if (lastRequest.longValue() > currentTimeMillis - 300000L) {
                continue;
            }
            arrayList3.add(next);
        }
        // Caps the batch. With 55 eligible peers, the first 40 go now and the other 15 stay
        // unstamped, so a later run can pick them up.
        List take = CollectionsKt.take(arrayList3, 40);
        // Created per run and handed to every coroutine launched below, so those coroutines share
        // one lock that is separate from any other run's.
        Mutex lockGuard = MutexKt.Mutex(false);
        Iterator it4 = take.iterator();
        while (it4.hasNext()) {
            String str = (String) it4.next();
            Long timestamp = new Long(currentTimeMillis);
            // Stamped before launching, so a run that starts while these coroutines are still
            // going skips the same peers.
            this.owner.pendingTimestamps.put(str, timestamp);
            ta_2.F(coroutineScope, null, 0, new LockedRequestCoroutine(lockGuard, this.owner, str), 3);
        }
        return Unit.INSTANCE;
    }
}
