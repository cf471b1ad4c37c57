package app.nav

// Moved out of PeerScreenLambda.kt: its indices 1 to 4 (a PIN field dialog) that nothing in the
// first commit builds; only index 0, the chat list's peer selection, is built (app.nav.NavRouteContent).

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.backup.BackupImportPatterns
import app.backup.BackupImportSingletons
import app.compose.AppBar
import app.compose.ButtonComposables
import app.compose.CallbackHelpers
import app.compose.ComposableLambdas
import app.compose.ValueChangeHandler
import app.dialog.AppBarActions
import app.fields.PinFieldContent
import app.theme.AppColors
import app.dao.ComposeHelpersKt
import com.bratenor.messenger.foss.R

/** The composable bodies that were PeerScreenLambda's indices 1 to 4. */
class PeerPinDialogLambda(private val peerAddressState: MutableState<Any?>, private val peerNameState: MutableState<Any?>, private val index: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) = process(p1 as Composer, p2 as Int)

    fun process(
        composer: Composer,
        changed: Int
    ) {
        when (index) {
            1 -> {
                // Nothing changed: skip this group.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The reset callback is created only when the slot is empty, so recompositions
                // reuse the same instance. It sets the address state to false and the name state
                // to "".
                composer.startReplaceableGroup(-513924961)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ResetStateAction(peerAddressState, peerNameState, 12)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                composer.endReplaceableGroup()
                AppBar.IconButton(onClick, null, false, null, null, AppBarActions.Back, composer, 196614, 30)
            }

            2 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // This cast throws if the address state holds null or a non-String, so index 2
                // needs a String in that state.
                val value = peerAddressState.value as String
                val focusedIndicatorColor = AppColors.accent(composer)
                val unfocusedIndicatorColor = AppColors.outline(composer)
                val colors = TextFieldDefaults.colors(
                    AppColors.text(composer), AppColors.text(composer), AppColors.accent(composer),
                    focusedIndicatorColor, unfocusedIndicatorColor, composer, 2147477244
                )
                val shape = RoundedCornerShape(10)
                val modifier = Modifier.fillMaxWidth(1.0f).padding(8.dp)
                composer.startReplaceableGroup(-698069841)
                val remembered = composer.rememberedValue()
                // A value already in the slot is reused, and rememberValueHandler is called only
                // when the slot is empty.
                val onValueChange = (if (remembered === Composer.Empty) ComposeHelpersKt.rememberValueHandler(peerAddressState, 21, composer) else remembered) as (String) -> Unit
                composer.endReplaceableGroup()
                // The nested PeerScreenLambda gets the two states in swapped order. Inside it,
                // peerAddressState is this instance's peerNameState.
                TextField(
                    value, onValueChange, modifier, false, false, null, null,
                    AppBarActions.Label, AppBarActions.Placeholder,
                    ComposableLambdas.trackedLambda(composer, 776839028, PeerPinDialogLambda(peerNameState, peerAddressState, 1)),
                    null, null, null, false, null, null, null,
                    true, 0, 0, null, shape, colors,
                    composer, 918553008, 12582912, 0, 1965176
                )
            }

            3 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Reads the shared pattern; the value itself is not used.
                BackupImportPatterns.PATTERN
                // The button is enabled only while the address state holds false. A null or
                // non-Boolean value throws here.
                val isActive = !(peerAddressState.value as Boolean)
                composer.startReplaceableGroup(622106394)
                val remembered = composer.rememberedValue()
                val onClick = (if (remembered === Composer.Empty) CallbackHelpers.rememberCallback(peerNameState, 21, composer) else remembered) as () -> Unit
                composer.endReplaceableGroup()
                ButtonComposables.Button(
                    onClick, null, isActive, null, null, null, null, null, null,
                    BackupImportSingletons.ButtonContent, composer, 805306374, 506
                )
            }

            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Emit the column layout node.
                val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                // The compound key hash is applied only on insert or when it differs from the
                // remembered value, so an unchanged node gets no redundant update.
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(Modifier)
                val factory = ComposeUiNode.Constructor
                // Emitting a node needs an Applier. Otherwise invalidApplier() fails.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                // Inserting creates a new node. Otherwise the existing node is reused, and the
                // setters below update only values that changed.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    composer.updateRememberedValue(compositeKeyHash)
                    composer.apply(compositeKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                Text(
                    stringResource(R.string.settings_backup_import_pin_hint, composer), null, AppColors.hint(composer), 13.sp,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                )
                val pin = ComposeHelpersKt.readStateValue(Modifier, 12, composer, peerAddressState) as String
                // The PIN is masked on screen, and the keyboard is limited to numeric password
                // input.
                val visualTransformation = PasswordVisualTransformation()
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                // The same null check drives isError and the error text below, so the field's
                // error styling and the message always appear together.
                val isError = (peerNameState.value as String?) != null
                val fieldModifier = Modifier.fillMaxWidth(1.0f)
                composer.startReplaceableGroup(-1549527072)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    // The change handler gets both states, so typing can update the PIN and its
                    // error. It is created once per slot and reused afterwards.
                    remembered = ValueChangeHandler(peerAddressState, peerNameState, 17)
                    composer.updateRememberedValue(remembered)
                }
                val onValueChange = remembered as (String) -> Unit
                composer.endReplaceableGroup()
                TextField(
                    pin, onValueChange, fieldModifier, false, false, null, PinFieldContent.Label, null, null, null,
                    null, null, null, isError, visualTransformation, keyboardOptions, null,
                    true, 0, 0, null, null, null,
                    composer, 1573296, 12779520, 0, 8200120
                )
                val error = peerNameState.value as String?
                composer.startReplaceableGroup(-2109491410)
                if (error != null) {
                    Spacer(Modifier.height(6.dp), composer)
                    Text(
                        error, null, composer.consume(LocalColorScheme).error, 12.sp,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                    )
                }
                composer.endReplaceableGroup()
                // This closes the node opened by startReusableNode. Both calls must stay paired.
                composer.endNode()
            }
        }
    }
}
