/*
 * Renders one small top-bar piece chosen by an integer index: a TopAppBar, an IconButton or a
 * TextButton. Each piece takes the same content callback as its click or back action, and the slot
 * objects supply the titles, icons and labels. The bars at indices 4, 9 and 11 build their
 * navigation icon by rendering this class again with indices 3, 8 and 10. That way each bar and
 * its back button share one callback.
 */
package app.diagnostics

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.compose.ComposeContentLambda
import app.conversation.ConversationSlots
import app.messages.MessageSlots
import app.theme.surfaceColor

class DiagnosticSection(private val content: () -> Unit, private val sectionIndex: Int) {

    // Each index renders one top bar or button wired to the content callback.
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderSection() {
        // Index 0 is the one bar whose navigation icon comes from ComposeContentLambda with 29
        // instead of a nested section.
        if (sectionIndex == 0) {
            TopAppBar(
                title = OverviewSlots.title,
                navigationIcon = { ComposeContentLambda(content, 29).Content() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor())
            )
        } else if (sectionIndex == 1) {
            IconButton(onClick = content, content = DiagnosticsSlots.backIcon)
        } else if (sectionIndex == 2) {
            TextButton(onClick = content, content = ConfirmSlots.buttonLabel)
        } else if (sectionIndex == 3) {
            IconButton(onClick = content, content = DetailSlots.backIcon)
        } else if (sectionIndex == 4) {
            // For example, index 4 shows DetailSlots.title and nests DiagnosticSection(content,
            // 3), which is an IconButton with DetailSlots.backIcon whose click calls content.
            TopAppBar(
                title = DetailSlots.title,
                navigationIcon = { DiagnosticSection(content, 3).renderSection() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor())
            )
        } else if (sectionIndex == 5) {
            TextButton(onClick = content, content = ActionSlots.confirmLabel)
        } else if (sectionIndex == 6) {
            TextButton(onClick = content, content = ActionSlots.dismissLabel)
        } else if (sectionIndex == 7) {
            TextButton(onClick = content, content = PromptSlots.buttonLabel)
        } else if (sectionIndex == 8) {
            IconButton(onClick = content, content = ListSlots.backIcon)
        } else if (sectionIndex == 9) {
            TopAppBar(
                title = ListSlots.title,
                navigationIcon = { DiagnosticSection(content, 8).renderSection() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor())
            )
        } else if (sectionIndex == 10) {
            IconButton(onClick = content, content = MessageSlots.backIcon)
        } else if (sectionIndex == 11) {
            TopAppBar(
                title = MessageSlots.title,
                navigationIcon = { DiagnosticSection(content, 10).renderSection() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor())
            )
        } else if (sectionIndex == 12) {
            TextButton(onClick = content, content = MessageSlots.buttonLabel)
        } else if (sectionIndex == 13) {
            TextButton(onClick = content, content = ConversationSlots.buttonLabel)
        } else {
            // Every index outside 0 to 13, negatives included, lands here and shows the
            // conversation back icon button.
            IconButton(onClick = content, content = ConversationSlots.backIcon)
        }
    }
}
