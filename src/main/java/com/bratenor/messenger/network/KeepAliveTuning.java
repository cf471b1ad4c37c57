/*
 * Keeps timing constants for pings and cover traffic and derives a randomized cover delay from
 * them. The random source is passed in, so the caller chooses it or fixes it.
 */
package com.bratenor.messenger.network;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

// Keep-alive and cover-traffic timing.
@SuppressWarnings("unused")
public final class KeepAliveTuning {

    public static final long CF_IDLE_CUTOFF_SEC = 100;

    public static final long COVER_BG_BASE_MS = 300000;

    public static final long COVER_BG_SPREAD_MS = 300000;

    public static final long COVER_FG_BASE_MS = 20000;

    public static final long COVER_FG_SPREAD_MS = 40000;

    public static final long PING_SEC = 60;

    public static final int $stable = 0;

    public static final KeepAliveTuning INSTANCE = new KeepAliveTuning();

    private KeepAliveTuning() {}

    // Base delay plus a random part drawn from rnd; the foreground uses the shorter window.
    public static long coverDelayMs(boolean foreground, Function1 rnd) {
        Intrinsics.checkNotNullParameter(rnd, "rnd");
        long base = COVER_FG_BASE_MS;
        long spread = COVER_FG_SPREAD_MS;
        if (!foreground) {
            base = 300000;
            spread = 300000;
        }
        // rnd receives the spread and its result is added to the base. In the foreground, rnd
        // returning 15000 gives 35000 ms; in the background, 100000 gives 400000 ms.
        return ((Number) rnd.invoke(Long.valueOf(spread))).longValue() + base;
    }
}
