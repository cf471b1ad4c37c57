/*
 * Coroutine body that measures app storage and returns a StorageBreakdown of database,
 * attachments, voice, whisper and other byte totals. Each total comes from FileSizes.sizeOf on
 * fixed folders. invoke returns that breakdown to the caller instead of Unit.
 */
package app.diagnostics;

import android.content.Context;

import app.chat.StorageBreakdown;
import app.core.ChatMediaUi;
import app.core.NumberUtils;
import app.util3.CommonUtils;
import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import storage.FileSizes;

public final class StorageUsageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public StorageUsageTask(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        StorageUsageTask task = new StorageUsageTask(this.context, continuation);
        return task;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((StorageUsageTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        Context ctx = context;
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        // getDatabasePath resolves any name inside the databases folder, so its parent is that
        // folder and the placeholder name never needs to exist.
        long dbSize = FileSizes.sizeOf(ctx.getDatabasePath("noop").getParentFile());
        long filesAtt = FileSizes.sizeOf(new File(ctx.getFilesDir(), "attachments"));
        long attSize = FileSizes.sizeOf(new File(ctx.getCacheDir(), "attachments")) + filesAtt;
        long whisperSize = FileSizes.sizeOf(new File(ctx.getFilesDir(), "whisper"));
        long cacheVoice = FileSizes.sizeOf(new File(ctx.getCacheDir(), "voice"));
        long vSize = FileSizes.sizeOf(new File(ctx.getFilesDir(), "voice")) + cacheVoice;
        // Other is everything in files and cache minus the three named groups, clamped at zero.
        // For example, 900 in files plus 100 in cache, with groups of 400, 300 and 200, gives 100.
        long other = NumberUtils.max(FileSizes.sizeOf(ctx.getFilesDir()) + FileSizes.sizeOf(ctx.getCacheDir()) - (attSize + whisperSize + vSize), 0L);
        long otherVal = other;
        // The argument order puts voice before whisper, unlike the order in which the sizes are
        // computed.
        StorageBreakdown sizeSnapshotObj = new StorageBreakdown(dbSize, attSize, vSize, whisperSize, otherVal);
        return sizeSnapshotObj;
    }
}
