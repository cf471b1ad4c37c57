package app.chat4;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.VoiceMessageKt;
import app.chat3.AttachmentItem;
import i7.FileBytesReader;
import app.core.sa_2;

// Reads each picked uri into an attachment; unreadable or empty files are skipped.
public final class AttachmentLoader extends bg.i_2 implements ig.e_2 {
    public final List $uris;
    public final ContentResolver $cr;
    public final Context $ctx;

    public AttachmentLoader(List list, ContentResolver contentResolver, Context context, zf.e_2 completion) {
        super(2, completion);
        this.$uris = list;
        this.$cr = contentResolver;
        this.$ctx = context;
    }

    @Override
    public final zf.e_2 create(Object obj, zf.e_2 completion) {
        return new AttachmentLoader(this.$uris, this.$cr, this.$ctx, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((AttachmentLoader) create((sg.c0_2) obj, (zf.e_2) completion)).invokeSuspend(uf.a0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String thumbnail;
        u9.e0_2.u(obj);
        ArrayList attachments = new ArrayList();
        // Each file is read fully into memory. The result keeps the input order, minus the skipped
        // uris.
        for (Uri uri : (Iterable<Uri>) this.$uris) {
            ContentResolver contentResolver = this.$cr;
            // An unknown type falls back to generic binary, so a file is never skipped for lack of
            // one.
            String type = contentResolver.getType(uri);
            if (type == null) {
                type = "application/octet-stream";
            }
            Context context = this.$ctx;
            String displayName = sa_2.s(context, uri);
            // Without a display name the attachment is still added, named "file".
            if (displayName == null) {
                displayName = "file";
            }
            byte[] bytes = FileBytesReader.readBytes(context, uri);
            AttachmentItem attachmentItem = null;
            // A null or zero-length read drops that uri silently; no error reaches the caller.
            if (!(bytes == null || bytes.length == 0)) {
                try {
                    thumbnail = VoiceMessageKt.encodeThumbnail(context, uri, type);
                } catch (OutOfMemoryError unused) {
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
