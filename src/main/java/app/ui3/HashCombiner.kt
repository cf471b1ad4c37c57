@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package app.ui3

import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope

/**
 * Shared steps of generated hashCode/toString bodies and of the hand-written composable code:
 * each hash step adds a field's hash to the running value and multiplies by the factor; each
 * group step reads one themed value inside its own replaceable group.
 */
object HashCombiner {
    @JvmStatic fun combine(value: Int, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combine(value: Long, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combine(value: Float, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combine(value: Boolean, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combineInt(value: Int, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combineLong(value: Long, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun hashLong(value: Long, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun hashFloat(value: Float, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combineBoolean(value: Boolean, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun addBooleanHash(value: Boolean, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun hashBoolean(value: Boolean, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun combineList(value: Any, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun addListHash(value: Any, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun hashList(value: Any, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
    @JvmStatic fun hashObject(value: Any, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor

    @JvmStatic fun appendLongAndClose(sb: StringBuilder, value: Long, end: Char): String = sb.append(value).append(end).toString()
    @JvmStatic fun appendLongAndChar(sb: StringBuilder, value: Long, end: Char): String = sb.append(value).append(end).toString()
    @JvmStatic fun finishToString(sb: StringBuilder, value: Long, end: Char): String = sb.append(value).append(end).toString()
    @JvmStatic fun appendElements(sb: StringBuilder, value: Any?, end: Char): String = sb.append(value).append(end).toString()
    @JvmStatic fun appendAndClose(sb: StringBuilder, value: Any?, end: Char): String = sb.append(value).append(end).toString()

    /** Reads a string resource inside a replaceable group keyed [key]. */
    @JvmStatic
    fun stringResource(group: Composer, key: Int, resId: Int, composer: Composer, isNode: Boolean): String {
        group.startReplaceableGroup(key)
        val text = composer.consume(LocalContext).resources.getString(resId)
        composer.endReplaceableGroup()
        return text
    }

    @JvmStatic
    fun stringInGroup(group: Composer, key: Int, resId: Int, composer: Composer, isNode: Boolean): String =
        stringResource(group, key, resId, composer, isNode)

    /** Reads the theme's primary colour inside a replaceable group keyed [key]. */
    @JvmStatic
    fun groupedColor(group: Composer, key: Int, composer: Composer, isNode: Boolean): Long =
        colorInGroup(group, key, composer, isNode).value.toLong()

    @JvmStatic
    fun colorInGroup(group: Composer, key: Int, composer: Composer, isNode: Boolean): Color {
        group.startReplaceableGroup(key)
        val color = composer.consume(LocalColorScheme).primary
        composer.endReplaceableGroup()
        return color
    }

    /** Builds the state action of [kind] and stores it as the composer's remembered value. */
    @JvmStatic
    fun rememberAction(state: MutableState<*>, kind: Int, composer: Composer): () -> Unit {
        val action = StateAction(state, kind)
        composer.updateRememberedValue(action)
        return action
    }

    @JvmStatic
    fun rememberStateAction(state: MutableState<*>, kind: Int, composer: Composer): () -> Unit =
        rememberAction(state, kind, composer)

    @JvmStatic fun createAction(state: MutableState<*>, kind: Int): () -> Unit = StateAction(state, kind)
    @JvmStatic fun createCallback(state: MutableState<*>, kind: Int): () -> Unit = StateAction(state, kind)

    /** Wraps [scope] so that it is cancelled when it leaves the composition, and remembers it. */
    @JvmStatic
    fun rememberCoroutineScope(scope: CoroutineScope, composer: Composer): Any {
        val holder = CompositionScopedCoroutineScopeCanceller(scope)
        composer.updateRememberedValue(holder)
        return holder
    }

    /**
     * The dismiss and toggle actions of dialogs and menus: kind 23 flips a Boolean state; every
     * other kind closes what the state opened (false for a Boolean flag, null for a held value).
     */
    private class StateAction(val state: MutableState<*>, val kind: Int) : () -> Unit {
        @Suppress("UNCHECKED_CAST")
        override fun invoke() {
            val target = state as MutableState<Any?>
            val current = target.value
            target.value = when {
                kind == 23 && current is Boolean -> !current
                current is Boolean -> false
                else -> null
            }
        }
    }
}
