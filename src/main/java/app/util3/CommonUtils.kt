/*
 * Gathers unrelated helpers: a per-character cost lookahead that picks one of six modes for text
 * at a given position, and storage discovery that merges app directories, primary external
 * storage, /proc/mounts, environment variables and vold.fstab into StorageVolume lists, then picks
 * one. It also has Compose request banners and an input dialog, null and lateinit checks, and a
 * polymorphic JSON decoding routine. measureSegment relies on computeMinCounts and the character
 * predicates at the end, and findBestStorage calls getAppStorageVolumes, getExternalVolumes and
 * isWritable. Every throwing check goes through sanitizeStackTrace with utilsClassName, so this
 * file's frames are cut from what callers see. The file-level suppressions let the code reach
 * internal kotlinx.serialization types such as JsonTreeDecoder and AbstractPolymorphicSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:JvmName("CommonUtils")

package app.util3

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.call.CallDirection
import app.call.CallEventPayload
import app.call.CallMedia
import app.call.CallResult
import app.dialogs.InputDialogBody
import app.dialogs.InputDialogConfirmButton
import app.dialogs.InputDialogTitle
import app.storage.StorageVolume
import app.theme.bannerBackground
import com.bratenor.messenger.foss.R
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.lang.invoke.MethodHandles
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Scanner
import java.util.StringTokenizer
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.JsonTreeDecoder
import kotlinx.serialization.json.jsonPrimitive

/** Name of this file's class; its frames are cut from the stack traces of the checks below. */
private val utilsClassName: String = MethodHandles.lookup().lookupClass().name

/**
 * Probes writability by creating a file named with a random UUID inside [file], writing zero bytes
 * to it and deleting it. Any Throwable along the way, such as from a missing directory or a denied
 * permission, yields false. Each call touches the disk, so findBestStorage pays one create and
 * delete per candidate.
 */
fun isWritable(file: File): Boolean {
    try {
        val fileTest = File(file.absolutePath + File.separator + UUID.randomUUID())
        val writer = FileOutputStream(fileTest)
        writer.write("".toByteArray())
        writer.close()
        fileTest.delete()
        Log.i("StorageUtils", "${file.absolutePath} is writable")
    } catch (e: Throwable) {
        Log.i("StorageUtils", "${file.absolutePath} is NOT writable")
        return false
    }
    return true
}

