package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.StorageBreakdown
import app.compose.AppColors
import app.compose.ContentLambda
import app.compose.invokeComposable
import app.diagnostics.ClearCategoryTask
import app.diagnostics.StorageUsageTask
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Route "storage" (the graph calls it ContactPickerScreen(onBack, composer, changed)): the space
 * each kind of data takes (StorageUsageTask), and clearing attachments, voice messages or the
 * speech model (ClearCategoryTask) after a confirmation.
 */
fun ContactPickerScreen(onBack: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { StorageScreen(onBack) }

@Composable
fun StorageScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val usage = remember { mutableStateOf<StorageBreakdown?>(null) }
    val loads = remember { mutableIntStateOf(0) }
    val confirming = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(loads.intValue) {
        usage.value = withContext(Dispatchers.IO) { StorageUsageTask(context, null).invokeSuspend(Unit) as StorageBreakdown }
    }
    Scaffold(
        topBar = { BackTopBar(stringResource(R.string.settings_storage), onBack) },
        containerColor = NoraColors.background,
    ) { padding ->
        val sizes = usage.value
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            StorageRow(stringResource(R.string.settings_storage_database), sizes?.database, null) { }
            StorageRow(stringResource(R.string.settings_storage_attachments), sizes?.attachments, "attachments") { confirming.value = it }
            StorageRow(stringResource(R.string.settings_storage_voice), sizes?.voice, "voice") { confirming.value = it }
            StorageRow(stringResource(R.string.settings_storage_whisper), sizes?.whisperModel, "whisper") { confirming.value = it }
            StorageRow(stringResource(R.string.settings_storage_other), sizes?.other, null) { }
            val total = sizes?.let { it.database + it.attachments + it.voice + it.whisperModel + it.other }
            StorageRow(stringResource(R.string.settings_storage_total), total, null) { }
            Text(stringResource(R.string.settings_storage_footer), color = AppColors.mutedText(), fontSize = 12.sp, modifier = Modifier.padding(top = 12.dp))
        }
    }
    val category = confirming.value
    if (category != null) {
        AlertDialog(
            onDismissRequest = { confirming.value = null },
            title = { Text(stringResource(R.string.settings_storage_clear_title)) },
            text = { ContentLambda(category, 21).render() },
            confirmButton = {
                TextButton(onClick = {
                    confirming.value = null
                    scope.launch {
                        withContext(Dispatchers.IO) { ClearCategoryTask(category, context, null).invokeSuspend(Unit) }
                        loads.intValue++
                    }
                }) { Text(stringResource(R.string.settings_storage_clear_action), color = AppColors.alert()) }
            },
            dismissButton = { TextButton(onClick = { confirming.value = null }) { Text(stringResource(R.string.common_cancel)) } },
        )
    }
}

/** One kind of data and its size ("…" while measuring); [category] set gives it a Clear button. */
@Composable
private fun StorageRow(label: String, bytes: Long?, category: String?, onClear: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, color = AppColors.primaryText(), fontSize = 15.sp)
            Text(bytes?.let { formatBytes(it) } ?: "…", color = AppColors.mutedText(), fontSize = 13.sp)
        }
        if (category != null) {
            TextButton(onClick = { onClear(category) }) {
                Text(stringResource(R.string.settings_storage_clear_action), color = AppColors.alert())
            }
        }
    }
    HorizontalDivider(thickness = 0.5.dp)
}

/** A screen's top bar: [title] and a back arrow that runs [onBack] (the storage and location-view screens). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BackTopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = AppColors.primaryText()) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(ArrowBackIcon.get(), contentDescription = stringResource(R.string.common_back), tint = AppColors.primaryText())
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = NoraColors.surface),
    )
}
