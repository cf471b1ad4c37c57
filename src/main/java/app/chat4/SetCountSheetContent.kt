/*
 * Composable top bar for a chat screen that shows one of two bars, chosen by showPlaceholder. In
 * the selection branch it passes the size of the selected set to
 * MessageActionsSheet.SelectionTopBar. It also passes two remembered reset actions, one for the
 * selection and one for the pending state, and a selection action built from items and context.
 * Otherwise it builds a Material3 TopAppBar from a header title, a navigation icon that triggers
 * onConfirm, and an actions block. That block receives the remaining callbacks, slots and flag
 * states as they are.
 */
package app.chat4

import android.content.Context
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.actions.ActionLambda
import app.chat3.ChatViewModel2
import app.components.HeaderTitle
import app.controls.NavigationIconContent
import app.theme.AppColors
import app.ui.Callback

internal class SetCountSheetContent(
    val showPlaceholder: Boolean,
    val selectedItems: MutableState<Set<Any?>>,
    val items: List<Any?>,
    val context: Context,
    val pendingItems: MutableState<Any?>,
    val scope: ChatViewModel2,
    val title: String,
    val subtitle: String,
    val titleSlot: State<Any?>,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val shape: Callback,
    val leadingSlot: State<Any?>,
    val trailingSlot: State<Any?>,
    val isEnabledFlag: MutableState<Any?>,
    val isLoadingFlag: MutableState<Any?>,
    val isErrorFlag: MutableState<Any?>,
    val isSelectedFlag: MutableState<Any?>,
    val isExpandedFlag: MutableState<Any?>,
    val isVisibleFlag: MutableState<Any?>,
    val isActiveFlag: MutableState<Any?>,
    val isCheckedFlag: MutableState<Any?>,
    val isFocusedFlag: MutableState<Any?>,
    val bottomSlot: State<Any?>,
    val actionState: MutableState<Any?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (showPlaceholder) {
            // Bar for the current selection, driven by the number of selected items
            val count = selectedItems.value.size
            // Remembered so the same reset object survives recomposition. The ActionLambda on the
            // next line is not remembered and is rebuilt on each pass.
            val onClear = remember { ResetStateAction(selectedItems, 10) }
            val selectionAction = ActionLambda(items, context, selectedItems, 25)
            val onPending = remember { ResetStateAction(pendingItems, 11) }
            MessageActionsSheet.SelectionTopBar(count, onClear, selectionAction, onPending)
        } else {
            // This branch does not read selectedItems, so the selection set does not affect the
            // regular bar.
            TopAppBar(
                title = HeaderTitle(scope, title, subtitle, titleSlot, 12),
                navigationIcon = NavigationIconContent(onConfirm, 23),
                actions = TopBarActions(
                    onDismiss,
                    context,
                    subtitle,
                    title,
                    shape,
                    leadingSlot,
                    trailingSlot,
                    isEnabledFlag,
                    isLoadingFlag,
                    scope,
                    isErrorFlag,
                    isSelectedFlag,
                    isExpandedFlag,
                    isVisibleFlag,
                    isActiveFlag,
                    isCheckedFlag,
                    isFocusedFlag,
                    bottomSlot,
                    actionState
                ),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.topBarContainer())
            )
        }
    }
}
