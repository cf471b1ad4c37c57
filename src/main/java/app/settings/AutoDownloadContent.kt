package app.settings

// Kinds 1-4 of SettingsContentLambda (the AI settings' cards and the auto-download screen's cards), moved
// out of the listed SettingsContentLambda.kt, whose other kinds wait on rows written nowhere.

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.Snapshot as AutoDownloadPrefs
import app.chat.NetworkType
import app.chat.Settings
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R
import components.OptionsCard
import app.diagnostics.SettingActionHandler
import theme.mutedTextColor
import ui.HorizontalDivider
import ui.OptionsToggleCard

/**
 * Composable content chosen by kind. The caller's p1 must be the scope that the kind expects:
 * ColumnScope for kinds 0-3, PaddingValues for kind 4, and RowScope otherwise.
 */
class SettingsContentLambda(
    private val state: MutableState<Any>,
    private val context: Context,
    private val kind: Int
) : Function3<Any?, Composer, Int, Unit> {

    /** The same content in the form compiled callers hand to ComposableLambdas: (scope, composer, changed). */
    override fun invoke(p1: Any?, composer: Composer, changed: Int) = invokeComposable(composer) { invoke(p1) }

    // kinds 0-3 are card bodies, 4 is the auto-download screen, the rest are switch rows
    @JvmName("content")
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            // Kinds 1-3 are the AI settings' cards (AiSettingsContent), ColumnScope content.
            1 -> {
                OptionsToggleCard(
                    stringResource(R.string.ai_image_analysis_title),
                    stringResource(R.string.ai_image_analysis_sub),
                    (state.value as Settings).imageAnalysis,
                    SettingsActionLambda(state, context, 4)
                )
                HorizontalDivider()
                OptionsToggleCard(
                    stringResource(R.string.ai_message_analysis_title),
                    stringResource(R.string.ai_message_analysis_sub),
                    (state.value as Settings).messageAnalysis,
                    SettingsActionLambda(state, context, 5)
                )
            }
            2 -> {
                OptionsToggleCard(
                    stringResource(R.string.ai_route_title),
                    stringResource(R.string.ai_route_sub),
                    (state.value as Settings).routeThroughNora,
                    SettingsActionLambda(state, context, 8)
                )
            }
            3 -> {
                OptionsToggleCard(
                    stringResource(R.string.ai_read_aloud_title),
                    stringResource(R.string.ai_read_aloud_sub),
                    (state.value as Settings).readAloud,
                    SettingsActionLambda(context, state, 9)
                )
                HorizontalDivider()
                OptionsToggleCard(
                    stringResource(R.string.ai_autoreply_title),
                    stringResource(R.string.ai_autoreply_sub),
                    (state.value as Settings).autoReplyGreetings,
                    SettingsActionLambda(state, context, 10)
                )
                HorizontalDivider()
                OptionsToggleCard(
                    stringResource(R.string.ai_translate_title),
                    stringResource(R.string.ai_translate_sub),
                    (state.value as Settings).translate,
                    SettingsActionLambda(state, context, 11)
                )
            }
            // The state holds AutoDownloadPrefs here. Padding comes before verticalScroll, so the
            // scrolling area sits inside the scaffold and side insets.
            4 -> {
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(p1 as PaddingValues)
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        stringResource(R.string.settings_autodownload_intro),
                        Modifier.padding(horizontal = 4.dp),
                        color = mutedTextColor(),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(16.dp))
                    // There is one card per network type. The label `when` is exhaustive, so a new
                    // NetworkType will not compile until it gets a label.
                    for (network in NetworkType.values()) {
                        val label = when (network) {
                            NetworkType.WIFI -> stringResource(R.string.settings_network_wifi)
                            NetworkType.CELLULAR -> stringResource(R.string.settings_network_cellular)
                            NetworkType.ROAMING -> stringResource(R.string.settings_network_roaming)
                        }
                        // Every card shares the same state. The handler receives its network so it
                        // changes only that entry.
                        OptionsCard(label, state.value as AutoDownloadPrefs, network, SettingActionHandler(network, context, state, 0))
                        Spacer(Modifier.height(12.dp))
                    }
                    Spacer(Modifier.height(32.dp))
                }
            }
        }
    }
}
