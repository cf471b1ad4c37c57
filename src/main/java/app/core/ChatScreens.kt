/*
 * Gathers small helpers for the chat screens: coroutine scope utilities, hex conversion,
 * serialization lookups, starred-message queries and Compose pieces for delivery status, notices,
 * progress and tag choosing. The emoji tag picker owns one snapshot list of selected tags and
 * passes it to TagSuggestions, which toggles entries, and to TagPickerConfirmButton, which joins
 * them into the comma string handed back through onTagsChanged. searchMessages and loadChats
 * collect database flows into MutableState holders and suspend until their coroutine is cancelled,
 * so they belong in a scope tied to the screen. The hex helpers differ on bad input:
 * decodeHexSafely returns an empty array, hexStringToBytes throws on odd length.
 */
package app.core

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.data.GroupDao
import app.chat.data.MessageDao
import app.chat.data.UserDao
import android.content.Context
import android.Manifest
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.data.entities.MessageEntity
import app.compose.AppColors
import app.wallet.Identity
import kotlinx.serialization.serializerOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors
import kotlinx.serialization.modules.SerializersModule
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.enums.EnumEntries

// Adds a Job to the context when it has none, so the scope can be cancelled.
fun createCoroutineScope(context: CoroutineContext): CoroutineScope {
    // When the context already carries a Job it is reused, so cancelling the returned scope also
    // cancels that Job and anything else running under it.
    val job = context[Job]
    if (job == null) {
        return CoroutineScope(context + Job())
    } else {
        return CoroutineScope(context)
    }
}

/**
 * Each status draws a 14 dp icon; DELIVERED and READ share the double check and differ only in
 * tint (icon tint versus accent), while FAILED wraps its icon in a Row that takes the caller's
 * modifier, leaving the icon with only the size.
 */
@Composable
fun DeliveryStatusIcon(state: DeliveryStatus, modifier: Modifier = Modifier) {
    val iconModifier = Modifier.size(14.dp)
    when (state) {
        DeliveryStatus.PENDING -> Icon(
            imageVector = Icons.Filled.Schedule,
            contentDescription = stringResource(R.string.delivery_pending),
            modifier = modifier.then(iconModifier),
            tint = AppColors.iconTint()
        )
        DeliveryStatus.SENT -> Icon(
            imageVector = Icons.Filled.Done,
            contentDescription = stringResource(R.string.delivery_sent),
            modifier = modifier.then(iconModifier),
            tint = AppColors.iconTint()
        )
        DeliveryStatus.DELIVERED -> Icon(
            imageVector = Icons.Filled.DoneAll,
            contentDescription = stringResource(R.string.delivery_delivered),
            modifier = modifier.then(iconModifier),
            tint = AppColors.iconTint()
        )
        DeliveryStatus.READ -> Icon(
            imageVector = Icons.Filled.DoneAll,
            contentDescription = stringResource(R.string.delivery_read),
            modifier = modifier.then(iconModifier),
            tint = AppColors.accentTint()
        )
        DeliveryStatus.FAILED -> Row(modifier = modifier) {
            Icon(
                imageVector = Icons.Filled.ErrorOutline,
                contentDescription = stringResource(R.string.delivery_failed),
                modifier = iconModifier,
                tint = AppColors.errorTint()
            )
        }
    }
}

/**
 * Cancels the scope's Job with the given cause, where null means an ordinary cancellation; a scope
 * without a Job throws IllegalStateException.
 */
fun cancelScope(scope: CoroutineScope, e: CancellationException?) {
    val job = scope.coroutineContext[Job] ?:
        throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope".toString())

    job.cancel(e)
}

/**
 * Looks up a serializer for a reflection Type; when none exists the error names the raw class,
 * taking rawType for a ParameterizedType so List<String> reports List, while other Type kinds fail
 * the cast to Class with ClassCastException.
 */
