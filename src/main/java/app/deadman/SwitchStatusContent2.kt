/*
 * Holds the arguments for one SwitchStatusCard call so the call can be passed around as a
 * two-argument composable function.
 */
package app.deadman

import com.bratenor.messenger.network.DeadmanSwitchClient

/**
 * Delegates to [SwitchStatusCard] with the given parameters
 * and composition flags.
 */
class SwitchStatusContent2(
    private val state: DeadmanSwitchClient.SwitchState,
    private val onSettings: (Boolean) -> Unit,
    private val onCheckIn: () -> Unit,
    private val enabled: Boolean,
    private val flags: Int
) : Function2<f2.o_2, Int, Unit> {
    override fun invoke(composer: f2.o_2, changed: Int) {
        // The card receives f2.t_2.p of the stored flags with the lowest bit set, so flags 4
        // become 5 before the call.
        SwitchStatusCard(
            state,
            onSettings,
            onCheckIn,
            enabled,
            composer,
            f2.t_2.p(flags or 1)
        )
    }
}