/** Looks ahead from [count] and returns the index (0..5) of the cheapest mode, starting out in mode [t]. */
fun measureSegment(s: String, count: Int, t: Int): Int {
    var result = t
    // With count at or past the end, the loop is skipped and the starting mode t comes back,
    // subject only to the checks after the loop.
    if (count < s.length) {
        val totalSpace: FloatArray
        // Seeds the running cost of each mode: staying in the current mode is free and every other
        // mode carries a switch cost, larger when starting outside mode 0. For example, t = 2
        // starts at [1, 2, 0, 2, 2, 2.25].
        if (t == 0) {
            totalSpace = floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
        } else {
            totalSpace = floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f)
            totalSpace[t] = 0f
        }
        val usedSpace = ByteArray(6)
        val nearestTotalSpaceCeil = IntArray(6)
        var c = 0
        // Each pass adds one more character's cost to every mode; from the fourth character on it
        // tests whether one mode is clearly ahead, else it runs to the end of the string.
        scan@ while (true) {
            // End of input: the lowest rounded-up cost decides. Mode 0 wins any tie it is part of,
            // otherwise a sole winner among modes 5, 4, 2 and 3 is taken. Everything else,
            // including ties between other modes and a sole win by mode 1, gives 1.
            if (count + c == s.length) {
                usedSpace.fill(0.toByte())
                nearestTotalSpaceCeil.fill(0)
                val minUsedSpaceIndex = computeMinCounts(totalSpace, nearestTotalSpaceCeil, usedSpace)
                var allUsedSpaceCount = 0
                for (bSpace in usedSpace) {
                    allUsedSpaceCount += bSpace.toInt()
                }
                result = 1
                if (nearestTotalSpaceCeil[0] == minUsedSpaceIndex) {
                    result = 0
                } else if (allUsedSpaceCount == 1) {
                    if (usedSpace[5].toInt() > 0) {
                        result = 5
                    } else if (usedSpace[4].toInt() > 0) {
                        result = 4
                    } else if (usedSpace[2].toInt() > 0) {
                        result = 2
                    } else if (usedSpace[3].toInt() > 0) {
                        result = 3
                    }
                }
                break
            }
            val c2 = s[count + c]
            c++
            if (isDigit(c2)) {
                totalSpace[0] += 0.5f
            } else if (isLatin1Supplement(c2)) {
                totalSpace[0] = ceil(totalSpace[0]) + 2f
            } else {
                totalSpace[0] = ceil(totalSpace[0]) + 1f
            }
            // Modes 1 to 4 charge fractions of a unit: a character from the mode's favoured set
            // costs 2/3 (3/4 in mode 4), other characters cost more, and Latin-1 supplement
            // characters cost more still.
            if (isUpperOrDigitOrSpace(c2)) {
                totalSpace[1] += 0.6666667f
            } else if (isLatin1Supplement(c2)) {
                totalSpace[1] += 2.6666667f
            } else {
                totalSpace[1] += 1.3333334f
            }
            if (isLowerOrDigit(c2)) {
                totalSpace[2] += 0.6666667f
            } else if (isLatin1Supplement(c2)) {
                totalSpace[2] += 2.6666667f
            } else {
                totalSpace[2] += 1.3333334f
            }
            if (isSegmentBreakChar(c2)) {
                totalSpace[3] += 0.6666667f
            } else if (isLatin1Supplement(c2)) {
                totalSpace[3] += 4.3333335f
            } else {
                totalSpace[3] += 3.3333333f
            }
            if (isPrintableAscii(c2)) {
                totalSpace[4] += 0.75f
            } else if (isLatin1Supplement(c2)) {
                totalSpace[4] += 4.25f
            } else {
                totalSpace[4] += 3.25f
            }
            // Mode 5 charges exactly one unit per character whatever it is.
            totalSpace[5] += 1f
            // The early decision compares rounded-up costs, so fractional leftovers do not tip the
            // choice.
            if (c >= 4) {
                usedSpace.fill(0.toByte())
                nearestTotalSpaceCeil.fill(0)
                computeMinCounts(totalSpace, nearestTotalSpaceCeil, usedSpace)
                // Mode 0 is taken as soon as it is strictly cheaper than every other mode.
                if (nearestTotalSpaceCeil[0] < min(
                        min(nearestTotalSpaceCeil[5], min(nearestTotalSpaceCeil[1], min(nearestTotalSpaceCeil[2], nearestTotalSpaceCeil[3]))),
                        nearestTotalSpaceCeil[4]
                    )
                ) {
                    result = 0
                    break
                }
                // Mode 5 wins if cheaper than mode 0 or at least two units cheaper than each of
                // modes 1 to 4. For example, a ceiling of 6 for mode 5 against 8 for the cheapest
                // of 1 to 4 gives 6 + 1 < 8.
                if (nearestTotalSpaceCeil[5] < nearestTotalSpaceCeil[0] || nearestTotalSpaceCeil[5] + 1 < min(
                        nearestTotalSpaceCeil[1],
                        min(nearestTotalSpaceCeil[2], min(nearestTotalSpaceCeil[3], nearestTotalSpaceCeil[4]))
                    )
                ) {
                    result = 5
                    break
                }
                // Modes 4, 2 and 3 each need a lead of at least two units over all the other
                // modes, mode 0 included.
                if (nearestTotalSpaceCeil[4] + 1 < min(
                        min(nearestTotalSpaceCeil[5], min(nearestTotalSpaceCeil[1], min(nearestTotalSpaceCeil[2], nearestTotalSpaceCeil[3]))),
                        nearestTotalSpaceCeil[0]
                    )
                ) {
                    result = 4
                    break
                }
                if (nearestTotalSpaceCeil[2] + 1 < min(min(nearestTotalSpaceCeil[5], min(nearestTotalSpaceCeil[1], min(nearestTotalSpaceCeil[4], nearestTotalSpaceCeil[3]))), nearestTotalSpaceCeil[0])) {
                    result = 2
                    break
                }
                if (nearestTotalSpaceCeil[3] + 1 < min(min(nearestTotalSpaceCeil[5], min(nearestTotalSpaceCeil[1], min(nearestTotalSpaceCeil[4], nearestTotalSpaceCeil[2]))), nearestTotalSpaceCeil[0])) {
                    result = 3
                    break
                }
                // Mode 1 needs that two-unit lead over modes 0, 2, 4 and 5 but is weighed
                // separately against mode 3. Strictly cheaper wins outright, a tie is settled by
                // looking further ahead, and a higher cost keeps the scan going.
                if (nearestTotalSpaceCeil[1] + 1 < min(nearestTotalSpaceCeil[0], min(nearestTotalSpaceCeil[5], min(nearestTotalSpaceCeil[4], nearestTotalSpaceCeil[2])))) {
                    if (nearestTotalSpaceCeil[1] < nearestTotalSpaceCeil[3]) {
                        result = 1
                        break
                    }
                    if (nearestTotalSpaceCeil[1] == nearestTotalSpaceCeil[3]) {
                        result = 1
                        // On a tie with mode 3, scans from one past the next unread position
                        // through a run of isSegmentBreakChar characters. It switches to 3 if a
                        // carriage return, '*' or '>' appears before any character outside that
                        // set. The outer scan ends either way.
                        var i = count + c + 1
                        while (i < s.length) {
                            val c3 = s[i]
                            if (c3 == '\r' || c3 == '*' || c3 == '>') {
                                result = 3
                                break
                            }
                            if (!isSegmentBreakChar(c3)) {
                                break
                            }
                            i++
                        }
                        break@scan
                    }
                }
            }
        }
    }
    // A result equal to a starting mode of 3 or 4 is kept only if the next three (mode 3) or four
    // (mode 4) characters from count, or as many as remain, all belong to that mode's set;
    // otherwise 0 is returned.
    if (t == 3 && result == 3) {
        val lim = min(count + 3, s.length)
        for (i in count until lim) {
            if (!isSegmentBreakChar(s[i])) {
                return 0
            }
        }
    } else if (t == 4 && result == 4) {
        val lim = min(count + 4, s.length)
        for (i2 in count until lim) {
            if (!isPrintableAscii(s[i2])) {
                return 0
            }
        }
    }
    return result
}

