package app.volunteer

/**
 * Запускает наблюдение за связью в [VolunteerSearchHub].
 */
internal suspend fun VolunteerStarter() {
    // The caller is suspended until monitorConnectivity returns.
    VolunteerSearchHub.monitorConnectivity()
}
