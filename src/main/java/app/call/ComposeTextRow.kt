/*
 * Wraps three selectable controls behind one class: a control button, an ActionButton and a
 * Material Tab. The constructor used decides which one is drawn. Each constructor stores its
 * arguments in shared fields under a kind tag, and drawContent casts them back and forwards them
 * positionally.
 */
package app.call

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.compose.ActionButton

/**
 * Fields are shared by all kinds, so icon and label have different runtime types for kind 2.
 */
internal class ComposeTextRow private constructor(
    private val kind: Int,
    // Icon for kinds 0 and 1, interaction source for kind 2.
    private val icon: Any?,
    private val primaryColor: Color,
    private val secondaryColor: Color,
    // Text for kinds 0 and 1, tab content for kind 2.
    private val label: Any,
    private val onClick: () -> Unit,
    private val selected: Boolean,
    private val modifier: Modifier,
    private val enabled: Boolean
) {

    /**
     * Kind 0, whose parameters map straight onto the fields in order.
     */
    constructor(
        icon: ImageVector,
        primaryColor: Color,
        secondaryColor: Color,
        label: String,
        onClick: () -> Unit,
        selected: Boolean,
        modifier: Modifier,
        enabled: Boolean
    ) : this(0, icon, primaryColor, secondaryColor, label, onClick, selected, modifier, enabled)

    /**
     * Kind 1 takes label and onClick before the colors, but stores them in the same fields as kind
     * 0, so the draw step must restore that order.
     */
    constructor(
        icon: ImageVector,
        label: String,
        onClick: () -> Unit,
        primaryColor: Color,
        secondaryColor: Color,
        selected: Boolean,
        modifier: Modifier,
        enabled: Boolean
    ) : this(1, icon, primaryColor, secondaryColor, label, onClick, selected, modifier, enabled)

    /**
     * Kind 2 reuses primaryColor and secondaryColor as the selected and unselected content colors.
     * Here icon may be null.
     */
    constructor(
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        selectedContentColor: Color,
        unselectedContentColor: Color,
        interactionSource: MutableInteractionSource?,
        content: @Composable ColumnScope.() -> Unit
    ) : this(2, interactionSource, selectedContentColor, unselectedContentColor, content, onClick, selected, modifier, enabled)

    @Composable
    fun drawContent() {
        when (kind) {
            0 -> {
                // Arguments go out in the order that kind 0's constructor received them.
                renderControlButton(
                    icon as ImageVector,
                    primaryColor,
                    secondaryColor,
                    label as String,
                    onClick,
                    selected,
                    modifier,
                    enabled
                )
            }

            1 -> {
                // ActionButton gets label and onClick ahead of the colors, matching the parameter
                // order of kind 1's constructor.
                ActionButton(
                    icon as ImageVector,
                    label as String,
                    onClick,
                    primaryColor,
                    secondaryColor,
                    selected,
                    modifier,
                    enabled
                )
            }

            else -> {
                // The cast of label to a composable lambda cannot be checked at runtime because of
                // type erasure, hence the suppression. Tab receives the two colors positionally as
                // its selected and unselected content colors.
                @Suppress("UNCHECKED_CAST")
                Tab(
                    selected,
                    onClick,
                    modifier,
                    enabled,
                    primaryColor,
                    secondaryColor,
                    icon as MutableInteractionSource?,
                    label as @Composable ColumnScope.() -> Unit
                )
            }
        }
    }
}
