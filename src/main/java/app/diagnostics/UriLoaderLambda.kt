package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The AI settings' effect that lists the installed Whisper variants' names ([InstalledVariantNames]); [completion] is unused. */
@Suppress("UNCHECKED_CAST")
class UriLoaderLambda(
    private val context: Context,
    private val namesState: MutableState<Any?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        namesState.value = withContext(Dispatchers.IO, InstalledVariantNames(context, null) as suspend CoroutineScope.() -> Any?)
    }
}
