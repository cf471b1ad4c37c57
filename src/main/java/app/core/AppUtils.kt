/*
 * Combines Compose dialogs for paid messages with small helpers for coroutines, zip archives,
 * reflection, EGL and formatting. PendingPromptScreen watches PaidMessages.activeSessionView and
 * shows ConfirmDialog while a session is pending, sending the answer back through
 * PaidMessages.answerAsk. AmountInputDialog turns typed decimals into scaled Long amounts. The zip
 * helpers run as a chain: readZipEntry parses central directory records, readZipExtra walks their
 * extra fields, indexZipEntries links the entries into a path tree, and readLocalHeader adds
 * timestamps from a local header. The suppressions let this file reach internal declarations of
 * okio, kotlinx.coroutines and the Kotlin runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.core

import android.content.Context
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.chat.PaidMessages
import app.chat.ui.AwaitCameraCoroutine
import app.chat.ui.PaidConfirmContent
import app.theme.dialogContainerColor
import app.theme.screenBackgroundColor
import app.wallet3.PaymentRequests
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException
import okio.BufferedSource
import okio.FileMetadata
import okio.Path
import okio.Path.Companion.toPath
import okio.internal.ZipEntry
import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// region Top-level prompt screen

/** Renders the top-level pending paid-message confirmation dialog, if any. */
@Composable
fun PendingPromptScreen() {
    val context = LocalContext.current

    // Keyed on Unit, so the effect starts once when the screen enters composition and is cancelled
    // when it leaves; the effect's coroutine scope is passed to the callable.
    LaunchedEffect(Unit) {
        AwaitCameraCoroutine(context)(this)
    }

    // collectAsState recomposes this screen whenever the active session changes, so the dialog
    // appears and disappears with it.
    val session = PaidMessages.activeSessionView.collectAsState().value
    if (session == null) return                 // no dialog when nothing is pending

    // Both buttons answer the same session object that was captured in this composition.
    ConfirmDialog(
        amount = session.price,
        onYes  = { PaidMessages.answerAsk(session, true) },
        onNo   = { PaidMessages.answerAsk(session, false) }
    )
}

// endregion Top-level prompt screen

// region Confirm dialog

/** Payment confirmation dialog. */
@Composable
fun ConfirmDialog(
    amount: Long,
    onYes: () -> Unit,
    onNo: () -> Unit
) {
    // Dismissing the dialog (back press or tapping outside) also calls onNo, so every way of
    // closing it answers the session.
    AlertDialog(
        onDismissRequest = onNo,  // tapping outside also rejects
        confirmButton    = {
            TextButton(onClick = onYes) {
                Text(text = stringResource(R.string.label_confirm))
            }
        },
        dismissButton    = {
            TextButton(onClick = onNo) {
                Text(text = stringResource(R.string.label_reject_no_link))
            }
        },
        title            = { PaidConfirmContent(amount = amount).Content() },
        text             = { Text(text = stringResource(R.string.label_payment_confirmation)) },
        containerColor   = dialogContainerColor()
    )
}

// endregion Confirm dialog

// region Amount input dialog

/**
 * Amount input dialog. Accepts a positive decimal (comma or dot) with at most
 * six fractional digits; the value is scaled by 10^6 and checked with
 * [PaymentRequests.isValid]. A positive [amount] is preloaded for editing.
 */
