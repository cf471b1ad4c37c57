package state

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the latest posted value until a screen takes it and clears it. */
open class StateFlowHolder<T> {
    val events = MutableStateFlow<T?>(null)

    fun post(value: T) {
        events.value = value
    }

    fun clear(replacement: T? = null) {
        events.value = replacement
    }
}
