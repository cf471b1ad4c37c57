/*
 * Flow collector for a chat view model whose behaviour is chosen by kind. Kind 0 receives incoming
 * messages and passes only those from the chat's peer to the message sender. Any other kind
 * receives the typingFrom set and writes whether it is non-empty into the chat state.
 */
package app.chat3;

import com.bratenor.messenger.network.IncomingMessage;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.Set;

public final class IncomingMessageCollector implements FlowCollector {
    public final int kind;
    public final ChatViewModel2 this$0;

    public IncomingMessageCollector(ChatViewModel2 chatViewModel2, int i) {
        this.kind = i;
        this.this$0 = chatViewModel2;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.kind;
        ChatViewModel2 chatViewModel2 = this.this$0;
        switch (i) {
            case 0:
                IncomingMessage msg = (IncomingMessage) obj;
                // Messages from any other sender are dropped, and emit completes with Unit.
                if (Intrinsics.areEqual(msg.getFrom(), chatViewModel2.peerId)) {
                    Object handleIncoming = chatViewModel2.messageSender.handleIncoming(msg, null, continuation);
                    // Passes the suspension up, so the flow waits for handleIncoming before
                    // delivering the next message.
                    if (handleIncoming == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return handleIncoming;
                    }
                }
                return Unit.INSTANCE;
            default:
                Set typingFrom = (Set) obj;
                MutableStateFlow mutableStateFlow = chatViewModel2.chatState;
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    Set set = typingFrom;
                    // Rebuilds the state from the value just read. If another writer changed it in
                    // between, compareAndSet fails and the loop retries, so no concurrent update
                    // is lost. An empty set yields false.
                    if (mutableStateFlow.compareAndSet(value, ChatUiState.copy((ChatUiState) value, null, false, !set.isEmpty(), false, null, null, false, null, null, false, null, null, null, null, false, null, null, false, null, null, null, false, null, 8388603))) {
                        return Unit.INSTANCE;
                    }
                    typingFrom = set;
                }
        }
    }
}
