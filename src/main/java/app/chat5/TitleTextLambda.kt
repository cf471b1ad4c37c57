/*
 * Draws a chat entry's name as text in one of two styles chosen by caseIndex: 0 gives a
 * secondary-colored line and any other value a primary-colored one. The label falls back from an
 * explicit title to the entry's nickname or username, and then to a shortened peer address.
 */
package app.chat5

import app.core.ScreenUtils.shortenAddress as shortAddress
import f2.G
import f2.V
import f2.m
import kotlin.jvm.internal.Lambda
import app.chat3.ChatListEntry
import theme.textPrimary
import theme.textSecondary

class TitleTextLambda(
    val title: String?,
    val entry: ChatListEntry,
    val caseIndex: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        renderContent(p1 as f2.o_2, (p2 as Number).toInt())
        return Unit
    }

    fun renderContent(composer: f2.o_2, changed: Int) {
        when (caseIndex) {
            0 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // The name appears here only when a title exists. With title "Team", no nickname
                // and username "bob", this shows "bob". With no title it shows the shortened
                // address, even if a nickname is set.
                val label = if (title != null) {
                    entry.displayName ?: shortAddress(entry.peerAddress)
                } else {
                    shortAddress(entry.peerAddress)
                }
                val color = textSecondary(composer)
                val typographyLocal = a2.zc_2.a
                a2.qb_2.b(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as f2.s_2).m(typographyLocal) as a2.yc_2).l, composer, 0, 0, 65530)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // Title wins, then nickname, then username, then the shortened address. Unlike
                // case 0, no typography style is passed.
                val label = title ?: entry.displayName ?: shortAddress(entry.peerAddress)
                a2.qb_2.b(label, null, textPrimary(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 0, 0, 131066)
                return
            }
        }
    }
}

/** The name a chat entry shows: the local nickname, else the peer's username (as the chat list gives it). */
private val ChatListEntry.displayName: String? get() = peerLocalNickname ?: peerUsername
