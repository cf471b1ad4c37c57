package storage

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Sizes of stored data in bytes. */
object FileSizes {
    /** The size of [file], or of everything below it when it is a directory; 0 when it doesn't exist. */
    @JvmStatic
    fun sizeOf(file: File?): Long = file?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /** The size the content provider reports for [uri], or null when it reports none. */
    @JvmStatic
    fun sizeOf(context: Context, uri: Uri): Long? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        }
}
