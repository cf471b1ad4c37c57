/*
 * Runs as a coroutine body that reads the repository's chat list file and decodes its text into a
 * List of ChatEntry. It yields null when the file is absent, or when reading or decoding throws.
 * create and invoke let the coroutine machinery start a fresh instance tied to the same view
 * model.
 */
package app.chat3;

import com.bratenor.messenger.network.ChatEntry;

import app.chat2.ChatRepository;
import app.core.ChatMediaUi;
import app.core.ComposeHelpers;
import app.core.FileUtils;
import app.result.Failure;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ChatHistoryLoader extends SuspendLambda implements Function2 {
    public final ChatListViewModel store;

    public ChatHistoryLoader(ChatListViewModel store, Continuation completion) {
        super(2, completion);
        this.store = store;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChatHistoryLoader(store, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChatHistoryLoader) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed result goes through ChatMediaUi.throwIfFailure first; after that the body
        // makes no suspending call and finishes in one pass.
        ChatMediaUi.throwIfFailure(result);
        ChatRepository repo = store.repository;
        repo.getClass();
        Object loaded = null;
        Object outcome;
        try {
            File file = repo.chatListFile();
            if (!file.exists()) {
                return loaded;
            }
            outcome = (List) repo.appScope.decodeFromString(
                    ComposeHelpers.createListSerializer(ChatEntry.Companion.serializer()),
                    FileUtils.readFileText(file));
        } catch (Throwable throwable) {
            // Any Throwable from reading or decoding becomes a Failure, which the check below
            // treats as no result, so the caller gets null rather than an exception.
            outcome = ChatMediaUi.toFailure(throwable);
        }
        if (!(outcome instanceof Failure)) {
            loaded = outcome;
        }
        loaded = (List) loaded;
        return loaded;
    }
}
