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

    public static final vg.ValueFlow addresses = vg.ValueFlows.create(vf.EmptySetImpl.INSTANCE);
    public static final vg.ReadOnlyValueFlow addressFlow = new vg.ReadOnlyValueFlow(addresses);

    public static boolean loaded;

    public final synchronized void load(Context ctx) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");

        if (!loaded) {
            SharedPreferences p = ctx.getSharedPreferences("rf_block_list", Context.MODE_PRIVATE);

            Set empty = vf.EmptySetImpl.INSTANCE;
            Set saved = p.getStringSet("addrs", empty);
            if (saved == null) saved = empty;

            Iterable iterable = (Iterable) saved;
            ArrayList lower = new ArrayList(vf.IterableSizes.sizeOrDefault(iterable, 10));
            Iterator it = iterable.iterator();

            while (it.hasNext()) {
                String v = (String) it.next();
                CommonUtils.checkNotNull(v);
                String lowered = v.toLowerCase(Locale.ROOT);
                CommonUtils.checkNotNullWithSuffix(lowered, "toLowerCase(...)");
                lower.add(lowered);
            }

            addresses.set(vf.CollectionUtils2.toSet((Iterable)lower));
            loaded = true;
        }
    }

    public final boolean isBlocked(Context ctx, String ethAddress) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        CommonUtils.checkParameterNotNull(ethAddress, "ethAddress");
        load(ctx);

        Set s = (Set) addresses.getValue();
        String lowered = ethAddress.toLowerCase(Locale.ROOT);
        CommonUtils.checkNotNullWithSuffix(lowered, "toLowerCase(...)");
        return s.contains(lowered);
    }

}
