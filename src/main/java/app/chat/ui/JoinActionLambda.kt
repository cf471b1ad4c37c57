/*
 * Eleven shared instances, kinds 0 to 10, serve as no-argument callbacks whose result depends on
 * kind. Kinds 2 to 8 run runJoinAction against HelperInviteHolder.inviteController and return
 * Unit. Kinds 0, 1 and 9 return fixed values. Any other kind calls builder methods b and d with 8
 * and 15 seconds and e with a FragmentingSocketFactory, then returns ih.d0_2 of that builder.
 */
package app.chat.ui

import com.bratenor.messenger.network.FragmentingSocketFactory
import java.util.concurrent.TimeUnit
import app.volunteer.HelperInviteHolder

class JoinActionLambda(val kind: Int) : Function0<Any?> {

    /**
     * Only kind 2 confirms. Kinds 3 to 6 and 8 cancel, with 8 reaching cancelJoin through the else
     * branch.
     */
    fun runJoinAction() {
        when (kind) {
            2 -> HelperInviteHolder.inviteController.confirmJoin()
            3 -> HelperInviteHolder.inviteController.cancelJoin()
            4 -> HelperInviteHolder.inviteController.cancelJoin()
            5 -> HelperInviteHolder.inviteController.cancelJoin()
            6 -> HelperInviteHolder.inviteController.cancelJoin()
            // Kind 7 leaves the join untouched
            7 -> Unit
            else -> HelperInviteHolder.inviteController.cancelJoin()
        }
    }

    /**
     * Kinds 10 and above build a new builder and result on every call. Nothing is cached between
     * calls.
     */
    override fun invoke(): Any? {
        val result = Unit
        return when (this.kind) {
            0 -> false
            1 -> null
            2 -> { runJoinAction(); result }
            3 -> { runJoinAction(); result }
            4 -> { runJoinAction(); result }
            5 -> { runJoinAction(); result }
            6 -> { runJoinAction(); result }
            7 -> { runJoinAction(); result }
            8 -> { runJoinAction(); result }
            9 -> ChatDefaults.defaultValue
            else -> {
                val builder = ih.c0_2()
                val unit = TimeUnit.SECONDS
                builder.b(8L, unit)
                builder.d(15L, unit)
                builder.e(FragmentingSocketFactory())
                ih.d0_2(builder)
            }
        }
    }

    /**
     * Every instance is created once here. Both CANCEL_JOIN_E (kind 8) and the lettered cancel
     * entries end in the same cancelJoin call.
     */
    companion object {
        val RETURN_FALSE = JoinActionLambda(0)
        val RETURN_NULL = JoinActionLambda(1)
        val CONFIRM_JOIN = JoinActionLambda(2)
        val CANCEL_JOIN_A = JoinActionLambda(3)
        val CANCEL_JOIN_B = JoinActionLambda(4)
        val CANCEL_JOIN_C = JoinActionLambda(5)
        val CANCEL_JOIN_D = JoinActionLambda(6)
        val SKIP = JoinActionLambda(7)
        val CANCEL_JOIN_E = JoinActionLambda(8)
        val RETURN_EMPTY = JoinActionLambda(9)
        val CREATE_HTTP_CLIENT = JoinActionLambda(10)
    }
}
