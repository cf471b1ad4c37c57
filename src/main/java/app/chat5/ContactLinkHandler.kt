/*
 * Turns a scanned or pasted contact link into a bare address and hands it to the contacts UI. When
 * the peer info carries text, the handler first passes it through n_2.x0. It then rewrites
 * matching web links and app deep links to the captured 0x-prefixed, 40-hex-digit address, and
 * applies n_2.Z with three prefix strings. The result goes to ContactsUiKt.onQrScanned with the
 * stored link, nickname, key and avatar, plus a ComposeContentLambda that carries onResult and the
 * same address.
 */
package app.chat5

import android.content.Context
import app.chat2.ChatRepository
import app.contacts.ContactsUiKt
import app.ui.compose.ComposeContentLambda
import app.scan.PeerInfo
import kotlinx.coroutines.CoroutineScope
import app.text.n_2
import java.util.regex.Pattern

class ContactLinkHandler(
    private val scope: CoroutineScope,
    private val repository: ChatRepository,
    private val rawLink: String,
    private val nickname: String,
    private val publicKey: String,
    private val avatarUrl: String,
    private val context: Context,
    private val onResult: (Any?, Any?) -> Unit,
) : (PeerInfo) -> Unit {
    override fun invoke(peerInfo: PeerInfo) {
        // When the peer info has no text, nothing happens and no ComposeContentLambda is built.
        peerInfo.text?.let { address ->
            // Reduce web links, app links and known prefixes to the bare address.
            val trimmed = n_2.x0(address).toString()
            val withoutDomain = Regex("^(?:https?://)?(?:www\\.)?chat-links\\.example/c/(0x[a-fA-F0-9]{40}).*$")
                .replace(trimmed, "$1")
            // Flags 66 are Pattern.CASE_INSENSITIVE plus UNICODE_CASE, so scheme and path match in
            // any letter case. Only an optional trailing slash may follow the address.
            val withoutScheme =
                Pattern.compile("^(?:nora|rfmessenger)://(?:contact|chat)/(0x[a-fA-F0-9]{40})/?$", 66)
                    .matcher(withoutDomain)
                    .replaceAll("$1")
            // n_2.Z is applied innermost first: with the nora prefix, then rfmessenger, then
            // ethereum.
            val resolvedAddress = n_2.Z(
                "ethereum:",
                n_2.Z(
                    "rfmessenger:contact:",
                    n_2.Z("nora:contact:", withoutScheme),
                ),
            )
            ContactsUiKt.onQrScanned(
                scope,
                repository,
                resolvedAddress,
                rawLink,
                nickname,
                publicKey,
                avatarUrl,
                ComposeContentLambda(context, onResult, resolvedAddress, 17),
            )
        }
    }
}
