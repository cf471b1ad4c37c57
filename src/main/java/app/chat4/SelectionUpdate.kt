/*
 * Applies an action to a chat selection, chosen by mode. Modes 0 and 1 copy the selected set and,
 * if it is non-empty, launch ChatDeleteForEveryoneTask or BulkUpdateJob with it in the view
 * model's scope. They then clear the selection and set busy to false. Any other mode treats
 * selected as a Boolean flag: it sets the flag to false, calls maybeSendReadReceipt and sets busy
 * to true.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.chat3.BulkUpdateJob
import app.chat3.ChatDeleteForEveryoneTask
import app.chat3.ChatViewModel2
import app.stats.CallScreens
import kotlinx.coroutines.launch

class SelectionUpdate(
    val viewModel: ChatViewModel2,
    val selected: MutableState<Any?>,
    val busy: MutableState<Boolean>,
    val mode: Int,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (this.mode) {
            0 -> {
                // The set is copied into a list before the selection is reset below, so the
                // launched task keeps the items that were chosen.
                val toList = (selected.value as Set<*>).toList()
                if (!toList.isEmpty()) {
                    this.viewModel.viewModelScope.launch(
                        block = ChatDeleteForEveryoneTask(this.viewModel, toList, null),
                    )
                }
                this.selected.value = emptySet<Any?>()
                this.busy.value = false
            }

            1 -> {
                val toList2 = (selected.value as Set<*>).toList()
                if (!toList2.isEmpty()) {
                    this.viewModel.viewModelScope.launch(
                        block = BulkUpdateJob(this.viewModel, toList2, null),
                    )
                }
                this.selected.value = emptySet<Any?>()
                this.busy.value = false
            }

            else -> {
                // In this mode selected must hold a Boolean, because the cast is unchecked and
                // setBooleanState writes false into it.
                CallScreens.setBooleanState(this.selected as MutableState<Boolean>, false)
                this.viewModel.maybeSendReadReceipt()
                this.busy.value = true
            }
        }
    }
}
