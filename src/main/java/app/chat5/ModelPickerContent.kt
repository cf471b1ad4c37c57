/*
 * Column content for the speech-model picker, drawn in one of two modes fixed by which secondary
 * constructor is used. Mode 0 renders a dropdown of five menu items, three of which wrap
 * caller-supplied callbacks together with the shared query state. Mode 1 renders one selectable
 * row per requested Whisper model, with its name, size and a status taken from the downloaded-name
 * set and the live download-state map. The three generic fields hold different types in each mode
 * and are cast back in invoke, so only the two constructors may fill them. The three-argument
 * invoke lets the object stand in where a compiled composable lambda is expected.
 */
package app.chat5

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.compose.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ai.DownloadState2
import app.ai.DownloadingPercent
import app.ai.ModelRequest
import app.chat.Settings
import app.core.HorizontalDivider as ItemDivider
import app.download.ModelDownloadAction
import app.chat4.StateResetThenAction as MenuItemAction
import app.models.ModelPickerLabels
import app.diagnostics.ModeSelectAction as ModelSelectAction
import app.progress.ProgressValue
import app.state.StatePairAction
import app.theme.accentColor
import app.theme.dividerColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import app.theme.successColor
import app.toggle.ToggleAction
import com.bratenor.messenger.foss.R
import java.util.Locale