/** Cuts all frames up to the last one of [className] from the stack trace of [throwable]. */
fun sanitizeStackTrace(className: String, throwable: RuntimeException) {
    // Keeps only frames after the last one of className in the array. For example, frames [U, U,
    // Caller, Main] with U = className keep [Caller, Main]. With no match, lastIndex stays -1 and
    // the whole trace is kept.
    val stackTrace = throwable.stackTrace
    val size = stackTrace.size
    var lastIndex = -1
    for (i in 0 until size) {
        if (className == stackTrace[i].className) {
            lastIndex = i
        }
    }
    throwable.stackTrace = stackTrace.copyOfRange(lastIndex + 1, size)
}

/**
 * Builds the lateinit message from propertyName and removes this file's frames, so the trace
 * begins at the code that read the property.
 */
fun throwLateinit(propertyName: String): Nothing {
    val e = UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized")
    sanitizeStackTrace(utilsClassName, e)
    throw e
}

/**
 * Invite variant of RequestBanner: the null secondary label hides the middle button, so its no-op
 * handler is never reached.
 */
@Composable
fun GroupInviteBanner(
    groupName: String,
    inviter: String,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    RequestBanner(
        stringResource(R.string.antispam_group_invite, groupName, inviter),
        stringResource(R.string.antispam_request_hint),
        stringResource(R.string.antispam_accept),
        onAccept,
        null,
        {},
        stringResource(R.string.antispam_decline),
        onDecline,
    )
}

/**
 * Message-request variant of RequestBanner that shows all three actions: accept, block, and delete
 * in the destructive style.
 */
@Composable
fun MessageRequestBanner(
    onAccept: () -> Unit,
    onBlock: () -> Unit,
    onDelete: () -> Unit,
) {
    RequestBanner(
        stringResource(R.string.antispam_request_banner),
        stringResource(R.string.antispam_request_hint),
        stringResource(R.string.antispam_accept),
        onAccept,
        stringResource(R.string.antispam_block),
        onBlock,
        stringResource(R.string.antispam_delete),
        onDelete,
    )
}

