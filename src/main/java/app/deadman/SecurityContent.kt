/*
 * Draws a list of LiteRT models as selectable rows separated by dividers, each with a radio
 * button, the model name, the parameter label and an approximate size. Instances are composable
 * function objects: the caller supplies the models, the selected id, the installed ids, a map of
 * download states and two callbacks, and Compose invokes them inside a ColumnScope. The right side
 * of a row depends on state. An installed model shows the ready label, and a model with no
 * progress shows a download button. A model that is downloading shows nothing there, but gets a
 * progress bar and percentage under the row.
 */
package app.deadman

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ai.DownloadingProgress
import app.ai.ModelInfo
import app.theme.accentColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import app.theme.successColor
import com.bratenor.messenger.foss.R

/**
 * The LiteRT model list inside ChatUiKt.liteRtSection ([kind] 1): one selectable row a model, the
 * chosen one marked, with "ready" when downloaded, else its download progress or a download button.
 */
class SecurityContent(
    private val models: List<*>,
    private val selectedModelId: String,
    private val installedIds: Set<*>,
    private val downloadStates: Map<*, *>,
    private val onSelect: (Any?) -> Unit,
    private val onDownload: (Any?) -> Unit,
    private val kind: Int,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Every element is cast to ModelInfo, so any other element type throws here.
        models.forEachIndexed { index, item ->
            val model = item as ModelInfo
            // Dividers go between rows only, never above the first.
            if (index > 0) HorizontalDivider()
            val selected = model.modelId == selectedModelId
            val installed = installedIds.contains(model.modelId)
            // Only a DownloadingProgress entry yields progress. Any other state, or no entry,
            // gives null, which leads to the download button when the model is not installed.
            val progress = (downloadStates[model.modelId] as? DownloadingProgress)?.progress
            // Both the whole row and the radio button call onSelect, so either tap selects the
            // model.
            Column(Modifier.fillMaxWidth().selectable(selected, onClick = { onSelect(model) }).padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected, onClick = { onSelect(model) }, colors = RadioButtonDefaults.colors(selectedColor = accentColor))
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(model.displayName, color = primaryTextColor(), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        // Size is divided by 1024*1024; for example, 157286400 bytes shows as ~150
                        // MB.
                        Text("${model.paramsLabel} · ~${model.sizeBytes / (1024 * 1024)} MB", color = secondaryTextColor(), fontSize = 12.sp)
                    }
                    // The installed check comes first, so a leftover download state is ignored
                    // once the id is in installedIds.
                    if (installed) {
                        Text(stringResource(R.string.ai_litert_ready), color = successColor, fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                    } else if (progress == null) {
                        TextButton(onClick = { onDownload(model) }, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)) {
                            Text(stringResource(R.string.ai_litert_download), color = accentColor)
                        }
                    }
                }
                // The bar shows only for a download in progress; an installed model never gets
                // one, even if its state is still in the map.
                if (progress != null && !installed) {
                    Spacer(Modifier.height(6.dp))
                    LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth(), color = accentColor)
                    // progress is a 0–1 fraction shown as a truncated percent; for example, 0.456
                    // gives 45.
                    Text(stringResource(R.string.ai_litert_downloading, (progress * 100).toInt()), Modifier.padding(top = 4.dp),
                        color = secondaryTextColor(), fontSize = 12.sp)
                }
            }
        }
    }
}
