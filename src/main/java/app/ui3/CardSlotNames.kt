@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui3

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.compose.colorOf
import app.compose.invokeComposable

// The Compose library members under the names that ScreenSlotLambda's hand-compiled card body
// (kind 9) calls them by; each hands the call on to the real runtime, ui or material3 member.

object Alignments {
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    @JvmField val centerVertically: Alignment.Vertical = Alignment.CenterVertically
}

object BaseModifier {
    @JvmField val instance: Modifier = Modifier
}

/** The modifier as a layout node takes it (composed modifiers resolved). */
object Materializer {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

/** The layout node factory and the setters the composer applies to a new or reused node. */
object UiNodeSetters {
    @JvmField val nodeFactory: () -> ComposeUiNode = ComposeUiNode.Constructor
    @JvmField val setMeasurePolicy: Function2<*, *, Unit> = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocalMap: Function2<*, *, Unit> = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setKeyHash: Function2<*, *, Unit> = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Function2<*, *, Unit> = ComposeUiNode.SetModifier
}

typealias NodeApplier = Applier<*>

object ComposeSupport {
    @JvmStatic fun invalidApplier(): Unit = androidx.compose.runtime.invalidApplier()

    /** [value] sp as a packed TextUnit. */
    @JvmStatic fun spInt(value: Int): Long = value.sp.packedValue
}

object Weight {
    @JvmField val semiBold: FontWeight = FontWeight.SemiBold
}

object Dividers {
    /** Material's HorizontalDivider of [thickness] dp in [color] (packed). */
    @JvmStatic
    fun horizontal(modifier: Modifier, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) { HorizontalDivider(modifier, Dp(thickness), colorOf(color)) }
}

object Strings {
    @JvmStatic fun get(id: Int, composer: Composer): String = invokeComposable(composer) { stringResource(id) }
}

internal fun ComposerImpl.isSkipping(): Boolean = skipping

internal fun ComposerImpl.currentLocalMap() = currentCompositionLocalMap

/** Closes a node (true) or a replace group (false). */
internal fun ComposerImpl.endGroup(node: Boolean) = if (node) endNode() else endReplaceGroup()