@Composable
fun AmountInputDialog(
    amount: Long,
    onDismiss: () -> Unit,
    onSave: (Long?) -> Unit
) {
    // No key is passed to remember, so the draft is seeded from amount only on first composition,
    // and later changes to amount do not reset the typed text.
    val draft = remember {
        mutableStateOf(if (amount > 0) PaidMessages.formatAmount(amount) else "")
    }

    // Commas are accepted as decimal separators, so "1,5" is checked as "1.5".
    val normalized = draft.value.trim().replace(',', '.')
    // Allows only digits with an optional single fractional part: signs, exponents, a leading or
    // trailing dot, and empty text all fail, which leaves amountPiconero null.
    val isValidFormat = Pattern.compile("^[0-9]+(\\.[0-9]+)?$").matcher(normalized).matches()
    val amountPiconero = if (isValidFormat) {
        val amountXmr = BigDecimal(normalized)
        // The scale is the number of fractional digits as typed, so "1.0000000" (scale 7) is
        // rejected even though it equals 1. "0" passes the pattern but fails signum.
        if (amountXmr.signum() > 0 && amountXmr.scale() <= 6) {
            // Example: "1.5" has scale 1 and becomes 1500000 after moving the point 6 places.
            // Because the scale is at most 6, the result is whole and toBigIntegerExact does not
            // throw.
            amountXmr
                .movePointRight(6)
                .toBigIntegerExact()
        } else null
    } else null
    // Values needing 63 or more bits would not fit in a Long, so they become null instead of
    // overflowing.
    val piconeroLong = amountPiconero?.takeIf { it.bitLength() < 63 }?.toLong()
    // Both validity and the value are recomputed on every recomposition, that is, on each
    // keystroke.
    val isValid = piconeroLong != null && PaymentRequests.isValid(piconeroLong)

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton    = {
            TextButton(onClick = { onSave(piconeroLong) }, enabled = isValid) {
                Text(text = stringResource(R.string.label_save))
            }
        },
        dismissButton    = {
            TextButton(onClick = { onSave(amount); onDismiss() }) {
                Text(text = stringResource(R.string.label_cancel))
            }
        },
        title            = { },
        text             = {
            OutlinedTextField(
                value         = draft.value,
                onValueChange = { draft.value = it },
                label         = { Text(stringResource(R.string.hint_amount)) },
                isError       = !isValid,
                singleLine    = true
            )
        },
        containerColor   = dialogContainerColor()
    )
}

// endregion Amount input dialog

// region Recovery / Passphrase screen


// endregion

// region Shared utilities

suspend fun awaitAll(calls: List<Deferred<Any?>>): List<Any?> {
    // With an empty list the result is an empty list and nothing is awaited. Otherwise the results
    // come back in list order, and awaitAll fails as soon as any of the deferreds fails.
    if (calls.isEmpty()) return emptyList()
    return calls.awaitAll()
}

/** Returns a handler that passes [element] to [onUndeliveredElement] when invoked. */
@OptIn(InternalCoroutinesApi::class)
fun <E> undeliveredElementHandler(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    context: CoroutineContext
): (Throwable) -> Unit = { _ ->
    (callUndeliveredHandler(onUndeliveredElement, element, null) as Throwable?)?.let {
        // Passing null as the existing exception means a failure in the callback always yields a
        // fresh UndeliveredElementException. It goes to the context's exception handling, and the
        // Throwable given to the returned lambda is ignored.
        handleCoroutineException(context, it)
    }
}

/** Builds a path index of zip entries, creating missing parent directories. */
fun indexZipEntries(entries: List<ZipEntry>): LinkedHashMap<Path, ZipEntry> {
    // The root directory entry is added up front so that every parent walk below ends at an entry
    // already in the map.
    val root = "/".toPath()
    val result = linkedMapOf(root to ZipEntry(root, true))
    // Sorting by path places each parent before its children. Insertion order is kept by the
    // LinkedHashMap.
    for (entry in entries.sortedBy { it.canonicalPath }) {
        // put returns null only for a new path. For a duplicate path the later entry replaces the
        // earlier one, and no parent links are added for it.
        if (result.put(entry.canonicalPath, entry) == null) {
            var child = entry
            // Walks upward, creating directory entries for missing ancestors. Example: a lone
            // "/a/b/c.txt" creates "/a/b" and "/a", then links "/a" into the root's children.
            while (true) {
                val childPath = child.canonicalPath
                // Only the root has no parent, so the walk stops there.
                val parentPath = childPath.parent ?: break
                val parentEntry = result[parentPath]
                if (parentEntry != null) {
                    parentEntry.children.add(childPath)
                    break
                }
                // A placeholder directory entry stands in for a parent that has no record of its
                // own in the archive.
                child = ZipEntry(parentPath, true)
                result[parentPath] = child
                child.children.add(childPath)
            }
        }
    }
    return result
}

/** Invokes [onUndeliveredElement], collecting any failure into an exception. */
fun <E> callUndeliveredHandler(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    undeliveredElementException: UndeliveredElementException?
): UndeliveredElementException? {
    try {
        onUndeliveredElement(element)
    } catch (ex: Throwable) {
        // A new exception is started when none exists or when the failure is already its cause.
        // Otherwise the failure is attached as suppressed, so several callback failures are
        // gathered into one exception.
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
        undeliveredElementException.addSuppressed(ex)
    }
    return undeliveredElementException
}

