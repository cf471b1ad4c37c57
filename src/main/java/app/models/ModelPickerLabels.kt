package app.models

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

/** The model list's button labels. */
object ModelPickerLabels {
    /** The Whisper card's download button label. */
    val downloadButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ai_vision_download_btn)) }
}
