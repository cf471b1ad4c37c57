/*
 * Coroutine body that deletes on-disk data for one named category. For attachments it clears that
 * folder under both the app's files and cache directories, for voice it clears the voice folder in
 * both, and for whisper it clears only the folder in the files directory. create copies the
 * category and Context into a new instance, and invoke runs invokeSuspend synchronously and
 * returns Unit.
 */
package app.diagnostics;

import android.content.Context;

import app.core.ChatMediaUi;
import files.FileUtils;
import app.util3.CommonUtils;
import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCategoryTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String category;
    public final Context context;

    public ClearCategoryTask(String str, Context context, Continuation continuation) {
        super(2, continuation);
        this.category = str;
        this.context = context;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        ClearCategoryTask clearCategoryTask = new ClearCategoryTask(this.category, this.context, continuation);
        return clearCategoryTask;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        ClearCategoryTask clearCategoryTask = (ClearCategoryTask) create((CoroutineScope) receiver, (Continuation) completion);
        Object unit = Unit.INSTANCE;
        clearCategoryTask.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        String str = category;
        // A null category throws a NullPointerException here, before any file is touched.
        int hashCode = str.hashCode();
        Context ctx = context;
        // The switch goes by hashCode first and then confirms with equals, so a string that only
        // shares a hash falls through. An unmatched or differently cased category deletes nothing,
        // and the task still finishes normally.
        switch (hashCode) {
            case -738997328:
                if (str.equals("attachments")) {
                    CommonUtils.checkParameterNotNull(ctx, "ctx");
                    FileUtils.delete(new File(ctx.getFilesDir(), "attachments"));
                    FileUtils.delete(new File(ctx.getCacheDir(), "attachments"));
                    break;
                }
                break;
            case 112386354:
                if (str.equals("voice")) {
                    CommonUtils.checkParameterNotNull(ctx, "ctx");
                    // For voice the cache folder is cleared before the files folder, the reverse
                    // of the attachments order. Neither path depends on the other.
                    FileUtils.delete(new File(ctx.getCacheDir(), "voice"));
                    FileUtils.delete(new File(ctx.getFilesDir(), "voice"));
                    break;
                }
                break;
            case 1316693890:
                if (str.equals("whisper")) {
                    CommonUtils.checkParameterNotNull(ctx, "ctx");
                    // whisper has no cache counterpart here, so only the copy in the files
                    // directory is removed.
                    FileUtils.delete(new File(ctx.getFilesDir(), "whisper"));
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
