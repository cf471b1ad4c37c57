package app.actions

import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AppColors.contentColor
import app.screens.CallHistoryItem
import app.screens.emptyCallHistory
import com.bratenor.messenger.foss.R

// The call history list (moved out of ComposeBlock.kt's content, whose other kinds stay left out).

/** The calls in [flow], newest first as the DAO gives them, or a placeholder while there are none. */
@Composable
fun CallHistoryList(p0: PaddingValues, flow: State<List<Any>>, onClick: (Any) -> Unit) {
    // Reading flow.value here subscribes this block, so it switches between the
    // placeholder and the list when the list changes.
    if (flow.value.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize().padding(p0),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                emptyCallHistory()
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.call_history_empty),
                    color = contentColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    } else {
        LazyColumn(modifier = Modifier.fillMaxSize().padding(p0)) {
            items(flow.value) { call ->
                CallHistoryItem(call = call, onClick = { onClick(call) })
            }
        }
    }
}
