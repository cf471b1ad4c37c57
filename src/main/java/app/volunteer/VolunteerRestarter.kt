package app.volunteer

/**
 * Запускает сбор состояния в [VolunteerSearchHub]; управление не возвращается.
 */
internal suspend fun VolunteerRestarter(): Nothing = VolunteerSearchHub.collectState()