internal fun SerializersModule.serializerFor(type: Type): KSerializer<Any> {
    val serializer: KSerializer<Any>? = serializerOrNull(type)
    if (serializer != null) {
        return serializer
    } else {
        val rawClass = (if (type is java.lang.reflect.ParameterizedType) type.rawType else type) as Class<*>
        throw SerializationException(
            "Serializer for class '" + (rawClass.kotlin.simpleName ?: "<local class name not available>") + "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"
        )
    }
}

/**
 * Cancels only the Job children in the scope's context; the scope's own Job stays active, so the
 * scope can still launch new work.
 */
fun cancelChildren(scope: CoroutineScope) {
    val context = scope.coroutineContext
    context.cancelChildren()
}

/**
 * Only the upper bound is checked and the end is exclusive, e.g. (5, 5) returns and (6, 5) throws.
 */
fun requireValidRange(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").")
    }
}

/**
 * Error text in a rounded surface-coloured card; InfoMessage below is the same card with secondary
 * text colour.
 */
@Composable
fun ErrorMessage(text: String) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surfaceColor()),
    ) {
        Text(text = text, color = AppColors.errorTint())
    }
}

@Composable
fun InfoMessage(text: String) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surfaceColor()),
    ) {
        Text(text = text, color = AppColors.secondaryText())
    }
}

@Composable
fun ReceivingProgress(progress: Int, total: Int) {
    // A total of 0 or less gives 0 instead of dividing by zero; otherwise e.g. 3 of 12 gives 0.25,
    // and the fraction is not clamped here.
    val frac = if (total > 0) progress.toFloat() / total else 0f
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.pair_joiner_receiving),
            color = AppColors.secondaryText(),
            fontSize = 15.sp
        )
        Spacer(Modifier.height(12.dp))
        LinearProgressIndicator(
            progress = { frac },
            modifier = Modifier.fillMaxWidth(0.7f).height(8.dp).clip(RoundedCornerShape(4.dp)),
            color = AppColors.accentTint()
        )
        Spacer(Modifier.height(8.dp))
        Text(text = "$progress / $total", color = AppColors.mutedText(), fontSize = 13.sp)
    }
}

@Composable
fun ClickableLabel(text: String, enabled: Boolean, onClick: () -> Unit) {
    // enabled changes only the colours; the click handler runs either way.
    val background = if (enabled) AppColors.accentTint() else AppColors.surfaceColor()
    val tint = if (enabled) AppColors.onAccentText() else AppColors.secondaryText()
    Surface(
        modifier = Modifier.clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = background
    ) {
        Text(text = text, color = tint)
    }
}

@Composable
fun EmojiTagPicker(initialTags: String, onDismiss: () -> Unit, onTagsChanged: (String) -> Unit) {
    // Splits on commas, trims and drops blanks, e.g. " a, ,b" gives {a, b}; keyed on initialTags,
    // so a new string recomputes it.
    val currentTagSet = remember(initialTags) {
        initialTags.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableSet()
    }
    // This remember has no key, so the selection is seeded once and a later initialTags does not
    // reset it; the same list is toggled by TagSuggestions and read by the confirm button.
    val selected = remember { mutableStateListOf<String>().apply { addAll(currentTagSet) } }

    // Selected tags that are not in this list stay in the selection and are saved, but get no chip
    // to toggle them off.
    val suggestions = listOf("\u2B50", "\uD83D\uDCCC", "\uD83D\uDCA1", "\uD83D\uDD25", "\uD83D\uDCBC", "\u2764\uFE0F", "\u2705", "\uD83D\uDCDA", "\uD83C\uDFAF", "\uD83C\uDFB5", "\uD83D\uDED2", "\u2708\uFE0F")

    // Tapping outside or Cancel calls onDismiss without reporting; only the confirm button passes
    // the selection on.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TagPickerConfirmButton(onTagsChanged, selected) },
        dismissButton = { TagPickerDismissButton(onDismiss) },
        title = { TagPickerTitle() },
        text = { TagSuggestions(suggestions, selected) },
        containerColor = AppColors.surfaceColor()
    )
}

