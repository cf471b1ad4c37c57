/*
 * Adapts a VolunteerClient to the search's Connector interface by forwarding each connect call
 * unchanged to the client.
 */
package app.volunteer;

import com.bratenor.messenger.network.helper.VolunteerClient;
import com.bratenor.messenger.network.helper.VolunteerSearch;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class VolunteerConnectorAdapter implements VolunteerSearch.Connector {
    public final VolunteerClient client;

    public VolunteerConnectorAdapter(VolunteerClient volunteerClient) {
        this.client = volunteerClient;
    }

    @Override
    public final Object connect(String nodeId, List hosts, Continuation continuation) {
        // The client's return value, including a suspension marker, goes back to the caller as is.
        return this.client.connect(nodeId, hosts, continuation);
    }
}
