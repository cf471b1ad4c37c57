package app.volunteer

/**
 * The volunteer helper's state, shown by HelperService's notification and the helper settings. Its
 * cases are the Java classes beside it; the controller names them Stopped (no pass has finished
 * yet: the service's "waiting" text), Ineligible (this network gives no direct route to a signed
 * node: "paused, restricted"), Idle (the limits forbid helping now) and Active.
 */
abstract class HelperStatus {
    companion object {
        val Stopped: HelperStatus get() = ErrorStatus.instance
        val Ineligible: HelperStatus get() = StoppedStatus.instance
        val Idle: HelperStatus get() = IdleStatus.instance

        fun Active(people: Int, totalUsedMonthBytes: Long): HelperStatus = ActiveStatus(people, totalUsedMonthBytes)
    }
}