/** Dropdown menu items (index 0) or the Whisper model list inside a card (index 1). */
class ModelPickerContent private constructor(
    val index: Int,
    val listOrAction: Any?,
    val statesOrAction: Any?,
    val contextOrAction: Any?,
    val showAll: Boolean,
    val query: MutableState<Any?>,
    val selectedNames: MutableState<Any?>,
) : Function3<ColumnScope, Composer, Int, Unit> {

    /** The same content in the form compiled callers hand to ComposableLambdas: (scope, composer, changed). */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = invokeComposable(composer) { invoke(scope) }

    /**
     * Menu mode: the three callbacks go into the generic fields in order, to be cast back to () ->
     * Unit.
     */
    constructor(
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        onThird: () -> Unit,
        showAll: Boolean,
        query: MutableState<Any?>,
        selectedNames: MutableState<Any?>,
    ) : this(0, onFirst, onSecond, onThird, showAll, query, selectedNames)

    /**
     * List mode: items, the download-state map and the Context fill the generic fields in that
     * order, matching the casts in the else branch.
     */
    constructor(
        items: List<ModelRequest>,
        showAll: Boolean,
        query: MutableState<Any?>,
        selectedNames: MutableState<Any?>,
        downloadStates: State<Map<String, DownloadState2>>,
        context: Context,
    ) : this(1, items, downloadStates, context, showAll, query, selectedNames)

    @Suppress("UNCHECKED_CAST")
    @JvmName("content")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Because the primary constructor is private, index is only ever 0 or 1, so else means the
        // model list.
        when (index) {
        0 -> {
            val onFirst = listOrAction as () -> Unit
            // Each click handler is remembered keyed on its callback, so a new callback rebuilds
            // it, while recompositions with the same callback reuse it. The trailing numbers are
            // passed through to the action class.
            DropdownMenuItem(
                text = MenuLabels.firstText,
                onClick = remember(onFirst) { MenuItemAction(onFirst, query, 8) },
                leadingIcon = MenuLabels.firstIcon,
            )
            val onSecond = statesOrAction as () -> Unit
            DropdownMenuItem(
                text = MenuLabels.secondText,
                onClick = remember(onSecond) { MenuItemAction(onSecond, query, 9) },
                leadingIcon = MenuLabels.secondIcon,
            )
            val onThird = contextOrAction as () -> Unit
            DropdownMenuItem(
                text = MenuLabels.thirdText,
                onClick = remember(onThird) { MenuItemAction(onThird, query, 10) },
                leadingIcon = MenuLabels.thirdIcon,
            )
            // This handler is remembered without keys and uses only query and selectedNames, so it
            // is created once for this call site.
            DropdownMenuItem(
                text = MenuLabels.fourthText,
                onClick = remember { StatePairAction(query, selectedNames, 15) },
                leadingIcon = MenuLabels.fourthIcon,
            )
            HorizontalDivider(color = dividerColor)
            // Keyed on showAll, so the handler is rebuilt with the current flag whenever the flag
            // flips.
            DropdownMenuItem(
                text = MenuLabels.fifthText,
                onClick = remember(showAll) { ToggleAction(query, showAll) },
                leadingIcon = MenuLabels.fifthIcon,
            )
        }

        else -> {
            val items = listOrAction as List<ModelRequest>
            val downloadStates = statesOrAction as State<Map<String, DownloadState2>>
            val context = contextOrAction as Context
            // Dividers go only between rows, so row 0 gets none and n models draw n - 1 dividers.
            items.forEachIndexed { wi, requestedModels ->
                if (wi > 0) {
                    ItemDivider()
                }
                // A row is selected only when showAll is false and the configured whisperVariant
                // contains the model name, ignoring case. For example, the name Base matches the
                // variant base.en, but because this is a substring test, a short name can also
                // match a longer variant.
                val selected =
                    !showAll &&
                        (query.value as Settings).whisperVariant
                            .contains(requestedModels.name, ignoreCase = true)
                // selectedNames must hold a Set and query must hold a Settings, or these casts
                // throw.
                val contains = (selectedNames.value as Set<*>).contains(requestedModels.name)
                val downloadState = downloadStates.value[requestedModels.name]
                // percent is non-null only while this model's state is DownloadingPercent. A
                // missing map entry or any other state gives null.
                val percent =
                    (downloadState as? DownloadingPercent)?.percent
                // The whole row and the radio button both call ModelSelectAction for this model,
                // with 0 and 1 as the last argument.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = selected,
                                onClick = ModelSelectAction(requestedModels, query as MutableState<Settings>, context, 0),
                            )
                            .padding(16.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(
                            selected = selected,
                            onClick = ModelSelectAction(requestedModels, query as MutableState<Settings>, context, 1),
                            colors = RadioButtonDefaults.colors(selectedColor = accentColor),
                        )
                        Spacer(Modifier.width(8.dp))
                        Column(Modifier.weight(1f)) {
                            // The name is lower-cased with Locale.ROOT so the result does not
                            // depend on the device language; for example, BASE becomes base.
                            val str =
                                requestedModels
                                    .name
                                    .lowercase(Locale.ROOT)
                            Text(
                                text = "Whisper ".plus(str),
                                color = primaryTextColor,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Text(
                                text = "~${requestedModels.sizeMb} МБ",
                                color = secondaryTextColor,
                                fontSize = 12.sp,
                            )
                        }
                        // Right-hand status: a ready label when the model is in selectedNames, a
                        // download button when no progress is known, and nothing while a download
                        // is running.
                        if (contains) {
                            Text(
                                text = stringResource(R.string.ai_litert_ready),
                                color = successColor,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        } else if (percent == null) {
                            TextButton(
                                onClick = ModelDownloadAction(13, context, requestedModels),
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                                content = ModelPickerLabels.downloadButton,
                            )
                        }
                    }
                    // The progress bar and percentage text appear under the row only while a
                    // download is running for a model that is not yet ready. Once the name joins
                    // selectedNames, they disappear even if the map still holds a percentage.
                    if (percent != null && !contains) {
                        Spacer(Modifier.height(6.dp))
                        // ProgressValue is remembered per percent value, so it is rebuilt only
                        // when the percentage changes.
                        LinearProgressIndicator(
                            progress = remember(percent) { ProgressValue(percent, 1) },
                            modifier = Modifier.fillMaxWidth(),
                            color = accentColor,
                        )
                        Text(
                            text = stringResource(R.string.ai_litert_downloading, percent),
                            modifier = Modifier.padding(top = 4.dp),
                            color = secondaryTextColor,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
        }
    }
}
