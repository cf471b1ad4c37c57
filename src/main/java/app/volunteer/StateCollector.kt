package app.volunteer

import com.bratenor.messenger.service.VolunteerSearchService

/** Collects the search state into a [SearchStateStopper] for the service. */
class StateCollector(private val service: VolunteerSearchService) {
    /**
     * Never returns normally; cancel the enclosing job to stop collecting.
     */
    suspend fun run(): Nothing = VolunteerSearchHub.search!!.state.collect(SearchStateStopper(service))
}
