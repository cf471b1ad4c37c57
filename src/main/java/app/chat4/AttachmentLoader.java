/*
 * Runs as a coroutine body that turns a list of picked uris into attachment items and returns them
 * as its result. For each uri it asks the ContentResolver for a MIME type, looks up a display
 * name, reads the bytes and tries to build a thumbnail. create copies the three captured values
 * into a new instance, and invoke runs that instance at once.
 */
package app.chat4;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.VoiceMessageKt;
import app.chat3.AttachmentItem;
import i7.FileBytesReader;
import app.core.AppUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Reads each picked uri into an attachment; unreadable or empty files are skipped.
public final class AttachmentLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured inputs, only read here, so the copy made by create works on the same list, resolver
     * and context.
     */
    public final List $uris;
    public final ContentResolver $cr;
    public final Context $ctx;

    public AttachmentLoader(List list, ContentResolver contentResolver, Context context, Continuation completion) {
        super(2, completion);
        this.$uris = list;
        this.$cr = contentResolver;
        this.$ctx = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new AttachmentLoader(this.$uris, this.$cr, this.$ctx, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((AttachmentLoader) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String thumbnail;
        ResultKt.throwOnFailure(obj);
        ArrayList attachments = new ArrayList();
        for (Uri uri : (Iterable<Uri>) this.$uris) {
            ContentResolver contentResolver = this.$cr;
            String type = contentResolver.getType(uri);
            // A uri the resolver cannot type still loads, tagged as generic binary data.
            if (type == null) {
                type = "application/octet-stream";
            }
            Context context = this.$ctx;
            String displayName = AppUtilsKt.queryDisplayName(context, uri);
            // A missing name falls back to a fixed placeholder, so every item carries a name.
            if (displayName == null) {
                displayName = "file";
            }
            byte[] bytes = FileBytesReader.readBytes(context, uri);
            AttachmentItem attachmentItem = null;
            // Null or zero-length content yields no item, so three uris with one empty file give a
            // list of two.
            if (!(bytes == null || bytes.length == 0)) {
                try {
                    thumbnail = VoiceMessageKt.encodeThumbnail(context, uri, type);
                } catch (OutOfMemoryError unused) {
                    // A failed thumbnail never drops the attachment: on OutOfMemoryError a
                    // collection is requested, other throwables are ignored, and in both cases the
                    // thumbnail stays null.
                    System.gc();
                    thumbnail = null;
                } catch (Throwable unused2) {
                    thumbnail = null;
                }
                attachmentItem = new AttachmentItem(type, bytes, displayName, thumbnail);
            }
            if (attachmentItem != null) {
                attachments.add(attachmentItem);
            }
        }
        return attachments;
    }
}
