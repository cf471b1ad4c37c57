// STAND-IN: the stand-in node's invite-only registration (part of StandInNode, not the real node). Open by
// default; with [Invites.inviteOnly] on, api/auth/reg-mode answers "invite" and a registration needs one of the
// codes that [Invites.issue] hands out, each good for one sign-up.
package stubnode

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Invites {
    /** Whether a sign-up needs an invite code (a test turns it on). */
    @Volatile var inviteOnly = false

    private val unused = ConcurrentHashMap.newKeySet<String>()

    /** The registration mode that api/auth/reg-mode answers. */
    fun mode() = if (inviteOnly) "invite" else "open"

    /** A new invite code (upper case, as the app sends what is typed), good for one sign-up. */
    fun issue(): String = UUID.randomUUID().toString().take(8).uppercase().also { unused += it }

    /** Why a sign-up with [code] is refused (the node's error text), or null when it may go on. */
    fun refusal(code: String?): String? = when {
        !inviteOnly -> null
        code.isNullOrBlank() -> "Invite code required"
        code !in unused -> "Invalid or expired invite code"
        else -> null
    }

    /** Uses up [code] once its sign-up went through. */
    fun redeem(code: String?) {
        if (inviteOnly && code != null) unused -= code
    }
}
