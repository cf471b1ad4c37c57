package app.components

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeFailover
import com.bratenor.messenger.network.NodeLabel

/** The diagnostics node dialog's list: picking a node other than [current] switches to it and closes the dialog. */
class NodeListContent(
    private val nodes: MutableState<List<String>>, private val current: String, private val context: Context,
    private val switchingText: String, private val open: MutableState<Boolean>, private val kind: Int,
) {
    @Composable
    fun Content() {
        Column {
            nodes.value.forEach { node ->
                Text(
                    NodeLabel.of(node),
                    Modifier.fillMaxWidth().clickable {
                        open.value = false
                        if (node != current) {
                            Toast.makeText(context, switchingText.format(NodeLabel.of(node)), Toast.LENGTH_SHORT).show()
                            NodeFailover.selectManually(context, node)
                        }
                    }.padding(vertical = 12.dp),
                    fontWeight = if (node == current) FontWeight.Bold else null,
                )
            }
        }
    }
}

/** The node dialog's close button. */
class DismissButtonContent(private val open: MutableState<Boolean>, private val kind: Int) {
    @Composable
    fun Content() = TextButton(onClick = { open.value = false }) { Text(stringResource(R.string.common_close)) }
}