// Decodes pairs of hex digits; a trailing odd digit is ignored.
fun decodeHexSafely(hex: String?): ByteArray {
    // Null or empty input yields an empty array.
    if (TextUtils.isEmpty(hex)) {
        return ByteArray(0)
    }
    val upperHex: String
    try {
        upperHex = hex!!.uppercase(Locale.ENGLISH)
    } catch (e: Throwable) {
        AppHelpers.logError("HexUtil", "hex string toUpperCase exception : " + e.message)
        return ByteArray(0)
    }
    val bytes = ByteArray(upperHex.length / 2)
    try {
        val hexBytes = upperHex.toByteArray(Charset.forName("UTF-8"))
        var i = 0
        while (i < bytes.size) {
            // Each character is decoded alone as "0x" plus that character, so "A1" gives 0xA shl 4
            // = 160, then 160 xor 1 = 161, stored as byte -95; the nibbles never overlap, so xor
            // acts as or, and any non-hex character raises NumberFormatException, making the whole
            // result empty.
            val byte1 = java.lang.Byte.decode("0x" + String(byteArrayOf(hexBytes[i * 2]), Charset.forName("UTF-8"))).toInt() shl 4
            val byte2 = java.lang.Byte.decode("0x" + String(byteArrayOf(hexBytes[i * 2 + 1]), Charset.forName("UTF-8"))).toInt()
            bytes[i] = (byte1 xor byte2).toByte()
            i++
        }
        return bytes
    } catch (e: UnsupportedEncodingException) {
        AppHelpers.logError("HexUtil", "hex string 2 byte array exception : " + e.message)
        return ByteArray(0)
    } catch (e: NumberFormatException) {
        AppHelpers.logError("HexUtil", "hex string 2 byte array exception : " + e.message)
        return ByteArray(0)
    }
}

/**
 * A scope without a Job counts as active; otherwise this reports the Job's isActive, false once it
 * is cancelled or completed.
 */
fun isScopeActive(scope: CoroutineScope): Boolean {
    val job = scope.coroutineContext[Job]
    return job?.isActive ?: true
}

/**
 * Conditions are checked in priority order, failure before read before delivered, e.g.
 * delivered=true, readAt=5, failed=false gives READ; SENT is never returned here.
 */
fun deliveryStatusOf(delivered: Boolean, readAt: Long?, failed: Boolean): DeliveryStatus {
    when {
        failed -> return DeliveryStatus.FAILED
        readAt != null -> return DeliveryStatus.READ
        delivered -> return DeliveryStatus.DELIVERED
        else -> return DeliveryStatus.PENDING
    }
}

/**
 * Null or empty gives ""; each byte is masked to 0..255 and padded to two lowercase digits, e.g.
 * -95 gives "a1" and 5 gives "05".
 */
fun bytesToHexString(bytes: ByteArray?): String {
    if (bytes == null || bytes.isEmpty()) {
        return ""
    }
    val sb = StringBuilder()
    for (b in bytes) {
        val hex = Integer.toHexString(b.toInt() and 0xFF)
        if (hex.length == 1) {
            sb.append('0')
        }
        sb.append(hex)
    }
    return sb.toString()
}

/**
 * Odd length throws here instead of being trimmed; a non-hex character gives digit -1 and still
 * yields a byte, e.g. "zz" gives -16 + -1 = -17, while "a1" gives 160 + 1 = 161, stored as -95.
 */
fun String.hexStringToBytes(): ByteArray {
    if (length % 2 != 0) {
        throw IllegalArgumentException("odd-length hex".toString())
    }
    val bytes = ByteArray(length / 2)
    for (i in bytes.indices) {
        val temp = Character.digit(this[i * 2], 16) shl 4
        bytes[i] = (temp + Character.digit(this[i * 2 + 1], 16)).toByte()
    }
    return bytes
}

