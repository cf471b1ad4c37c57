/*
 * Packs two kinds of composable content behind one class: an icon whose size follows a flag, or a
 * handle icon set inside an optional minimum touch area. The constructors tag their arguments with
 * a kind and store them in untyped fields. drawContent then casts each field back according to
 * that kind before drawing.
 */
package app.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.handles.HandleIcon
import app.selection.HandlePositionSource
import app.selection.HandleVisibleCheck

/**
 * The field types depend on kind. For kind 2, iconRes holds the caller's Modifier and
 * contentDescription holds the handle state.
 */
internal class ComposeBlock private constructor(
    private val kind: Int,
    private val primaryColor: Boolean,
    private val iconRes: Any,
    private val contentDescription: Any?,
    // Icon tint for kinds 0 and 1, minimum touch size for kind 2.
    private val modifier: Any
) {

    /**
     * Builds kind 2 and shuffles the arguments: touchSize goes into modifier, the Modifier into
     * iconRes and handleState into contentDescription.
     */
    constructor(
        touchSize: DpSize,
        primaryColor: Boolean,
        modifier: Modifier,
        handleState: HandlePositionSource
    ) : this(2, primaryColor, modifier, handleState, touchSize)

    /**
     * The caller supplies kind, and kinds 0 and 1 draw the same icon.
     */
    constructor(
        primaryColor: Boolean,
        icon: ImageVector,
        contentDescription: String?,
        tint: Color,
        kind: Int
    ) : this(kind, primaryColor, icon, contentDescription, tint)

    @Composable
    fun drawContent() {
        when (kind) {
            0,
            1 -> {
                // The flag picks the size: true gives 32 dp and false gives 28 dp.
                Icon(
                    imageVector = iconRes as ImageVector,
                    contentDescription = contentDescription as String?,
                    modifier = Modifier.size(
                        if (primaryColor) 32.dp else 28.dp
                    ),
                    tint = modifier as Color
                )
            }

            else -> {
                val touchSize = modifier as DpSize
                val handleState = contentDescription as HandlePositionSource
                // An unspecified touch size skips the wrapping Row, so the caller's Modifier goes
                // straight to the handle icon.
                if (touchSize != DpSize.Unspecified) {
                    // The Row is at least touchSize in each dimension, and primaryColor pushes the
                    // handle to the right edge instead of the left.
                    Row(
                        modifier = (iconRes as Modifier).requiredSizeIn(
                            minWidth = touchSize.width,
                            minHeight = touchSize.height
                        ),
                        horizontalArrangement = if (primaryColor) Arrangement.Absolute.Right else Arrangement.Absolute.Left
                    ) {
                        // Keying remember on handleState rebuilds the check only when the state
                        // object changes. This path passes 0, while the bare path below passes 1.
                        val isVisible = remember(handleState) { HandleVisibleCheck(handleState, 0) }
                        HandleIcon(Modifier, isVisible, primaryColor)
                    }
                } else {
                    val isVisible = remember(handleState) { HandleVisibleCheck(handleState, 1) }
                    HandleIcon(iconRes as Modifier, isVisible, primaryColor)
                }
            }
        }
    }
}
