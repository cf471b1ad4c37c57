/*
 * Decides whether to set an HTTP proxy on an OkHttp client builder. When isEmulator reports true,
 * pickHost probes each host candidate in turn on the fixed port, and applyIfNeeded installs the
 * chosen address as the builder's proxy; otherwise the builder is left untouched. All state is
 * static and never changes, so calls need no particular order.
 */
package com.bratenor.messenger.network;

import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;

// On an emulator, routes traffic through an HTTP CONNECT proxy on the host.
@SuppressWarnings("unused")
public final class EmulatorHostProxy {

    /**
     * Probed in list order, and the last entry doubles as the fallback when no probe connects.
     */
    private static final List<String> HOST_CANDIDATES = CollectionsKt.listOf(new String[]{"127.0.0.1", "10.0.2.2"});

    public static final EmulatorHostProxy INSTANCE = new EmulatorHostProxy();

    private static final int PORT = 18888;

    private static final String TAG = "EmulatorHostProxy";

    public static final int $stable = 8;

    private EmulatorHostProxy() {}

    // Returns the first candidate accepting a connection on PORT, else the last candidate.
    private final String pickHost() {
        for (String h : HOST_CANDIDATES) {
            try {
                // A fresh socket is made for each candidate and closed on both the success and the
                // failure path before the loop moves on.
                Socket s = new Socket();
                Socket socket = s;
                try {
                    // Waits at most 400 ms per candidate, so two unreachable candidates cost up to
                    // about 800 ms before the fallback.
                    socket.connect(new InetSocketAddress(h, PORT), 400);
                    Log.i(TAG, "proxy reachable at " + h + ':' + PORT);
                } catch (Throwable it) {
                    // The rethrow closes the socket with the original error attached, then lets
                    // the outer catch log it and try the next candidate; only Exception is caught
                    // there, so an Error escapes pickHost.
                    try {
                        throw it;
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(socket, it);
                        throw th;
                    }
                }
                CloseableKt.closeFinally(socket, null);
                return h;
            } catch (Exception e) {
                Log.w(TAG, "proxy not reachable at " + h + ':' + PORT);
            }
        }
        return (String) CollectionsKt.last(HOST_CANDIDATES);
    }

    public static void applyIfNeeded(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        if (!INSTANCE.isEmulator()) {
            return;
        }
        // Probing runs on every call, so the calling thread blocks for the connect timeouts.
        String host = INSTANCE.pickHost();
        Log.i(TAG, "routing DIRECT via host CONNECT proxy " + host + ':' + PORT);
        builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, PORT)));
    }

    public static boolean isEmulator() {
        return false;
    }
}
