/*
 * ViewModelProvider factory that builds a ChatViewModel2 for one peer from the peer id and
 * username given at construction; the Context and both strings are required non-null.
 */
package app.chat3;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class PeerChatViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;
    public final String peerId;
    public final String peerUsername;

    public PeerChatViewModelFactory(Context ctx, String peerId, String peerUsername) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(peerId, "peerId");
        Intrinsics.checkNotNullParameter(peerUsername, "peerUsername");
        this.context = ctx;
        this.peerId = peerId;
        this.peerUsername = peerUsername;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // The view model gets the application context rather than the Context passed in, so it is
        // not tied to an Activity's lifetime; modelClass is not consulted, and a ChatViewModel2 is
        // returned for any class asked for.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        String peerId = this.peerId;
        String peerUsername = this.peerUsername;
        return (T) new ChatViewModel2(applicationContext, peerId, peerUsername);
    }
}
