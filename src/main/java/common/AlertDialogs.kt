/*
 * Shows Material 3's AlertDialog from code that passes a Composer and its flag integers by hand. A
 * null modifier, shape or properties falls back to Modifier, AlertDialogDefaults.shape or a fresh
 * DialogProperties. Colours arrive as packed Long values and elevation as a Float, and the
 * defaults mask picks, one field at a time, between AlertDialogDefaults and the value passed in.
 */
package common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties
import app.compose.colorOf
import app.compose.invokeComposable
import app.compose.isDefault
import app.compose.slot

/** Material's AlertDialog for hand-written composer code; colours come as packed values. */
object AlertDialogs {
    /**
     * The changed and changed1 flags are taken but never read. isDefault(defaults, n), for n from
     * 8 to 12, chooses the default container, icon, title and text colours and the tonal
     * elevation, in that order.
     */
    @JvmStatic
    fun alertDialog(
        onDismissRequest: () -> Unit, confirmButton: (Composer, Int) -> Any?, modifier: Modifier?,
        dismissButton: ((Composer, Int) -> Any?)?, icon: ((Composer, Int) -> Any?)?, title: ((Composer, Int) -> Any?)?,
        text: ((Composer, Int) -> Any?)?, shape: Shape?, containerColor: Long, iconContentColor: Long, titleContentColor: Long,
        textContentColor: Long, tonalElevation: Float, properties: DialogProperties?, composer: Composer, changed: Int,
        changed1: Int, defaults: Int,
    ) = invokeComposable(composer) {
        // Only the confirm button is required, and it is invoked with the current composer and
        // flags 0. Each optional slot, even a null one, passes through slot() before it reaches
        // AlertDialog.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = { confirmButton(currentComposer, 0) },
            modifier = modifier ?: Modifier,
            dismissButton = slot(dismissButton),
            icon = slot(icon),
            title = slot(title),
            text = slot(text),
            shape = shape ?: AlertDialogDefaults.shape,
            containerColor = if (isDefault(defaults, 8)) AlertDialogDefaults.containerColor else colorOf(containerColor),
            iconContentColor = if (isDefault(defaults, 9)) AlertDialogDefaults.iconContentColor else colorOf(iconContentColor),
            titleContentColor = if (isDefault(defaults, 10)) AlertDialogDefaults.titleContentColor else colorOf(titleContentColor),
            textContentColor = if (isDefault(defaults, 11)) AlertDialogDefaults.textContentColor else colorOf(textContentColor),
            tonalElevation = if (isDefault(defaults, 12)) AlertDialogDefaults.TonalElevation else Dp(tonalElevation),
            properties = properties ?: DialogProperties(),
        )
    }
}