@OptIn(ExperimentalSerializationApi::class)
internal fun SerialDescriptor.deepHashCode(typeParams: Array<SerialDescriptor>): Int {
    var namesHash = serialName.hashCode() * 31 + typeParams.contentHashCode()
    var elementNamesHash = 1
    for (element in elementDescriptors) {
        elementNamesHash = elementNamesHash * 31 + element.serialName.hashCode()
    }
    var elementKindsHash = 1
    for (element in elementDescriptors) {
        elementKindsHash = elementKindsHash * 31 + element.kind.hashCode()
    }
    namesHash = (namesHash * 31 + elementNamesHash) * 31 + elementKindsHash

    return namesHash
}

/**
 * Returns only after the block and every coroutine it launched have finished; a failing child
 * cancels the others and its exception is rethrown.
 */
suspend fun <R> awaitCoroutine(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

/**
 * The suppression permits calling the standard library's internal enumEntries(Array) overload to
 * wrap the array as EnumEntries.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <E : Enum<E>> enumEntriesOf(entries: Array<E>): EnumEntries<E> {
    return kotlin.enums.enumEntries(entries)
}

// The parts of the starred-messages screen (SearchScreen) and of the tag picker.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(onBack: () -> Unit) {
    // onBack fires only from the navigation icon.
    TopAppBar(
        title = { Text(stringResource(R.string.starred_title), color = AppColors.textPrimary()) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(ArrowBackIcon.get(), stringResource(R.string.common_back), tint = AppColors.textPrimary())
            }
        },
    )
}

/** Follows the starred messages, only those with the selected tag when one is chosen. */
suspend fun searchMessages(messageDao: MessageDao, selectedTag: MutableState<String?>, results: MutableState<List<MessageEntity>>) {
    // The tag is read once, so a later change to selectedTag does not switch queries; collect
    // suspends until cancellation, so the caller must restart this to follow a new tag.
    val tag = selectedTag.value
    val starred = if (tag == null) messageDao.starredMessages() else messageDao.starredMessagesByTag(tag)
    starred.collect { results.value = it }
}

/** Follows the tags used on starred messages (comma separated on each message), each once. */
suspend fun loadChats(messageDao: MessageDao, tags: MutableState<List<String>>) {
    // Recomputed on every emission in first-seen order, e.g. tags " a,b " and "b" give [a, b];
    // null tags count as none.
    messageDao.starredMessages().collect { list ->
        tags.value = list.flatMap { (it.tags ?: "").split(',') }.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
    }
}

@Composable
fun TagPickerConfirmButton(onTagsChanged: (String) -> Unit, selected: SnapshotStateList<String>) {
    // Joins in list order without spaces, e.g. [x, y] gives "x,y"; an empty selection reports "".
    TextButton(onClick = { onTagsChanged(selected.joinToString(",")) }) {
        Text(stringResource(R.string.common_save), color = AppColors.accent())
    }
}

@Composable
fun TagPickerDismissButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) {
        Text(stringResource(R.string.common_cancel), color = AppColors.textSecondary())
    }
}

@Composable
fun TagPickerTitle() {
    Text(stringResource(R.string.tags_title), color = AppColors.textPrimary())
}

/** The suggested tags as chips; tapping one adds it to the selection or takes it out. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun TagSuggestions(suggestions: List<String>, selected: SnapshotStateList<String>) {
    FlowRow {
        for (tag in suggestions) {
            FilterChip(
                selected = tag in selected,
                onClick = { if (!selected.remove(tag)) selected.add(tag) },
                label = { Text(tag) },
            )
        }
    }
}

/** Log lines of the screens' helpers, tagged like the app's other log lines. */
object AppHelpers {
    /**
     * JvmStatic makes this a static method for Java callers; it forwards to the top-level
     * app.core.logError.
     */
    @JvmStatic
    fun logError(tag: String, message: String) = app.core.logError(tag, message)
}
