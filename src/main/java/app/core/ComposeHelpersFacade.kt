@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.foundation.layout.BoxChildDataNode
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.net.Uri
import app.chat.ui.avatarImportCoroutine
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Runs a composable from code that holds the composer itself (the compiled Compose bodies): a
 * composable lambda is, once compiled, a function of the composer and the changed flags.
 */
@Suppress("UNCHECKED_CAST")
internal fun composeWith(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed and 1)

/** Collection, serializer and layout helpers that the compiled code calls as ComposeHelpers.*. */
object ComposeHelpers {
    @JvmStatic
    fun <T> listOfOrEmpty(elements: Array<out T>): List<T> = listOf(*elements)

    @JvmStatic
    fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singletonListOf(element: T): List<T> = listOf(element)

    @JvmStatic
    fun <T> listOfSingle(element: T): List<T> = listOf(element)

    @JvmStatic
    fun <T> arrayListOf(elements: Array<out T>): ArrayList<T> = kotlin.collections.arrayListOf(*elements)

    @JvmStatic
    fun getIndices(collection: Collection<*>): IntRange = collection.indices

    @JvmStatic
    fun <T> shuffledCopy(items: Iterable<T>): List<T> = items.shuffled()

    // Copies the whole stream and returns the number of bytes copied; neither stream is closed.
    @JvmStatic
    fun copyStream(input: InputStream, out: OutputStream, bufferSize: Int): Long = input.copyTo(out, bufferSize)

    @JvmStatic
    fun <T : Any> nullableSerializer(serializer: KSerializer<T>): KSerializer<T?> = serializer.nullable

    @JvmStatic
    fun <T> createListSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)

    @JvmStatic
    suspend fun awaitDelay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    @JvmStatic
    fun sp(value: Int): TextUnit = value.sp

    // The composer's applier is not the one the node needs.
    @JvmStatic
    fun invalidApplier(): Nothing = throw IllegalStateException("Invalid applier")

    // The scope of rememberCoroutineScope: it is remembered in the current slot and cancelled
    // when it leaves the composition.
    @JvmStatic
    fun createScopeHolder(context: CoroutineContext, composer: Composer): RememberObserver {
        val holder = CompositionScopedCoroutineScopeCanceller(createCompositionCoroutineScope(context, composer))
        composer.updateRememberedValue(holder)
        return holder
    }

    // The app theme around a composable lambda in its compiled form.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun themedContent(content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        composeWith(composer, changed) { app.core.themedContent(content as @Composable () -> Unit) }

    // The profile screen's avatar picker result (kind 29), stored in the current slot: the picked
    // image is saved and uploaded as the own avatar (avatarImportCoroutine), its bytes go into the state.
    @JvmStatic
    @OptIn(InternalComposeApi::class, DelicateCoroutinesApi::class)
    fun rememberStateSetter(state: MutableState<Any?>, kind: Int, composer: Composer): (Any?) -> Unit {
        val context = composer.consume(LocalContext)
        val setter: (Any?) -> Unit = { uri ->
            if (uri is Uri) GlobalScope.launch(Dispatchers.Main) { avatarImportCoroutine(context, uri) { state.value = it } }
        }
        composer.updateRememberedValue(setter)
        return setter
    }

    // A spacer of [height] under the modifier, then the state's value.
    @JvmStatic
    fun spacedValue(modifier: Modifier, height: Float, composer: Composer, state: State<*>): Any? {
        composeWith(composer, 0) { Spacer(modifier.height(height.dp)) }
        return state.value
    }

    // Places a child of a Box: its own alignment wins over the box's.
    @JvmStatic
    fun placeChild(
        scope: Placeable.PlacementScope,
        placeable: Placeable,
        measurable: Measurable,
        layoutDirection: LayoutDirection,
        boxWidth: Int,
        boxHeight: Int,
        alignment: Alignment,
    ) {
        val childAlignment = (measurable.parentData as? BoxChildDataNode)?.alignment ?: alignment
        val position: IntOffset = childAlignment.align(
            IntSize(placeable.width, placeable.height),
            IntSize(boxWidth, boxHeight),
            layoutDirection,
        )
        with(scope) { placeable.place(position) }
    }
}
