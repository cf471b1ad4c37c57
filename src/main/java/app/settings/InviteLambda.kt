package app.settings

import app.volunteer.HelperInviteHolder

/**
 * Shared instances sit in the companion, so callers reuse them instead of creating new ones.
 */
class InviteLambda(private val kind: Int) : () -> Unit {
    companion object {
        @JvmField
        val DEFAULT = InviteLambda(0)

        @JvmField
        val ALTERNATE = InviteLambda(1)
    }

    // only kind 0 creates an invite; the other kind does nothing
    override fun invoke() {
        when (kind) {
            0 -> {
                HelperInviteHolder.inviteController.createInvite()
            }
        }
    }
}