/**
 * Hosts an AlertDialog whose text, busy flag and error live across recompositions and are shared
 * with InputDialogConfirmButton and InputDialogBody; the confirm button also gets the scope and
 * context. Dismissing and Cancel both report null through onResult, while the confirm path is left
 * to InputDialogConfirmButton.
 */
@Composable
fun InputDialog(onResult: (String?) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val input = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed on onResult, so the dismiss lambda is rebuilt only when the callback changes and never
    // calls a stale one.
    val onDismiss = remember(onResult) { { onResult(null) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { InputDialogConfirmButton(input, busy, scope, error, context, onResult) },
        dismissButton = {
            TextButton(onClick = { onResult(null) }) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { InputDialogTitle() },
        text = { InputDialogBody(input, busy, error) },
    )
}

/**
 * Card-style banner: a title, an optional subtitle, then a row of buttons. The middle button
 * appears only when secondaryLabel is non-null, so onSecondary is not wired otherwise, and the
 * last label uses the theme's error colour.
 */
@Composable
fun RequestBanner(
    title: String,
    subtitle: String?,
    primaryLabel: String,
    onPrimary: () -> Unit,
    secondaryLabel: String?,
    onSecondary: () -> Unit,
    destructiveLabel: String,
    onDestructive: () -> Unit,
) {
    val color = bannerBackground()
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp),
        shape = RoundedCornerShape(14.dp),
        color = color,
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            if (subtitle != null) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onPrimary) { Text(primaryLabel) }
                if (secondaryLabel != null) {
                    TextButton(onClick = onSecondary) { Text(secondaryLabel) }
                }
                TextButton(onClick = onDestructive) {
                    Text(destructiveLabel, color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

/**
 * Stores the ceiling of each of the six costs in nearestTotalSpaceCeil and returns their minimum,
 * marking in usedSpace each index that holds it. A new lower value clears earlier marks, so every
 * mark is 0 or 1. Example: costs [2.5, 1.2, 2, 4, 3.25, 6] give ceilings [3, 2, 2, 4, 4, 6],
 * return 2 and marks [0, 1, 1, 0, 0, 0].
 */
fun computeMinCounts(totalSpace: FloatArray, nearestTotalSpaceCeil: IntArray, usedSpace: ByteArray): Int {
    var minUsedSpaceIndex = Int.MAX_VALUE
    for (i in 0..5) {
        nearestTotalSpaceCeil[i] = ceil(totalSpace[i]).toInt()
        if (minUsedSpaceIndex > nearestTotalSpaceCeil[i]) {
            minUsedSpaceIndex = nearestTotalSpaceCeil[i]
            usedSpace.fill(0.toByte())
        }
        if (minUsedSpaceIndex == nearestTotalSpaceCeil[i]) {
            usedSpace[i]++
        }
    }
    return minUsedSpaceIndex
}

/**
 * On API 29 and later, app-specific directories are used when a context is given, and the raw
 * external scan only without one. Below 29, external volumes come first and app volumes not equal
 * to any of them are appended. The pick must be non-removable and pass isWritable, and a later
 * volume replaces it only with a strictly higher rank, so the first of equal ranks stays. Returns
 * null when none qualifies.
 */
fun findBestStorage(context: Context?): StorageVolume? {
    val volumes: List<StorageVolume> = if (Build.VERSION.SDK_INT >= 29) {
        if (context != null) {
            getAppStorageVolumes(context)
        } else {
            getExternalVolumes()
        }
    } else {
        var volumes: ArrayList<StorageVolume> = getExternalVolumes()
        if (context != null) {
            val allVolumes = getAppStorageVolumes(context)
            allVolumes.removeAll(volumes)
            volumes.addAll(allVolumes)
        }
        volumes
    }
    var bestVolume: StorageVolume? = null
    run {
        var i = 0
        while (i < volumes.size) {
            val volume = volumes[i]
            if (!volume.isRemovable && isWritable(File(volume.path)) && (bestVolume == null || bestVolume!!.rank < volume.rank)) {
                bestVolume = volume
            }
            i++
        }
    }
    return bestVolume
}

/**
 * Lists the internal files directory first (third argument true), then each external files
 * directory whose storage state is mounted (third argument false). getExternalFilesDirs can return
 * null entries for unavailable storage; these are skipped.
 */
fun getAppStorageVolumes(context: Context): ArrayList<StorageVolume> {
    val result = ArrayList<StorageVolume>()
    result.add(StorageVolume(-1, context.filesDir.absolutePath, true, false))
    var dirs = ArrayList<File>()
    for (dir in context.getExternalFilesDirs(null)) {
        if (dir != null && "mounted" == Environment.getStorageState(dir)) {
            dirs.add(dir)
        }
    }
    for (dir in dirs) {
        result.add(StorageVolume(-1, dir.absolutePath, false, false))
    }
    return result
}

/** Collects storage volumes from the primary external storage, /proc/mounts, the environment and vold.fstab. */
fun getExternalVolumes(): ArrayList<StorageVolume> {
    // Results come in this order: the mounted primary external storage, volumes from /proc/mounts,
    // then further writable paths from the environment, the primary directory and the /proc/mounts
    // and vold.fstab cross-check, each with -1 and never repeating a path already listed.
    val result = ArrayList<StorageVolume>()
    var internalRoot: String
    // Each Environment query is guarded on its own, and a failure assumes the least usable answer:
    // removable, not mounted, read-only.
    try {
        internalRoot = Environment.getExternalStorageDirectory()?.path ?: ""
    } catch (e: Throwable) {
        e.printStackTrace()
        internalRoot = ""
    }
    var rootIsRemovable: Boolean
    try {
        rootIsRemovable = Environment.isExternalStorageRemovable()
    } catch (e: Throwable) {
        e.printStackTrace()
        rootIsRemovable = true
    }
    var rootIsMounted: Boolean
    try {
        val state = Environment.getExternalStorageState()
        rootIsMounted = state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY
    } catch (e: Throwable) {
        e.printStackTrace()
        rootIsMounted = false
    }
    var rootIsReadOnly: Boolean
    try {
        rootIsReadOnly = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED_READ_ONLY
    } catch (e: Throwable) {
        e.printStackTrace()
        rootIsReadOnly = true
    }
    var root: StorageVolume? = null
    // The primary storage is listed only when mounted, read-only included; internalRoot then keeps
    // its path only in that case, so the mount scan below treats that path as taken only then.
    if (rootIsMounted) {
        root = StorageVolume(-1, internalRoot, !rootIsRemovable, rootIsReadOnly)
    }
    if (root != null) {
        result.add(root)
    }
    if (root != null) {
        internalRoot = root.path
    } else {
        internalRoot = ""
    }
    val volumes = ArrayList<StorageVolume>()
    var reader: BufferedReader? = null
    try {
        val takenPaths = HashSet<String>()
        reader = BufferedReader(FileReader("/proc/mounts"))
        var line: String?
        var counter = 1
        Log.d("StorageUtils", "/proc/mounts")
        while (reader.readLine().also { line = it } != null) {
            Log.d("StorageUtils", line!!)
            if (!line!!.contains("vfat")) {
                if (!line!!.contains("")) {
                    continue
                }
            }
            // Fields are space-separated: the first is skipped, the second is the mount point, the
            // third is skipped and the fourth is the comma-separated option list.
            val tokens = StringTokenizer(line!!, " ")
            tokens.nextToken()
            val path = tokens.nextToken()
            // A mount point already taken is not considered again.
            if (takenPaths.contains(path)) {
                continue
            }
            tokens.nextToken()
            val options = listOf(*tokens.nextToken().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
            val readonly = options.contains("")
            // The primary storage's mount point is already in result, so it is only recorded as
            // taken.
            if (path == internalRoot) {
                takenPaths.add(internalRoot)
            } else {
                if (line!!.contains("/dev/block/vold")) {
                    if (!line!!.contains("/mnt/secure") && !line!!.contains("")
                        && !line!!.contains("") && !line!!.contains("/dev/mapper")
                        && !line!!.contains("")
                    ) {
                        takenPaths.add(path)
                        val dir = File(path + File.separator)
                        if (dir.exists()) {
                            val volume = StorageVolume(counter++, path, false, readonly)
                            volumes.add(volume)
                        }
                    }
                }
            }
        }
    } catch (e: FileNotFoundException) {
        // A missing or unreadable /proc/mounts leaves result with at most the primary entry here;
        // the reader is closed in every case.
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        if (reader != null) {
            try {
                reader.close()
            } catch (e: IOException) {
            }
        }
    }
    result.addAll(volumes)
    val paths = HashSet<File>()
    val rawExternalStorages = HashSet<File>()
    // EXTERNAL_STORAGE names one directory and SECONDARY_STORAGE a list split on the platform path
    // separator. Each directory is kept only if writable.
    val rawAllExternalStorages = System.getenv("EXTERNAL_STORAGE")
    if (rawAllExternalStorages != null) {
        rawExternalStorages.add(File("$rawAllExternalStorages${File.separator}"))
    }
    val rawSecondaryStorage = System.getenv("SECONDARY_STORAGE")
    if (rawSecondaryStorage != null) {
        val secondaryStorages = rawSecondaryStorage.split(File.pathSeparator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (secondaryStorage in secondaryStorages) {
            rawExternalStorages.add(File("$secondaryStorage${File.separator}"))
        }
    }
    for (rawExternalStorage in rawExternalStorages) {
        if (isWritable(rawExternalStorage)) paths.add(rawExternalStorage)
    }
    if (Environment.getExternalStorageDirectory() != null) {
        val rootStorage = Environment.getExternalStorageDirectory()
        if (isWritable(rootStorage)) paths.add(rootStorage)
    }
    // Cross-check: tempFs collects mount points of /dev/block/vold devices from /proc/mounts, and
    // fsOnlyMounted the mount points of dev_mount lines in vold.fstab. /mnt/sdcard is seeded into
    // both, so it always survives the intersection.
    val fsList = HashMap<String, File>()
    val tempFs = ArrayList<String>(10)
    val fsOnlyMounted = ArrayList<String>(10)
    tempFs.add("/mnt/sdcard")
    fsOnlyMounted.add("/mnt/sdcard")
    var s: Scanner? = null
    try {
        val vfs = File("/proc/mounts")
        if (vfs.exists()) {
            s = Scanner(vfs)
            while (s.hasNext()) {
                val line = s.nextLine()
                if (line.startsWith("/dev/block/vold/")) {
                    // The second space-separated field is the mount point. A line with fewer
                    // fields throws, is caught below, and ends this scan.
                    val lineElements = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val element = lineElements[1]
                    if (element != "/mnt/sdcard") {
                        tempFs.add(element)
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            s?.close()
        } catch (e: Exception) {
        }
    }
    var s2: Scanner? = null
    try {
        val vold = File("/system/etc/vold.fstab")
        if (vold.exists()) {
            s2 = Scanner(vold)
            while (s2.hasNext()) {
                val line = s2.nextLine()
                if (line.startsWith("dev_mount")) {
                    val lineElements = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // The third field is the mount point, and any ':' suffix is cut, so
                    // "/mnt/ext:auto" becomes "/mnt/ext".
                    var element = lineElements[2]
                    if (element.contains(":")) {
                        element = element.substring(0, element.indexOf(":"))
                    }
                    if (element != "/mnt/sdcard") {
                        fsOnlyMounted.add(element)
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            s2?.close()
        } catch (e: Exception) {
        }
    }
    // Keeps only tempFs entries also declared in vold.fstab; removeAt(i--) followed by i++
    // re-examines the same index after the list shifts. Example: [/mnt/sdcard, /a, /b] with
    // declared [/mnt/sdcard, /b] leaves [/mnt/sdcard, /b].
    run {
        var i = 0
        while (i < tempFs.size) {
            if (!fsOnlyMounted.contains(tempFs[i])) {
                tempFs.removeAt(i--)
            }
            i++
        }
    }
    fsOnlyMounted.clear()
    val fsExists1 = ArrayList<String>(10)
    // Fingerprints each existing writable directory by the name hash and length of each entry in
    // listing order. Directories with identical fingerprints count once, and the first mount point
    // wins. Keys run sdCard, externalSdCard, sdCard_2 and so on, and only the values are used.
    for (mountPoint in tempFs) {
        val f = File(mountPoint)
        if (f.exists() && f.isDirectory && f.canWrite()) {
            val list = f.listFiles()
            val fsExist = StringBuilder("[")
            if (list != null) {
                for (name in list) {
                    fsExist.append(name.name.hashCode()).append(":").append(name.length()).append(", ")
                }
            }
            fsExist.append("]")
            if (!fsExists1.contains(fsExist.toString())) {
                var name = "sdCard_" + fsList.size
                if (fsList.size == 0) {
                    name = "sdCard"
                } else if (fsList.size == 1) {
                    name = "externalSdCard"
                }
                fsExists1.add(fsExist.toString())
                fsList[name] = f
            }
        }
    }
    for (file in fsList.values) {
        if (isWritable(file)) paths.add(file)
    }
    // Candidates are appended only if no entry in result has the same absolute path. paths is a
    // HashSet, so the order they are appended in is not fixed.
    for (file in paths) {
        var found = false
        for (volume in result) {
            if (volume.path == file.absolutePath) {
                found = true
                break
            }
        }
        if (!found) {
            result.add(StorageVolume(-1, file.absolutePath, false, false))
        }
    }
    return result
}

/**
 * Formats the character code as four lower-case hex digits, for example 'é' (0xE9) gives 00e9. A
 * Char code never exceeds FFFF, so the padding length is never negative.
 */
fun throwIllegalCharacter(ch: Char): Nothing {
    val hex = Integer.toHexString(ch.code)
    val pad = "0000".substring(0, 4 - hex.length) + hex // pad with zeros to length 4
    throw IllegalArgumentException("Illegal character: " + ch + "" + pad + ")")
}

/**
 * Kotlin == on nullable operands: true for two nulls, false when only one is null, otherwise the
 * result of equals().
 */
fun equalsNullable(a: Any?, b: Any?): Boolean {
    return a == b
}

/**
 * The checks below throw only on null, and first strip this file's frames, so the reported trace
 * starts at the calling code.
 */
fun checkUriNotNull(uri: Uri?) {
    if (uri == null) {
        val e = IllegalStateException("Uri.parse(this) must not be null")
        sanitizeStackTrace(utilsClassName, e)
        throw e
    }
}

fun rethrowIfNull(value: Any?) {
    if (value == null) {
        val e = NullPointerException()
        sanitizeStackTrace(utilsClassName, e)
        throw e
    }
}

fun checkNotNullMessage(value: Any?, message: String) {
    if (value == null) {
        val e = NullPointerException(message)
        sanitizeStackTrace(utilsClassName, e)
        throw e
    }
}

fun checkNotNullExpressionValue(value: Any?, expression: String) {
    if (value == null) {
        val e = NullPointerException(expression + " must not be null")
        sanitizeStackTrace(utilsClassName, e)
        throw e
    }
}

/**
 * Names the calling method in the message by walking the current thread's trace to this file's
 * first frame, then past all its consecutive frames. For example, [Thread.getStackTrace,
 * U.checkNotNullParameter, U.checkParameterNotNull, Caller.run] yields Caller.run.
 */
fun checkNotNullParameter(value: Any?, paramName: String) {
    if (value == null) {
        val stackTrace = Thread.currentThread().stackTrace
        // Skip to the first frame of this file, then past its frames to the caller.
        var i = 0
        while (stackTrace[i].className != utilsClassName) i++
        while (stackTrace[i].className == utilsClassName) i++
        val caller = stackTrace[i]
        val message = StringBuilder("Parameter specified as non-null is null: method ")
            .append(caller.className).append(".").append(caller.methodName).append(", parameter ")
            .append(paramName).toString()
        val e = NullPointerException(message)
        sanitizeStackTrace(utilsClassName, e)
        throw e
    }
}

/**
 * These aliases forward unchanged; their own frames also belong to this file, so they are skipped
 * or cut like the rest.
 */
fun checkParameterNotNull(value: Any?, paramName: String) = checkNotNullParameter(value, paramName)

fun checkNotNullWithSuffix(value: Any?, expression: String) = checkNotNullExpressionValue(value, expression)

fun checkExpressionNotNull(value: Any?, expression: String) = checkNotNullExpressionValue(value, expression)

fun checkNotNull(value: Any?) = rethrowIfNull(value)

fun areEqual(a: Any?, b: Any?): Boolean = equalsNullable(a, b)

/**
 * A JsonClassDiscriminator annotation on the descriptor, the first one found, takes precedence
 * over the Json instance's configured discriminator key.
 */
fun SerialDescriptor.discriminatorOf(json: Json): String {
    for (annotation in annotations) {
        if (annotation is JsonClassDiscriminator) {
            return annotation.discriminator
        }
    }
    return json.configuration.classDiscriminator
}

/**
 * Returns only -1, 0 or 1 rather than a difference, so extreme values cannot overflow.
 */
fun compareInt(a: Int, b: Int): Int {
    return if (a < b) -1 else if (a == b) 0 else 1
}

/**
 * Only keys that split on '|' into exactly four parts are read: direction, media and result as
 * enum names, then a Long. An unknown enum name or a non-numeric last part makes runCatching yield
 * null instead of throwing.
 */
fun parseAccountKey(key: String?): CallEventPayload? {
    if (key == null || !key.startsWith(""))
        return null

    val parts = key.removePrefix("").split("|")
    if (parts.size != 4)
        return null

    return runCatching {
        CallEventPayload(
            CallDirection.valueOf(parts[0]),
            CallMedia.valueOf(parts[1]),
            CallResult.valueOf(parts[2]),
            parts[3].toLong()
        )
    }.getOrNull()
}

/**
 * Serializers that are not polymorphic, and array-style polymorphism, get the decoder directly.
 * Otherwise the whole element is read as a tree, which must be an object, and the discriminator's
 * string value (null if absent or JSON null) picks the concrete serializer. A failed lookup is
 * rethrown as a JsonDecodingException carrying the tree's text. The recursion re-reads the same
 * object through a JsonTreeDecoder given the discriminator key, and stops at the first serializer
 * that is not polymorphic.
 */
fun <T> decodePolymorphic(
    decoder: JsonDecoder,
    deserializer: DeserializationStrategy<T>
): T {
    if (deserializer !is AbstractPolymorphicSerializer<*> || decoder.json.configuration.useArrayPolymorphism) {
        return deserializer.deserialize(decoder)
    }
    val discriminator = deserializer.descriptor.discriminatorOf(decoder.json)
    val jsonTree = decoder.decodeJsonElement()
    val descriptor = deserializer.descriptor
    if (jsonTree !is JsonObject) {
        throw JsonDecodingException(
            -1,
            "Expected ${JsonObject::class} as the serialized body of ${descriptor.serialName}, " +
                    "but had ${jsonTree::class}"
        )
    }
    val type = jsonTree[discriminator]?.jsonPrimitive?.contentOrNull
    val actualSerializer = try {
        deserializer.findPolymorphicSerializer(decoder, type)
    } catch (e: SerializationException) {
        throw JsonDecodingException(-1, e.message!!, jsonTree.toString())
    }
    val finalDecoder = JsonTreeDecoder(decoder.json, jsonTree, discriminator, actualSerializer.descriptor)
    @Suppress("UNCHECKED_CAST")
    return decodePolymorphic(finalDecoder, actualSerializer as DeserializationStrategy<T>)
}

fun isDigit(c: Char): Boolean {
    return c in '0'..'9'
}

/**
 * Covers U+0080 to U+00FF; measureSegment charges extra for these in every mode except 5.
 */
fun isLatin1Supplement(c: Char): Boolean {
    return c in '\u0080'..'\u00FF'
}

/**
 * Mode 3's favoured set, also used by its lookahead: carriage return, '*', '>', space, digits and
 * A to Z.
 */
fun isSegmentBreakChar(c: Char): Boolean {
    return c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z'
}

/**
 * Mode 1's favoured set in measureSegment.
 */
fun isUpperOrDigitOrSpace(c: Char): Boolean {
    return c == ' ' || c in '0'..'9' || c in 'A'..'Z'
}

/**
 * Space (0x20) through '^' (0x5E): digits, upper-case letters and most punctuation, but no
 * lower-case letters; this is mode 4's favoured set.
 */
fun isPrintableAscii(c: Char): Boolean {
    return c in ' '..'^'
}

/**
 * Mode 2's favoured set; also true for a space.
 */
fun isLowerOrDigit(c: Char): Boolean {
    return c == ' ' || c in '0'..'9' || c in 'a'..'z'
}
