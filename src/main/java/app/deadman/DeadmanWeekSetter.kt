package app.deadman

/**
 * Each invoke passes the same value: 7 × 24 × 3600 = 604800.
 */
internal class `DeadmanWeekSetter`(private val onTimerChanged: (Long) -> Unit) : Function0<Unit> {

    override fun invoke() {
        // One week, in seconds.
        onTimerChanged(604800L)
    }
}
