package app.volunteer

/** VolunteerSearchService's companion: the service reads no member of it. */
class VolunteerSearchServiceCompanion