/**
 * Maps a known background id to a fixed three-stop gradient. Any other id uses a two-stop vertical
 * gradient built from the fallback ARGB values.
 */
fun backgroundBrush(id: String, fallbackTop: Long, fallbackBottom: Long): Brush {
    when (id) {
        "deepspace" -> return Brush.verticalGradient(
            listOf(Color(0xFF050715), Color(0xFF0E1638), Color(0xFF050715))
        )
        "aurora" -> return Brush.verticalGradient(
            listOf(Color(0xFF0B0F1F), Color(0xFF1F4F4A), Color(0xFF2E2A55))
        )
        "matrix" -> return Brush.verticalGradient(
            listOf(Color(0xFF000A02), Color(0xFF002A0E), Color(0xFF000A02))
        )
        "sunset" -> return Brush.verticalGradient(
            listOf(Color(0xFF1A0721), Color(0xFF4A0F3D), Color(0xFF7A1430))
        )
        "dunes" -> return Brush.verticalGradient(
            listOf(Color(0xFF1B1409), Color(0xFF3D2A12), Color(0xFF1A0E04))
        )
        "noise" -> return Brush.linearGradient(
            listOf(Color(0xFF101012), Color(0xFF18181B), Color(0xFF101012))
        )
        "ocean" -> return Brush.verticalGradient(
            listOf(Color(0xFF02101F), Color(0xFF0C2B45), Color(0xFF06192A))
        )
    }
    // Color(Long) reads each fallback as a packed ARGB value, so the alpha bits must be set for
    // the color to be visible.
    return Brush.verticalGradient(listOf(Color(fallbackTop), Color(fallbackBottom)))
}

/** Compares two nullable values; null sorts first. */
fun compareNullable(first: Comparable<Any>?, second: Comparable<Any>?): Int {
    // Identity comes first, so two nulls compare equal. Otherwise a single null sorts before any
    // value.
    if (first === second) return 0
    if (first == null) return -1
    if (second == null) return 1
    return first.compareTo(second)
}

/**
 * Formats a 24-hour clock time in the device's default time zone. A new formatter is built on each
 * call.
 */
fun formatTime(millis: Long): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))

/**
 * Uses lowercase digits with no padding: 255 gives "0xff", and -1 gives "0x-1".
 */
fun hexString(value: Int): String = "0x" + value.toString(16)

/**
 * Reads the Java class straight from the runtime's class-backed KClass. The cast assumes that the
 * KClass comes from the JVM runtime.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> javaClassOf(kClass: KClass<T>): Class<T> =
    (kClass as ClassBasedDeclarationContainer).jClass as Class<T>

/** The boxed Java class for primitive types, otherwise the class itself. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.javaObjectClass(): Class<T> {
    // Example: Int::class is backed by the primitive int, so this returns java.lang.Integer. A
    // non-primitive class such as String is returned unchanged.
    val type = (this as ClassBasedDeclarationContainer).jClass
    if (!type.isPrimitive) return type as Class<T>
    return when (type.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> type
    } as Class<T>
}

/** Queries the GL maximum texture size using a temporary 64x64 pbuffer context. */
fun maxTextureSize(): Int {
    // Display 0 is the default display, which is initialized here and terminated before returning.
    val display = EGL14.eglGetDisplay(0)
    val version = IntArray(2)
    EGL14.eglInitialize(display, version, 0, version, 1)
    // color buffer RGB, config id 0, ES2 renderable, pbuffer surface, EGL_NONE
    val configAttribs = intArrayOf(12351, 12430, 12329, 0, 12352, 4, 12339, 1, 12344)
    val configs = arrayOfNulls<EGLConfig>(1)
    val numConfigs = IntArray(1)
    // Only one config is asked for. When none matches, the function returns 0 before any surface
    // or context is created.
    EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
    if (numConfigs[0] == 0) return 0
    val config = configs[0]
    // width 64, height 64, EGL_NONE
    val surface = EGL14.eglCreatePbufferSurface(display, config, intArrayOf(12375, 64, 12374, 64, 12344), 0)
    // client version 2, EGL_NONE
    val contextAttribs = intArrayOf(12440, 2, 12344)
    val context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
    // GL queries need a current context, so the pbuffer context must be bound before the
    // glGetIntegerv call below.
    EGL14.eglMakeCurrent(display, surface, surface, context)
    val maxSize = IntArray(1)
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
    val noSurface = EGL14.EGL_NO_SURFACE
    // The context is released before the surface and context are destroyed, and the thread is left
    // with no context bound.
    EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT)
    EGL14.eglDestroySurface(display, surface)
    EGL14.eglDestroyContext(display, context)
    EGL14.eglTerminate(display)
    return maxSize[0]
}

