/*
 * Keeps the blocked addresses in memory as a lowercased set, mirrored from a string set in a
 * private preferences file. load reads the file only while loaded is false, which refresh resets,
 * and publishes the result through the addresses flow that addressFlow exposes read-only.
 * isBlocked loads on demand and compares without regard to case, and unblock removes one address,
 * saves the new set and updates the flow. load, refresh and unblock all lock on the class, so a
 * refresh cannot interleave with an unblock.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import app.util3.CommonUtils;

/**
 * Block list keyed by Ethereum address, kept in its own
 * SharedPreferences file.
 */
public final class BlockList {

    public static final BlockList INSTANCE = new BlockList();

    /**
     * Empty until the first load, so collectors see an empty set before the file is read.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow<Set<String>> addresses = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.SetsKt.emptySet());
    public static final kotlinx.coroutines.flow.StateFlow addressFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(addresses);

    public static boolean loaded;

    public static synchronized void load(Context ctx) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");

        if (!loaded) {
            SharedPreferences p = ctx.getSharedPreferences("rf_block_list", Context.MODE_PRIVATE);

            Set empty = kotlin.collections.SetsKt.emptySet();
            Set saved = p.getStringSet("addrs", empty);
            if (saved == null) saved = empty;

            Iterable iterable = (Iterable) saved;
            ArrayList lower = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it = iterable.iterator();

            while (it.hasNext()) {
                String v = (String) it.next();
                CommonUtils.checkNotNull(v);
                // Locale.ROOT keeps the lowering independent of the device language, which could
                // otherwise change letters such as I.
                String lowered = v.toLowerCase(Locale.ROOT);
                CommonUtils.checkNotNullWithSuffix(lowered, "toLowerCase(...)");
                lower.add(lowered);
            }

            // toSet merges stored entries that differ only in case, e.g. 0xAB and 0xab become one
            // entry.
            addresses.setValue(kotlin.collections.CollectionsKt.toSet((Iterable)lower));
            loaded = true;
        }
    }

    public static boolean isBlocked(Context ctx, String ethAddress) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        CommonUtils.checkParameterNotNull(ethAddress, "ethAddress");
        load(ctx);

        Set s = (Set) addresses.getValue();
        String lowered = ethAddress.toLowerCase(Locale.ROOT);
        CommonUtils.checkNotNullWithSuffix(lowered, "toLowerCase(...)");
        return s.contains(lowered);
    }

    /** Reads the list again from its file, so changes written elsewhere show. */
    public static synchronized void refresh(Context ctx) {
        loaded = false;
        load(ctx);
    }

    /** Takes the address off the list, in the file and in [addresses]. */
    public static synchronized void unblock(Context ctx, String ethAddress) {
        load(ctx);
        // minus yields a new set; removing an address that is not on the list gives an equal set,
        // which is still written.
        Set<String> next = kotlin.collections.SetsKt.minus(addresses.getValue(), ethAddress.toLowerCase(Locale.ROOT));
        // apply writes in the background, and the flow is updated right after without waiting for
        // the disk.
        ctx.getSharedPreferences("rf_block_list", Context.MODE_PRIVATE).edit().putStringSet("addrs", next).apply();
        addresses.setValue(next);
    }
}
