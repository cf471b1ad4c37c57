package app.bots

import androidx.compose.runtime.Composable
import app.buttons.botTokenCard
import app.chat3.BotUiState
import app.chat3.ChatViewModel

// Recomposes the bot token card with the captured arguments.
class BotScaffoldContent(private val dialogState: ChatViewModel, private val items: BotUiState, private val onClick: () -> Unit, private val changed: Int, private val variant: Int) {

    /**
     * Only dialogState, items and onClick reach botTokenCard. The changed and variant values are
     * held but never read.
     */
    @Composable
    fun renderContent() {
        botTokenCard(dialogState, items, onClick)
    }
}