/** Reads one central directory record of a zip file. */
@Throws(IOException::class)
fun BufferedSource.readZipEntry(): ZipEntry {
    val signature = readIntLe()
    // This is the central directory file header signature from the zip format. Any other value
    // means the source is not positioned at a record.
    if (signature != 0x02014b50) {
        throw IOException("bad zip: expected ${hexString(0x02014b50)} but was ${hexString(signature)}")
    }
    // Skips the "version made by" and "version needed" fields.
    skip(4L)
    val bitFlag = readShortLe().toInt() and 0xffff
    // Bit 0 of the general purpose flag marks an encrypted entry, which is refused.
    if (bitFlag and 1 != 0) {
        throw IOException("unsupported zip: general purpose bit flag=${hexString(bitFlag)}")
    }
    val compressionMethod = readShortLe().toInt() and 0xffff
    val time = readShortLe().toInt() and 0xffff
    val date = readShortLe().toInt() and 0xffff
    // DOS date and time to epoch millis
    val lastModifiedAtMillis: Long? = if (time == -1) {
        null
    } else {
        val calendar: Calendar = GregorianCalendar()
        calendar.set(Calendar.MILLISECOND, 0)
        // The DOS date packs year-1980, month and day, and the time packs hours, minutes and
        // seconds/2. The month is reduced by 1 because Calendar months start at 0, and a seconds
        // field of 29 becomes 58. The calendar uses the default time zone.
        calendar.set(
            (date shr 9 and 0x7f) + 1980,
            (date shr 5 and 0xf) - 1,
            date and 0x1f,
            time shr 11 and 0x1f,
            time shr 5 and 0x3f,
            time and 0x1f shl 1
        )
        calendar.time.time
    }
    readIntLe() // CRC-32, not kept
    var compressedSize = readIntLe().toLong() and 0xffffffffL
    var size = readIntLe().toLong() and 0xffffffffL
    val nameLength = readShortLe().toInt() and 0xffff
    val extraSize = readShortLe().toInt() and 0xffff
    val commentLength = readShortLe().toInt() and 0xffff
    // Skips the disk number, internal attributes and external attributes fields.
    skip(8L)
    var offset = readIntLe().toLong() and 0xffffffffL
    val fileName = readUtf8(nameLength.toLong())
    if ('\u0000' in fileName) {
        throw IOException("bad zip: filename contains 0x00")
    }
    // In zip64 archives, a field set to all ones means the real 8-byte value is stored in the
    // zip64 extra record instead.
    var zip64Size = if (size == 0xffffffffL) 8L else 0L
    if (compressedSize == 0xffffffffL) {
        zip64Size += 8
    }
    val requiredZip64ExtraSize = if (offset == 0xffffffffL) zip64Size + 8 else zip64Size
    var hasZip64Extra = false
    // Inside a zip64 record the values appear in the order size, compressed size, offset, and only
    // the fields that were all ones are present, so the reads must keep this order.
    readZipExtra(extraSize) { headerId, _ ->
        if (headerId == 0x1) {
            hasZip64Extra = true
            if (size == 0xffffffffL) size = readLongLe()
            if (compressedSize == 0xffffffffL) compressedSize = readLongLe()
            if (offset == 0xffffffffL) offset = readLongLe()
        }
    }
    if (requiredZip64ExtraSize > 0L && !hasZip64Extra) {
        throw IOException("bad zip: zip64 extra required but absent")
    }
    val comment = readUtf8(commentLength.toLong())
    // Names are resolved under the root, and a trailing slash in the raw name marks a directory.
    val canonicalPath = "/".toPath() / fileName
    val isDirectory = fileName.endsWith("/")
    return ZipEntry(canonicalPath, isDirectory, comment, compressedSize, size, compressionMethod, lastModifiedAtMillis, offset)
}

