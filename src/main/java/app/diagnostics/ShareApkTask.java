/*
 * Coroutine body that shares an APK through the system share sheet. It empties a share folder in
 * the cache directory and copies the given file there under a fixed name. It then turns that copy
 * into a content URI through the app's FileProvider and starts a chooser for an ACTION_SEND
 * intent. create and invoke rebuild the task from the same Context and File, run the body
 * synchronously and return Unit.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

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

public final class ShareApkTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final File apk;

    public ShareApkTask(Context context, File file, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.apk = file;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        ShareApkTask task = new ShareApkTask(this.context, this.apk, continuation);
        return task;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        ShareApkTask task = (ShareApkTask) create((CoroutineScope) receiver, (Continuation) completion);
        Object unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        Context ctx = this.context;
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        File apk = this.apk;
        CommonUtils.checkParameterNotNull(apk, "apk");
        String str = "share";
        File dir = new File(ctx.getCacheDir(), str);
        // The mkdirs result is ignored. An existing folder stays, and its old contents are cleared
        // next so that only the new copy remains.
        dir.mkdirs();
        File[] files = dir.listFiles();
        if (files != null) {
            int i = 0;
            int len = files.length;
            while (i < len) {
                File f = files[i];
                try {
                    f.delete();
                } catch (Throwable e) {
                    // A failure on one file is swallowed and the loop moves on, so leftover files
                    // never stop the share.
                    ChatMediaUi.createFailure(e);
                }
                i = i + 1;
            }
        }
        File tempApk = new File(dir, "quill-1.5.66-full.apk");
        FileUtils.copy(apk, tempApk);
        String pkg = ctx.getPackageName();
        String str2 = ".fileprovider";
        // The authority is the package name plus .fileprovider. It must match a provider declared
        // for this app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(ctx, pkg + str2, tempApk);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/vnd.android.package-archive");
        String str3 = "android.intent.extra.STREAM";
        intent.putExtra(str3, uri);
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the content
        // URI.
        intent.addFlags(1);
        Intent chooser = Intent.createChooser(intent, null);
        int newTask = 268435456;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when ctx is not an Activity, such as an
        // application Context.
        chooser.addFlags(newTask);
        ctx.startActivity(chooser);
        return Unit.INSTANCE;
    }
}
