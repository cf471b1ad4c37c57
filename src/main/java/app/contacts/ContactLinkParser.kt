/*
 * Turns a scanned result into a bare contact address, stores it in addressState and passes it to
 * onQrScanned together with a new ChatsRepository built on the same states. A null raw value ends
 * the call with no state changed.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import messaging.MessageSender

internal class ContactLinkParser(
    private val scope: CoroutineScope,
    private val sender: MessageSender,
    private val rawLink: String,
    private val prefix: String,
    private val suffix: String,
    private val title: String,
    private val addressState: MutableState<String?>,
    private val nameState: MutableState<String?>,
    private val linkState: MutableState<String?>,
    private val errorState: MutableState<String?>
) : (td.s_2) -> Unit {
    override fun invoke(result: td.s_2) {
        val raw = result.a ?: return
        var address = raw.trim()
        // Reduce web links, app links and known prefixes to the bare address
        address = Pattern.compile("^(?:https?://)?(?:www\\.)?contact-links\\.example/c/(0x[a-fA-F0-9]{40}).*$").matcher(address).replaceAll("$1")
        // This app-scheme form must end right after the address, with at most one slash, or it is
        // left intact.
        address = Pattern.compile("^(?:convo|oldconvo)://(?:contact|chat)/(0x[a-fA-F0-9]{40})/?$", 66).matcher(address).replaceAll("$1")
        address = address.removePrefix("convo:contact:")
        address = address.removePrefix("oldconvo:contact:")
        address = address.removePrefix("ethereum:")
        addressState.value = address
        onQrScanned(
            scope,
            sender,
            address,
            rawLink,
            prefix,
            suffix,
            title,
            ChatsRepository(address, addressState, nameState, linkState, errorState, 1)
        )
    }
}
