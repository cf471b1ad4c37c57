/*
 * Adapts a two-argument call (a composer plus a changed value) into one of two progress
 * composables chosen by id. Id 0 shows send progress through PairingScreens.showSendProgress, and
 * every other id shows ReceivingProgress. Both receive done and total from the constructor, and
 * the call always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pairing

import androidx.compose.runtime.updateChangedFlags
import app.compose.invokeComposable
import app.core.ReceivingProgress
import app.core.PairingScreens
import app.effects.Composer
import kotlin.jvm.internal.Lambda

class ComposableForwarder(
    val done: Int,
    val total: Int,
    val changedFlags: Int,
    val id: Int
) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {

    override fun invoke(
        composer: Any?,
        changed: Any?
    ): Any? {

        val composerArg = composer as Composer

        (changed as Number).toInt()

        when (id) {

            0 -> {

                // Or-ing 1 sets bit 0 of the flags, which asks the callee to recompose instead of
                // skipping. For example, changedFlags 0 becomes 1 before updateChangedFlags
                // adjusts it.
                val flags =
                    updateChangedFlags(changedFlags or 1)

                PairingScreens.showSendProgress(
                    done,
                    total,
                    flags,
                    composerArg
                )
            }

            else -> {

                val flags =
                    updateChangedFlags(changedFlags or 1)

                // ReceivingProgress is a Kotlin composable: its own restart group takes the flags.
                invokeComposable(composerArg) { ReceivingProgress(done, total) }
            }
        }

        return Unit
    }
}
