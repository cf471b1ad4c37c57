package app.volunteer

import com.bratenor.messenger.network.TransportSelector

/**
 * Передаёт поиску добровольца поток выходов из [TransportSelector],
 * чтобы он следовал за их изменениями.
 */
internal suspend fun VolunteerExitFollower() {
    VolunteerSearchHub.search!!.followExits(TransportSelector.volunteerExits)
}
