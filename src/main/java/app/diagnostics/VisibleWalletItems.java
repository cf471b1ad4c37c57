/*
 * A suspend block that returns the modelId of each model in walletState's list that
 * LlmModelManager reports as downloaded for the captured context. The state is read once when the
 * block runs, so later changes to the list do not affect that result. The ids keep the list's
 * order.
 */
package app.diagnostics;

import android.content.Context;

import app.ai.LlmModelManager;
import app.ai.ModelInfo;
import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import collections.CollectionUtils;
import collections.CollectionUtils2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class VisibleWalletItems extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState walletState;

    public final Context context;

    public VisibleWalletItems(Context context, MutableState walletState, Continuation completion) {
        super(2, completion);
        this.walletState = walletState;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Carries both captured values into the new instance, which invoke then runs with Unit.
        MutableState state = this.walletState;
        return new VisibleWalletItems(this.context, state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((VisibleWalletItems)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object results) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(results);
        // The state must hold a List of ModelInfo. An empty list, or one in which no model is
        // downloaded, yields an empty result.
        Iterable models = (Iterable) (List) this.walletState.getValue();
        ArrayList downloaded = new ArrayList<>();

        for (Object element : models) {
            ModelInfo model = (ModelInfo) element;
            LlmModelManager manager = LlmModelManager.instance;
            if (LlmModelManager.isDownloaded(this.context, model)) {
                downloaded.add(element);
            }
        }

        // Presized from the filtered list, because exactly one id is added per downloaded model.
        ArrayList modelIds = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(downloaded, 10));

        for (ModelInfo model : (ArrayList<ModelInfo>) downloaded) {
            modelIds.add(model.modelId);
        }

        return CollectionUtils2.copyOf(modelIds);
    }
}
