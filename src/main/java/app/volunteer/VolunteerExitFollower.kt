package app.volunteer

import com.bratenor.messenger.network.TransportSelector

/**
 * Передаёт поиску добровольца поток выходов из [TransportSelector],
 * чтобы он следовал за их изменениями.
 */
internal suspend fun VolunteerExitFollower() {
    // Each exit configuration is passed through verified() before the search follows it.
    VolunteerSearchHub.search.followExits(TransportSelector.volunteerExits) { cfg -> verified(cfg) }
}
