package panes

import android.app.Activity
import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import app.image.FlowMapper
import kotlinx.coroutines.flow.FlowCollector

/** Whether the chat list and the open chat share the screen. */
enum class PaneMode { SINGLE_PANE, TWO_PANE }

/** Keeps the state true while the window has a vertical half-opened fold (book posture). */
suspend fun ProduceStateScope<Boolean>.trackTwoPaneSupport(activity: Activity?, owner: LifecycleOwner) {
    if (activity == null) return
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)
            .collect(FlowMapper(FlowCollector { value = it as Boolean }, 3))
    }
}
