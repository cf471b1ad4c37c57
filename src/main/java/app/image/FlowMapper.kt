/*
 * Converts each value arriving from one flow into the form a downstream collector expects, with
 * the mode given at construction choosing the conversion. Modes 0 and 1 turn a layout size or
 * layout constraints into a Coil image size and drop values that give no usable size. Mode 2
 * filters users and emits a set of their ids, mode 3 reports whether a half-opened vertical fold
 * is present, modes 4 and 5 forward a user's avatar bytes, and any other mode emits account names.
 * Each branch casts the incoming value to the type it expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image

import account.AccountInfo
import coil.size.Dimension
import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Size as LayoutSize
import coil.size.Size as ImageSize
import coil.size.Dimension.Pixels as PixelDimension
import coil.size.Dimension.Undefined as UndefinedDimension
import androidx.compose.ui.unit.Constraints as LayoutConstraints
import androidx.window.layout.FoldingFeature as FoldFeature
import androidx.window.layout.HardwareFoldingFeature as FoldFeatureImpl
import androidx.window.layout.FoldingFeature.Orientation as FoldOrientation
import androidx.window.layout.FoldingFeature.State as FoldState
import androidx.window.layout.WindowLayoutInfo as WindowLayout
import com.bratenor.messenger.data.entities.UserEntity
import kotlinx.coroutines.flow.FlowCollector

class FlowMapper(
    private val upstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    /**
     * Each call emits at most one value to upstream; modes 0 and 1 can emit nothing for a value.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val size = (value as LayoutSize).packedValue
                var resolved: ImageSize? = null
                // Packed value that marks an unspecified size
                if (size == 9205357640488583168L) {
                    resolved = ImageSize.ORIGINAL
                } else if (LayoutSize.width(size) >= 0.5 && LayoutSize.height(size) >= 0.5) {
                    // Reached only when both sides are at least 0.5, so each finite side rounds to
                    // at least 1 pixel; a 0.3 by 200 size resolves to nothing.
                    val widthValue = LayoutSize.width(size)
                    val width: Dimension
                    // An infinite side becomes Undefined instead of a pixel count; a finite width
                    // of 120.6 gives Pixels(121).
                    if (!widthValue.isInfinite() && !widthValue.isNaN()) {
                        width = PixelDimension(floatToInt(LayoutSize.width(size)))
                    } else {
                        width = UndefinedDimension
                    }

                    val heightValue = LayoutSize.height(size)
                    val height: Dimension
                    if (!heightValue.isInfinite() && !heightValue.isNaN()) {
                        height = PixelDimension(floatToInt(LayoutSize.height(size)))
                    } else {
                        height = UndefinedDimension
                    }

                    resolved = ImageSize(width, height)
                }

                // Null here means the size was below half a pixel on some side, so this value is
                // dropped.
                if (resolved == null) {
                    return
                }
                upstream.emit(resolved)
            }
            1 -> {
                val size = (value as LayoutConstraints).packedValue
                var resolved: ImageSize? = null
                // Constraints that report isZero give no size and are skipped.
                if (!LayoutConstraints.isEmpty(size)) {
                    val width: Dimension
                    // A bounded side uses its maximum as the pixel size; maxWidth 300 with
                    // unbounded height gives ImageSize(Pixels(300), Undefined).
                    if (LayoutConstraints.hasBoundedWidth(size)) {
                        width = PixelDimension(LayoutConstraints.maxWidth(size))
                    } else {
                        width = UndefinedDimension
                    }

                    val hasBoundedHeight = LayoutConstraints.hasBoundedHeight(size)
                    val height: Dimension
                    if (hasBoundedHeight) {
                        height = PixelDimension(LayoutConstraints.maxHeight(size))
                    } else {
                        height = UndefinedDimension
                    }

                    resolved = ImageSize(width, height)
                }

                if (resolved == null) {
                    return
                }
                upstream.emit(resolved)
            }
            2 -> {
                val users = value as List<UserEntity>

                // Keeps users whose key is verified or who have a non-blank local nickname
                val verifiedUsers = mutableListOf<UserEntity>()
                for (element in users) {
                    if (!element.keyVerifiedByUser) {
                        val localNickname = element.localNickname
                        // Blank covers empty and whitespace-only nicknames, so a nickname of
                        // spaces does not keep an unverified user.
                        if (localNickname == null || localNickname.isBlank()) {
                            continue
                        }
                    }
                    verifiedUsers.add(element)
                }

                val fingerprints = mutableListOf<String>()
                for (user in verifiedUsers) {
                    fingerprints.add(user.id)
                }

                // The set drops duplicate ids, so two entries with one id give a single element;
                // an empty list emits an empty set.
                upstream.emit(fingerprints.toSet())
            }
            3 -> {
                val result = (value as WindowLayout).displayFeatures
                var matched = false
                for (element in result) {
                    // Display features that are not folds are skipped.
                    if (element is FoldFeature) {
                        val feature = element as FoldFeatureImpl
                        val bounds = feature.bounds
                        val vertical = FoldOrientation.VERTICAL
                        // Orientation comes from the bounds, not the feature: wider than tall is
                        // horizontal, so a 10 by 1800 hinge, or one with equal sides, counts as
                        // vertical.
                        val orientation = if (bounds.width() > bounds.height()) FoldOrientation.HORIZONTAL else vertical
                        if (orientation == vertical) {
                            // The first half-opened vertical fold ends the search; with no
                            // features or no match, false is emitted.
                            if (feature.state == FoldState.HALF_OPENED) {
                                matched = true
                                break
                            }
                        }
                    }
                }
                upstream.emit(matched)
            }
            4, 5 -> {
                // A null user forwards null instead of bytes.
                val user = value as UserEntity?
                upstream.emit(user?.avatarBytes)
            }
            else -> {
                val result = value as List<AccountInfo>
                // Names keep the list's order and any duplicates.
                val accountNames = ArrayList<String>()
                for (account in result) {
                    accountNames.add(account.name)
                }
                upstream.emit(accountNames)
            }
        }
    }
}

// The packed forms of the layout size and constraints that modes 0 and 1 receive, read through
// their value classes.
private fun LayoutSize.Companion.width(packed: Long): Float = LayoutSize(packed).width
private fun LayoutSize.Companion.height(packed: Long): Float = LayoutSize(packed).height
private val LayoutConstraints.packedValue: Long get() = value
private fun LayoutConstraints.Companion.isEmpty(packed: Long): Boolean = LayoutConstraints(packed).isZero
private fun LayoutConstraints.Companion.hasBoundedWidth(packed: Long): Boolean = LayoutConstraints(packed).hasBoundedWidth
private fun LayoutConstraints.Companion.hasBoundedHeight(packed: Long): Boolean = LayoutConstraints(packed).hasBoundedHeight
private fun LayoutConstraints.Companion.maxWidth(packed: Long): Int = LayoutConstraints(packed).maxWidth
private fun LayoutConstraints.Companion.maxHeight(packed: Long): Int = LayoutConstraints(packed).maxHeight
/**
 * Ties round up, so 2.5 becomes 3; mode 0 calls this only with finite values.
 */
private fun floatToInt(value: Float): Int = value.roundToInt()
