/*
 * Flow collector bound to a running search service that stops the service once the search no
 * longer needs it. A background search keeps it alive. When a background connection is made, a
 * notification saying it connected is posted first. Every other state stops the service directly.
 */
package app.volunteer;

import android.app.NotificationManager;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.helper.VolunteerSearch;
import com.bratenor.messenger.service.VolunteerSearchService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SearchStateStopper implements FlowCollector {
    public final VolunteerSearchService service;

    public SearchStateStopper(VolunteerSearchService volunteerSearchService) {
        this.service = volunteerSearchService;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        VolunteerSearch.State state = (VolunteerSearch.State) object;
        // A background search keeps the service running; every other state ends it
        if (!(state instanceof VolunteerSearch.State.Searching)
                || !((VolunteerSearch.State.Searching) state).getBackground()) {
            VolunteerSearchService volunteerSearchService = this.service;
            // Only a background connection posts the message, since a foreground search already
            // shows its result in the app.
            if (state instanceof VolunteerSearch.State.Connected) {
                if (((VolunteerSearch.State.Connected) state).getBackground()) {
                    // The notification uses id 1012, so it replaces any earlier notification
                    // posted under that id.
                    volunteerSearchService.getSystemService(NotificationManager.class)
                            .notify(1012, volunteerSearchService.buildNotification(R.string.helper_search_connected, false));
                }
                volunteerSearchService.stopSelf();
            } else {
                volunteerSearchService.stopSelf();
            }
        }
        return Unit.INSTANCE;
    }
}
