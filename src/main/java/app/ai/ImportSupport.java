/*
 * Holds one import-state flow, starting at ImportIdle, that ModelImporter updates while it copies,
 * and picks a file name for a picked content Uri. displayName tries the provider's display-name
 * column first, then the Uri's last path segment, then a fixed name.
 */
package app.ai;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import kotlin.ResultKt;
import app.core.CloseHelper;
import app.text.StringUtils;
import app.util3.CommonUtils;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.Result.Failure;

/**
 * Holds the model import state and resolves display names for picked files.
 */
public abstract class ImportSupport {
	public static final MutableStateFlow progressFlow;
	public static final MutableStateFlow statusFlow;
	static {
		progressFlow = StateFlowKt.MutableStateFlow(ImportIdle.INSTANCE);
		// statusFlow is the same object as progressFlow, so a value set through either one reaches
		// collectors of both.
		statusFlow = progressFlow;
	}

	/**
	 * Derives a display name for [uri] from the content provider, falling
	 * back to the last path segment and then to "model.bin".
	 */
	public static String displayName(Context ctx, Uri uri) {
		CommonUtils.checkParameterNotNull(ctx, "ctx");
		CommonUtils.checkParameterNotNull(uri, "uri");
		String columnIndex = null;
		Object result;
		try {
			Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				result = null;
			} else {
				try {
					final int idx = cursor.getColumnIndex("_display_name");
					// Only the first row is read, and only when the provider reports the
					// "_display_name" column. A missing column or an empty cursor gives null,
					// which leads to the Uri-based fallback.
					if (idx >= 0 && cursor.moveToFirst()) {
						result = cursor.getString(idx);
					} else {
						result = null;
					}
				} catch (Throwable t) {
					CloseHelper.closeFinally(cursor, t);
					throw t;
				}
				CloseHelper.closeFinally(cursor, null);
			}
		} catch (Throwable th) {
			// Any error from the query or the cursor becomes a Result failure, so the method falls
			// back to the Uri-based name instead of throwing.
			result = ResultKt.createFailure(th);
		}
		String name = (String) (result instanceof Failure ? null : result);
		if (name == null) {
			final String lastPathSegment = uri.getLastPathSegment();
			if (lastPathSegment != null) {
				columnIndex = StringUtils.substringAfterLast(lastPathSegment, '/', lastPathSegment);
			}
			if (columnIndex == null) {
				name = "model.bin";
			} else {
				name = columnIndex;
			}
		}
		return name;
	}
}
