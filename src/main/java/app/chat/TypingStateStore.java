/*
 * Tracks who is typing in each chat. record stores a peer's expiry five seconds ahead under
 * lowercased chat and peer keys, prune drops expired peers and empty chats, and publish pushes a
 * snapshot of each chat's peer set into the flow. Map access goes through lock, while flow updates
 * happen outside it. The first record also launches a single QueueDrainTask, guarded by
 * flushScheduled.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TypingStateStore {

    private static final long ttlMs = 5000;

    public static volatile boolean flushScheduled;

    /**
     * With a SupervisorJob, one failed child does not cancel the scope or later launches.
     */
    public static final CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getIO()));

    /**
     * Maps chat id to (peer to expiry time in epoch ms); it is read and written only under lock.
     */
    public static final LinkedHashMap<String, LinkedHashMap<String, Long>> pending = new LinkedHashMap<>();

    public static final Object lock = new Object();

    public static final kotlinx.coroutines.flow.MutableStateFlow flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.MapsKt.emptyMap());

    public static final kotlinx.coroutines.flow.MutableStateFlow state = flow;

    // Drops typing entries whose expiry has passed and chats left without any
    public static final void prune() {
        long now = System.currentTimeMillis();
        boolean dirty = false;
        synchronized (lock) {
            ArrayList<String> chatMap = new ArrayList<>();
            for (Map.Entry<String, LinkedHashMap<String, Long>> peerMap : pending.entrySet()) {
                String chatId = peerMap.getKey();
                Map<String, Long> map = peerMap.getValue();
                ArrayList<Map.Entry<String, Long>> expiredEntries = new ArrayList<>();
                for (Map.Entry<String, Long> entry : map.entrySet()) {
                    // An expiry equal to now counts as expired; e.g. an entry recorded at 1000 has
                    // expiry 6000 and is pruned at 6000.
                    if (entry.getValue().longValue() <= now) {
                        expiredEntries.add(entry);
                    }
                }
                ArrayList<String> expiredPeers = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(expiredEntries, 10));
                for (Map.Entry<String, Long> e : expiredEntries) {
                    expiredPeers.add(e.getKey());
                }
                if (!expiredPeers.isEmpty()) {
                    // Removal waits until the entry loop ends, because removing during entrySet
                    // iteration would throw ConcurrentModificationException.
                    for (String peer : expiredPeers) {
                        map.remove(peer);
                    }
                    dirty = true;
                }
                if (map.isEmpty()) {
                    chatMap.add(chatId);
                }
            }
            // Empty chats are removed after the outer loop for the same reason.
            for (String chatId2 : chatMap) {
                pending.remove(chatId2);
            }
        }
        // Publishes only when a peer was removed, and does so outside the lock.
        if (dirty) {
            publish();
        }
    }

    public static void record(String chatId, String peerAddr) {
        // now holds the expiry, the current time plus ttlMs, not the current time.
        long now = System.currentTimeMillis() + ttlMs;
        // Lowercasing with Locale.ROOT merges ids that differ only in case, whatever the device
        // locale.
        String atomicBooleanKey = chatId.toLowerCase(Locale.ROOT);
        String nowKey = peerAddr.toLowerCase(Locale.ROOT);
        synchronized (lock) {
            LinkedHashMap<String, Long> chatMap = pending.get(atomicBooleanKey);
            if (chatMap == null) {
                chatMap = new LinkedHashMap<>();
                pending.put(atomicBooleanKey, chatMap);
            }
            // A repeat record overwrites the expiry, extending the peer's typing state by another
            // five seconds.
            chatMap.put(nowKey, now);
        }
        publish();
        // The volatile read is a fast path, and the recheck under lock ensures concurrent first
        // calls launch only one task.
        if (!flushScheduled) {
            synchronized (lock) {
                if (flushScheduled) {
                    return;
                }
                flushScheduled = true;
            }
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new QueueDrainTask());
        }
    }

    public static void publish() {
        Map<String, Set<String>> allSets;
        synchronized (lock) {
            LinkedHashMap<String, Set<String>> mutableMap = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(pending.size()));
            for (Map.Entry<String, LinkedHashMap<String, Long>> entry : pending.entrySet()) {
                // toSet copies each peer key set, so the published snapshot does not follow later
                // changes to pending.
                mutableMap.put(entry.getKey(), (Set<String>) kotlin.collections.CollectionsKt.toSet(entry.getValue().keySet()));
            }
            Map<String, Set<String>> map = new LinkedHashMap<>();
            for (Map.Entry<String, Set<String>> entry : mutableMap.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            allSets = map;
        }
        // MutableStateFlow skips a value equal to the current one, so an unchanged snapshot
        // notifies no one.
        flow.setValue(allSets);
    }
}
