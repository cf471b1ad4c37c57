/*
 * Coroutine body that copies a picked document into "imported/" under the app's files directory
 * and reports each stage through ImportSupport.progressFlow. It cleans the display name, measures
 * the source for progress, streams the bytes into a ".part" file and then moves that file into
 * place. On success it publishes ImportDone and returns the absolute path; if the stream cannot be
 * opened or any error is thrown, it publishes ImportFailed and returns null.
 */
package app.ai;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;
import kotlin.ResultKt;
import app.core.CloseHelper;
import app.core.NumberUtils;
import app.text.StringUtils;
import app.util3.CommonUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result.Failure;
import kotlin.Unit;

/**
 * Copies a content Uri into app storage under "imported/", emitting progress
 * into [ImportSupport.progressFlow]. Finishes with [ImportDone] carrying the
 * installed path, or [ImportFailed].
 */
public final class ModelImporter extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object receiver;

  public final Context $ctx;

  public final Uri $uri;

  public final String $displayName;

  public ModelImporter(Context ctx, Uri uri, String displayName, Continuation continuation) {
    super(2,continuation);
    $displayName = displayName;
    $ctx = ctx;
    $uri = uri;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Each run gets a fresh instance bound to the given completion, with the same context, Uri and
    // name. The scope passed in is kept as receiver.
    ModelImporter modelImporter = new ModelImporter(this.$ctx,this.$uri,this.$displayName,continuation);
    modelImporter.receiver = obj;
    return modelImporter;
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    return ((ModelImporter)create(((CoroutineScope)scope),((Continuation)completion))).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    Uri uri = this.$uri;
    ResultKt.throwOnFailure(outcome);
    ImportSupport.progressFlow.setValue(new CopyingProgress(0.0f));
    // Every character other than a letter, digit, dot, underscore or hyphen becomes '_'. For
    // example, "my model (1).bin" turns into "my_model__1_.bin", and a '/' can never survive into
    // the file name.
    final Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
    CommonUtils.checkNotNullWithSuffix((Object)pattern, "compile(...)");
    String string = this.$displayName;
    CommonUtils.checkParameterNotNull((Object)string, "input");
    final String safeName = pattern.matcher((CharSequence)string).replaceAll("_");
    CommonUtils.checkNotNullWithSuffix((Object)safeName, "replaceAll(...)");
    String fileName = StringUtils.isBlank((CharSequence)safeName) ? "model.bin" : safeName;
    Context ctx = this.$ctx;
    final File fileRoot = ctx.getFilesDir();
    File destDir = new File(fileRoot,"imported");
    destDir.mkdirs();
    File destFile = new File(destDir,fileName);
    // Bytes go to a sibling ".part" file, so the final name is only used once the copy loop has
    // finished.
    String partPath = destFile.getAbsolutePath() + ".part";
    File part = new File(partPath);
    try {
      // Expected size, used only for progress reporting
      Object lengthResult;
      try {
        // The descriptor is closed whether or not getLength throws. A null descriptor or any error
        // here only leaves the size unknown.
        AssetFileDescriptor descriptor = ctx.getContentResolver().openAssetFileDescriptor(uri, "r");
        if (descriptor == null) {
          lengthResult = null;
        } else {
          try {
            lengthResult = Long.valueOf(descriptor.getLength());
          } catch (Throwable t) {
            CloseHelper.closeFinally(descriptor, t);
            throw t;
          }
          CloseHelper.closeFinally(descriptor, null);
        }
      } catch (Throwable t) {
        lengthResult = ResultKt.createFailure(t);
      }
      long totalBytes;
      Long length = (Long) (lengthResult instanceof Failure ? null : lengthResult);
      if (length != null) {
        // A length of zero or less, such as AssetFileDescriptor.UNKNOWN_LENGTH, counts as missing.
        // totalBytes then becomes -1, and no progress is published after the initial 0.
        if (length.longValue() <= 0L) {
          length = null;
        }
        if (length != null) {
          totalBytes = length;
        } else {
          totalBytes = -1L;
        }
      } else {
        totalBytes = -1L;
      }
      try {
        // A ".part" file left over from an earlier run is removed first; if the delete fails, the
        // error is swallowed.
        part.delete();
      } catch (Throwable t) {
        ResultKt.createFailure(t);
      }
      InputStream input = ctx.getContentResolver().openInputStream(uri);
      try {
        if (input == null) {
          // When the provider returns no stream, this publishes the failure, and the method then
          // returns null at the check after the close.
          ImportSupport.progressFlow.setValue(new ImportFailed("cannot open file"));
        } else {
          FileOutputStream output = new FileOutputStream(part);
          try {
            byte[] buffer = new byte[262144];
            long copied = 0L;
            while (true) {
              int read = input.read(buffer);
              if (read < 0) {
                break;
              }
              output.write(buffer, 0, read);
              copied += (long) read;
              if (totalBytes > 0L) {
                // The fraction is clamped to [0, 1] in case the source yields more bytes than it
                // reported. For example, 524288 of 1048576 gives 0.5, while 1310720 of 1048576
                // would give 1.25 and is published as 1.0.
                float fraction = NumberUtils.coerceIn((float) copied / totalBytes, 0.0f, 1.0f);
                ImportSupport.progressFlow.setValue(new CopyingProgress(fraction));
              }
            }
          } catch (Throwable t) {
            CloseHelper.closeFinally(output, t);
            throw t;
          }
          CloseHelper.closeFinally(output, null);
        }
      } catch (Throwable t) {
        CloseHelper.closeFinally(input, t);
        throw t;
      }
      CloseHelper.closeFinally(input, null);
      if (input == null) {
        return null;
      }
      // If the rename fails, the part file is copied with overwrite off, which throws when the
      // destination already exists. That error is caught below and reported as ImportFailed.
      if (!part.renameTo(destFile)) {
        kotlin.io.FilesKt.copyTo(part, destFile, false, 8192);
        part.delete();
      }
      String file = destFile.getAbsolutePath();
      CommonUtils.checkNotNullWithSuffix((Object)file, "getAbsolutePath(...)");
      ImportSupport.progressFlow.setValue(new ImportDone(file));
      return destFile.getAbsolutePath();
    } catch (Throwable e) {
      // Any error after the name is chosen, including a failed read, write or copy, is logged and
      // the partial file is removed. The error's message, or "import error" when it has none,
      // becomes the final state.
      Log.w("ModelImporter", "import failed: " + e.getMessage(), e);
      try {
        part.delete();
      } catch (Throwable t) {
        ResultKt.createFailure(t);
      }
      String message = e.getMessage();
      ImportSupport.progressFlow.setValue(new ImportFailed(message == null ? "import error" : message));
      return null;
    }
  }
}
