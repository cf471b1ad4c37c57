/*
 * Gathers static helpers for triangle geometry, text-measure caching, photo-picker lookup,
 * slot-table moves, color filters and timing, next to an instance side that implements several
 * listener and factory interfaces. The instance callbacks do nothing except the ViewModel factory
 * methods, which funnel into AppUtils.createViewModel, and onRequest, which returns null. Among
 * the static helpers, only obtainCachedMeasure keeps state between calls, in the shared
 * MinLinesConstrainer.last slot. moveSlotGroup carries a group with its slots, anchors and cursors
 * from one SlotWriter to another.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuffColorFilter
import android.media.Image
import android.os.Build
import android.view.GestureDetector
import android.view.View
import android.view.ViewConfiguration
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.text.modifiers.MinLinesConstrainer
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.GroupSourceInformation
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.isNode
import androidx.compose.runtime.locationOf
import androidx.compose.runtime.nodeCount
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.BlendModeColorFilterHelper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPorterDuffMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.context.ContextKey
import app.core.AppUtils
import app.entry.Entry
import app.entry.EntryBuilder
import app.entry.EntryListener
import app.event.Event
import app.font.FontCallback
import app.gesture.AutoCloseableOrganizableFunction
import app.image.BitmapListener
import app.image.BitmapRequest
import app.image.BitmapResult
import app.input.GestureListener
import app.settings.Choice
import app.settings.ChoiceDefaults
import app.settings.ChoiceSet
import app.task.TaskListener
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

// No-op implementation of several callback interfaces, plus shared static helpers.
open class MiscHelpers : ViewModelProvider.Factory, BitmapListener, FontCallback, TaskListener, EntryListener, ContextKey {

    constructor() {
        ChoiceDefaults()
        val choices = ChoiceSet()
        choices.primary = Choice.FIRST
        choices.secondary = Choice.SECOND
        choices.count = 0
    }

    constructor(plane: Image.Plane) : super()

    constructor(context: Context, listener: GestureListener?) : super() {
        GestureDetector(context, AutoCloseableOrganizableFunction(this, 0))
        android.view.ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(newConfig: Configuration, kind: Int)

    constructor(kind: Int)

    companion object {
        @JvmField
        var instance: MiscHelpers? = null

        // Applies the shoelace formula to three points packed as x1, y1, x2, y2, x3, y3. Only the
        // first six entries are read, and a shorter array throws. For (0,0), (4,0), (0,3) the sum
        // is 4*3 = 12, halved to 6. The absolute value makes either winding order give the same
        // area, and collinear points give 0.
        @JvmStatic
        fun triangleArea(points: FloatArray): Float{
            val x1 = points[0]
            val y1 = points[1]
            val x2 = points[2]
            val y2 = points[3]
            val x3 = points[4]
            val y3 = points[5]
            val result = (x2 * y3 + (y1 * x3 + x1 * y2) - y2 * x3 - y1 * x2 - x1 * y3) * 0.5f
            return (if (result < 0f) -result else result)
        }

        // Returns the z component of the cross product of two 2D vectors: (1,0) and (0,1) give 1,
        // the reversed order gives -1, and parallel vectors give 0.
        @JvmStatic
        fun crossProduct2d(x1: Float, y1: Float, x2: Float, y2: Float): Float{
            return x1 * y2 - y1 * x2
        }

        @JvmStatic
        fun obtainCachedMeasure(
            cachedMeasure: MinLinesConstrainer?,
            layoutDirection: LayoutDirection,
            style: TextStyle,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver,
        ): MinLinesConstrainer{
            // A cached object matches only with the same layout direction and font resolver by
            // identity, an equal style and an equal density value; fontScale is not compared.
            if (cachedMeasure != null &&
                layoutDirection === cachedMeasure.layoutDirection &&
                style == cachedMeasure.inputTextStyle &&
                (density.density == cachedMeasure.density.density) &&
                (fontFamilyResolver === cachedMeasure.fontFamilyResolver)) {
                return cachedMeasure
            }

            val steppedMeasure = MinLinesConstrainer.last
            if (steppedMeasure != null &&
                layoutDirection === steppedMeasure.layoutDirection &&
                style == steppedMeasure.inputTextStyle &&
                density.density == steppedMeasure.density.density &&
                fontFamilyResolver === steppedMeasure.fontFamilyResolver) {
                return steppedMeasure
            }

            // On a miss, the style's defaults are resolved for the direction and a new Density is
            // built from the two values. The result overwrites last, so only the most recent miss
            // is remembered across all callers.
            val resolvedStyle = resolveDefaults(style, layoutDirection)
            val newDensity = Density(density.density, density.fontScale)

            MinLinesConstrainer.last = MinLinesConstrainer(layoutDirection, resolvedStyle, newDensity, fontFamilyResolver)
            return MinLinesConstrainer.last!!
        }

        @JvmStatic
        fun mimeTypeFor(input: PickVisualMedia.VisualMediaType): String? {
            var mimeType: String?
            when (input) {
                is PickVisualMedia.ImageAndVideo -> {
                    mimeType = null
                }

                is PickVisualMedia.ImageOnly -> mimeType = "image/*"
                is PickVisualMedia.VideoOnly -> mimeType = "video/*"
                is PickVisualMedia.SingleMimeType -> mimeType = input.mimeType
                else -> throw NoWhenBranchMatchedException()
            }

            return mimeType
        }

        // Looks up a system-installed activity that handles the picker action and accepts the
        // default category, returning null when none does. getGmsPhotoPickerInfo differs only in
        // its action string.
        @JvmStatic
        fun getPhotoPickerInfo(context: ComponentActivity): ResolveInfo? {
            val pm = context.packageManager
            val intent = Intent("androidx.activity.result.contract.action.PICK_IMAGES")

            return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY)
        }

        @JvmStatic
        fun getGmsPhotoPickerInfo(context: ComponentActivity): ResolveInfo? {
            val pm = context.packageManager
            val intent = Intent("com.google.android.gms.provider.action.PICK_IMAGES")

            return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY)
        }

        // Moves the group at index from, with its descendants and their slots, into to at its
        // current group and slot. The group range is [from, from + groupSize) and the slot range
        // is [slotNumber, endSlot). Each group takes five ints in groups, and this code reads
        // offset 1 as flags and writes offset 2 as the parent and offset 4 as the data anchor.
        // Returns the anchors that now point into to.
        @JvmStatic
        fun moveSlotGroup(
            fromWriter: SlotWriter,
            from: Int,
            to: SlotWriter,
            updateFromCursor: Boolean,
            updateToCursor: Boolean,
            removeSourceGroup: Boolean,
        ): List<Anchor> {
            val groupSize = fromWriter.groupSize(from)
            val endGroup = from + groupSize
            val slotNumber = fromWriter.dataIndex(fromWriter.groupIndexToAddress(from), fromWriter.groups)
            val endSlot = fromWriter.dataIndex(fromWriter.groupIndexToAddress(endGroup), fromWriter.groups)
            val groupSlots = endSlot - slotNumber
            // hasMark is true when either bit of the mask is set on the moved group. It is used
            // only at the end, to propagate the mark to the new parent.
            val hasMark = from >= 0 &&
                (fromWriter.groups[fromWriter.groupIndexToAddress(from) * 5 + 1] and 0x0C000000) != 0
            // Space is opened in the destination first, so the copies below land in room that
            // already exists at currentGroup and currentSlot.
            to.insertGroups(groupSize)
            to.insertSlots(groupSlots, to.currentGroup)

            // Move the source gaps past the moved range.
            if (fromWriter.groupGapStart < endGroup) {
                fromWriter.moveGroupGapTo(endGroup)
            }

            if (fromWriter.slotsGapStart < endSlot) {
                fromWriter.moveSlotGapTo(endSlot, endGroup)
            }

            // The copies address the source as from * 5 and slotNumber. These are the true
            // positions only because both gaps now start at or after the moved range.
            val to2 = to.groups
            val toStart = to.currentGroup
            val toStartAddress = toStart * 5
            fromWriter.groups.copyInto(to2, toStartAddress, from * 5, endGroup * 5)

            val slots = to.slots
            val slotStart = to.currentSlot
            fromWriter.slots.copyInto(slots, slotStart, slotNumber, endSlot)

            val parent = to.parent
            to2[toStartAddress + 2] = parent

            // Fix the parent anchors and data anchors of the copied groups.
            val parentDelta = toStart - from
            // Descendant parents shift by parentDelta: moving from 10 to 3 gives -7, so a child
            // whose parent was 10 now points to 3. Each data anchor is rebuilt from its shifted
            // data index against the destination gap. When the gap owner is a moved group,
            // ownership steps on to the next one.
            val moveEnd = toStart + groupSize
            val dataIndexDelta = slotStart - to.dataIndex(toStart, to2)
            var slotsGapOwner = to.slotsGapOwner
            val slotsGapLen = to.slotsGapLen
            val slotsCapacity = slots.size
            for (address in toStart until moveEnd) {
                if (address != toStart) {
                    to2[address * 5 + 2] += parentDelta
                }
                val newDataIndex = to.dataIndex(address, to2) + dataIndexDelta
                val gapStart = if (slotsGapOwner < address) 0 else to.slotsGapStart
                to2[address * 5 + 4] = SlotWriter.dataIndexToDataAnchor(newDataIndex, gapStart, slotsGapLen, slotsCapacity)
                if (address == slotsGapOwner) {
                    slotsGapOwner++
                }
            }
            to.slotsGapOwner = slotsGapOwner

            // Carry the anchors of the moved range over to the destination.
            val startAnchors = fromWriter.anchors.locationOf(from, fromWriter.size)
            // Anchors in [from, endGroup) move into the destination's anchor list at currentGroup,
            // their locations shifted by parentDelta, and are cut from the source list.
            val endAnchors = fromWriter.anchors.locationOf(endGroup, fromWriter.size)
            val movedAnchors: List<Anchor>
            if (startAnchors < endAnchors) {
                val sourceAnchors = fromWriter.anchors
                val anchors = ArrayList<Anchor>(endAnchors - startAnchors)
                movedAnchors = anchors
                for (index in startAnchors until endAnchors) {
                    val anchor = sourceAnchors[index]
                    anchor.location += parentDelta
                    anchors.add(anchor)
                }
                val insertLocation = to.anchors.locationOf(to.currentGroup, to.size)
                to.anchors.addAll(insertLocation, movedAnchors)
                sourceAnchors.subList(startAnchors, endAnchors).clear()
            } else {
                movedAnchors = emptyList()
            }

            if (movedAnchors.isNotEmpty()) {
                val sourceInformation = fromWriter.sourceInformationMap
                val destinationInformation = to.sourceInformationMap
                if (sourceInformation != null && destinationInformation != null) {
                    val size = movedAnchors.size
                    for (index in 0 until size) {
                        val information: GroupSourceInformation? = sourceInformation[movedAnchors[index]]
                    }
                }
            }

            val toParent = to.parent
            to.updateParentInfo(parent)

            val parentIndex = fromWriter.parentOf(from, fromWriter.groups)
            val anchorsRemoved: Boolean
            // There are three modes. The source is kept when removeSourceGroup is false. With
            // updateFromCursor it is removed through the cursor, which first opens the enclosing
            // groups (the second at the parent, when one exists) and closes them afterwards.
            // Otherwise it is removed by index, without moving the cursor.
            if (!removeSourceGroup) {
                anchorsRemoved = false
            } else if (updateFromCursor) {
                val needsStartGroups = parentIndex >= 0
                if (needsStartGroups) {
                    fromWriter.startGroup()
                    fromWriter.advanceBy(parentIndex - fromWriter.currentGroup)
                    fromWriter.startGroup()
                }
                fromWriter.advanceBy(from - fromWriter.currentGroup)
                anchorsRemoved = fromWriter.removeGroup()
                if (needsStartGroups) {
                    fromWriter.skipToGroupEnd()
                    fromWriter.endGroup()
                    fromWriter.skipToGroupEnd()
                    fromWriter.endGroup()
                }
            } else {
                anchorsRemoved = fromWriter.removeGroups(from, groupSize)
                fromWriter.removeSlots(slotNumber, groupSlots, from - 1)
            }

            // The moved anchors were already cut from the source, so a removal that still reports
            // removed anchors raises an error.
            if (anchorsRemoved) {
                composeRuntimeError("Unexpectedly removed anchors")
            }

            to.nodeCount += if (to2.isNode(toStart)) 1 else to2.nodeCount(toStart)

            // Places the destination cursor just past the inserted range: toStart 3 with groupSize
            // 4 gives currentGroup 7, and slotStart 20 with 6 slots gives currentSlot 26.
            if (updateToCursor) {
                to.currentGroup = moveEnd
                to.currentSlot = slotStart + groupSlots
            }

            if (hasMark) {
                to.updateContainsMark(parent)
            }

            return movedAnchors
        }

        // Wraps a platform filter in the Compose BlendModeColorFilter. From API 29 the helper
        // builds a blend-mode filter directly; below that, the color becomes an ARGB int and the
        // mode a PorterDuff mode.
        @JvmStatic
        fun createBlendColorFilter(blendMode: BlendMode, color: Color): BlendModeColorFilter =
            BlendModeColorFilter(
                color,
                blendMode,
                if (Build.VERSION.SDK_INT >= 29) {
                    BlendModeColorFilterHelper.BlendModeColorFilter(color, blendMode)
                } else {
                    val composeColor = color.toArgb()
                    val frameworkMode = blendMode.toPorterDuffMode()
                    PorterDuffColorFilter(composeColor, frameworkMode)
                },
            )

        // Returns monotonic time in microseconds, truncated, so 1,234,567 ns gives 1,234. The
        // origin is arbitrary, so only differences between calls are meaningful.
        @JvmStatic
        fun nowMicros(): Long = TimeUnit.NANOSECONDS.toMicros(System.nanoTime())

    }

    override fun onBitmap(request: BitmapRequest, bitmap: Bitmap, extras: Map<*, *>, flags: Int) {
        // No-op stub
    }

    fun onViewChanged(view: View, initialPadding: Int, initialMargin: Int) {
        // No-op stub
    }

    override fun onComplete() {}

    override fun onChanged(id: Int) {}

    override fun onEntry(entry: Entry) {}

    override fun onBuild(builder: EntryBuilder) {}

    override fun onStart() {}

    override fun onEvent(event: Event) {}

    /**
     * Builds any requested ViewModel through AppUtils.createViewModel. The cast to T is unchecked,
     * so a wrong type surfaces only where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AppUtils.createViewModel(modelClass) as T
    }

    /**
     * Both overloads that take extras end in create(Class), so the CreationExtras are dropped.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return create(modelClass.java, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    override fun onRequest(request: BitmapRequest): BitmapResult? {
        // no-op
        return null
    }
}