/** Walks the extra field records, passing each header id and data size to [block]. */
@Throws(IOException::class)
fun BufferedSource.readZipExtra(extraSize: Int, block: (Int, Long) -> Unit) {
    // The callback may read up to dataSize bytes of each record, and whatever it leaves unread is
    // skipped here, so the source stays aligned on the next record header.
    var remaining = extraSize.toLong()
    while (remaining != 0L) {
        if (remaining < 4L) {
            throw IOException("bad zip: truncated header in extra field")
        }
        val headerId = readShortLe().toInt() and 0xffff
        val dataSize = readShortLe().toLong() and 0xffffL
        remaining -= 4
        if (remaining < dataSize) {
            throw IOException("bad zip: truncated value in extra field")
        }
        // Loading the whole value into the buffer first means the drop in buffer.size shows
        // exactly how many bytes the block consumed.
        require(dataSize)
        val buffer = buffer
        val sizeBefore = buffer.size
        block(headerId, dataSize)
        // Example: dataSize 12, and the block reads 8, so the buffer shrinks by 8 and 4 bytes are
        // skipped. Reading more than dataSize makes this negative and the record is rejected.
        val bytesLeftToSkip = buffer.size + dataSize - sizeBefore
        if (bytesLeftToSkip < 0L) {
            throw IOException("unsupported zip: too many bytes processed for $headerId")
        }
        if (bytesLeftToSkip > 0L) {
            buffer.skip(bytesLeftToSkip)
        }
        remaining -= dataSize
    }
}

/** Reads a local file header; returns null after skipping it when [basicMetadata] is null. */
fun BufferedSource.readLocalHeader(basicMetadata: FileMetadata?): FileMetadata? {
    // The modified time from the central directory is the default, and an extended timestamp
    // record in this header replaces it.
    var lastModifiedAtMillis = basicMetadata?.lastModifiedAtMillis
    var lastAccessedAtMillis: Long? = null
    var createdAtMillis: Long? = null
    val signature = readIntLe()
    if (signature != 0x04034b50) {
        throw IOException("bad zip: expected ${hexString(0x04034b50)} but was ${hexString(signature)}")
    }
    // Skips the "version needed" field.
    skip(2L)
    val bitFlag = readShortLe().toInt() and 0xffff
    if (bitFlag and 1 != 0) {
        throw IOException("unsupported zip: general purpose bit flag=${hexString(bitFlag)}")
    }
    // Skips the compression method, time, date, CRC-32 and the two sizes (2+2+2+4+4+4 bytes).
    skip(18L)
    val fileNameLength = readShortLe().toLong() and 0xffffL
    val extraSize = readShortLe().toInt() and 0xffff
    skip(fileNameLength)
    // When no metadata is given, the whole header is consumed anyway, so the source ends
    // positioned just past it.
    if (basicMetadata == null) {
        skip(extraSize.toLong())
        return null
    }
    readZipExtra(extraSize) { headerId, _ ->
        if (headerId == 0x5455) {
            val flags = readByte().toInt()
            if (flags and 1 != 0) lastModifiedAtMillis = readIntLe() * 1000L
            if (flags and 2 != 0) lastAccessedAtMillis = readIntLe() * 1000L
            if (flags and 4 != 0) createdAtMillis = readIntLe() * 1000L
        }
    }
    return FileMetadata(
        isRegularFile = basicMetadata.isRegularFile,
        isDirectory = basicMetadata.isDirectory,
        symlinkTarget = null,
        size = basicMetadata.size,
        createdAtMillis = createdAtMillis,
        lastModifiedAtMillis = lastModifiedAtMillis,
        lastAccessedAtMillis = lastAccessedAtMillis
    )
}

/** Returns the display name of a content [uri], or null if it can't be read. */
fun queryDisplayName(ctx: Context, uri: Uri): String? =
    try {
        // The cursor is closed by use. A null cursor, an empty result, a null column or any thrown
        // exception all give null.
        ctx.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }
    } catch (e: Exception) {
        null
    }

// Shortens strings longer than 10 characters to their first 6 and last 4.
fun abbreviateMiddle(a: String): String =
    if (a.length <= 10) a else "${a.take(6)}…${a.takeLast(4)}"

// endregion Shared utilities
