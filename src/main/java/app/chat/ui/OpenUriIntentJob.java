/*
 * Opens an attachment in another app by firing an ACTION_VIEW intent for a URI with the
 * attachment's MIME type. The coroutine body runs to the end without suspending and returns Unit.
 * A null URI does nothing. Any exception from building or starting the intent is swallowed, so the
 * caller never sees a failure.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.chat.AttachmentMessage;
import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OpenUriIntentJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context $context;
    public final AttachmentMessage $info;
    /**
     * May be null, in which case invokeSuspend skips the launch entirely.
     */
    public final Uri $uri;

    public OpenUriIntentJob(Context context, Uri uri, AttachmentMessage attachmentMessage, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
        this.$info = attachmentMessage;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenUriIntentJob(this.$context, this.$uri, this.$info, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((OpenUriIntentJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        Context context = this.$context;
        String str = this.$info.mime;
        Uri uri = this.$uri;
        if (uri != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Pairing the URI with the attachment's mime lets the system choose an app for
                // that type. A null mime leaves the type unset.
                intent.setDataAndType(uri, str);
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION. It lets the receiving app read a
                // content URI it could not open on its own.
                intent.addFlags(1);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. Android requires it when startActivity is
                // called from a context that is not an Activity.
                intent.addFlags(268435456);
                // When no installed app handles the type, this throws ActivityNotFoundException,
                // which the catch below absorbs without telling the user.
                context.startActivity(intent);
            } catch (Throwable th) {
                // failures to open a viewer are ignored
            }
        }
        return Unit.INSTANCE;
    }
}
