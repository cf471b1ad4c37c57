/*
 * Coroutine body that first deletes the saved draft for the view model's peer, then returns the
 * network the user selected, read back from shared preferences. Drafts are keyed by peerId in the
 * chat_drafts file. The network is stored by enum name under selected_network, and a missing value
 * returns Network.NORA without parsing.
 */
package app.chat3;

import android.content.Context;
import app.chat.Network;
import app.core.ChatMediaUi;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ClearDraftLoadNetwork extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel2 viewModel;

    public ClearDraftLoadNetwork(ChatViewModel2 chatViewModel2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearDraftLoadNetwork(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearDraftLoadNetwork) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        ChatViewModel2 chatViewModel = this.viewModel;

        Intrinsics.checkNotNullParameter(chatViewModel.context, "ctx");
        String str = chatViewModel.peerId;
        Intrinsics.checkNotNullParameter(str, "peerId");
        // Mode 0 is the private mode. apply updates the in-memory preferences at once and writes
        // to disk in the background, so this step does not block on I/O.
        chatViewModel.context.getSharedPreferences("chat_drafts", 0).edit().remove(str).apply();

        Context ctx = this.viewModel.context;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String string = ctx.getSharedPreferences("network_preference", 0).getString("selected_network", null);
        if (string == null) {
            return Network.NORA;
        }
        Object network;
        try {
            // valueOf throws for a stored name that matches no constant, for example "OLD". The
            // throwable becomes a failure value instead of escaping the coroutine.
            network = Network.valueOf(string);
        } catch (Throwable th) {
            network = ChatMediaUi.toFailure(th);
        }
        // an unknown stored name falls back to the default network
        return network instanceof Result.Failure ? Network.NORA : network;
    }
}
