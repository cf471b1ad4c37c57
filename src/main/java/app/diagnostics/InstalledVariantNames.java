/*
 * A suspend block that lists the names of the ModelRequest variants whose model file exists on
 * this device. It walks WalletVariants.variants in enum order and asks WhisperModels.variantFile
 * for each variant's file under the captured context. It keeps the variants whose file exists with
 * a positive length, then maps them to their enum names and returns the result of
 * CollectionUtils2.copyOf.
 */
package app.diagnostics;

import android.content.Context;

import app.ai.ModelRequest;
import app.ai.WhisperModels;
import app.core.ChatMediaUi;
import app.util3.CommonUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import collections.CollectionUtils;
import collections.CollectionUtils2;

import kotlin.coroutines.Continuation;

import kotlin.enums.EnumEntries;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;

public final class InstalledVariantNames extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public InstalledVariantNames(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InstalledVariantNames(this.context, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InstalledVariantNames)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object results) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(results);
        EnumEntries variants = WalletVariants.variants;
        ArrayList installed = new ArrayList<>();

        for (Object element : variants) {
            ModelRequest variant = (ModelRequest) element;
            WhisperModels models = WhisperModels.instance;
            Context ctx = this.context;
            // With no variants the loop body never runs, these checks are not reached, and an
            // empty list is returned.
            CommonUtils.checkParameterNotNull(ctx, "ctx");
            CommonUtils.checkParameterNotNull(variant, "variant");
            // A variant counts as installed when its model file is present and non-empty.
            File file = WhisperModels.variantFile(ctx, variant);
            // Example: a file of length 0 is skipped, while a file of length 1 is kept.
            if (file.exists() && file.length() > 0L) {
                installed.add(element);
            }
        }

        // Presized from the filtered list, because exactly one name is added per kept variant.
        ArrayList names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(installed, 10));

        for (ModelRequest variant : (ArrayList<ModelRequest>) installed) {
            names.add(variant.name());
        }

        return CollectionUtils2.copyOf(names);
    }
}
