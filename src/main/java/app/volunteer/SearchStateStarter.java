/*
 * Flow collector that starts the foreground search service whenever the search state is a
 * background search. Every other state, including a search in the foreground, is ignored. If the
 * platform refuses the start, the exception is caught and logged, and the search goes on without
 * the service.
 */
package app.volunteer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratenor.messenger.network.helper.VolunteerSearch;
import com.bratenor.messenger.service.VolunteerSearchService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SearchStateStarter implements FlowCollector {
    public static final SearchStateStarter instance = new SearchStateStarter();

    @Override
    public final Object emit(Object object, Continuation continuation) {
        VolunteerSearch.State st = (VolunteerSearch.State) object;
        if (st instanceof VolunteerSearch.State.Searching
                && ((VolunteerSearch.State.Searching) st).getBackground()) {
            // The hub's stored application context is used, so the collector never needs an
            // activity.
            Context context = VolunteerSearchHub.app;
            Intent intent = new Intent(context, VolunteerSearchService.class);
            Object result;
            try {
                result = context.startForegroundService(intent);
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // Only the exception's simple class name goes to the log, not its message.
            Throwable throwable = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (throwable != null) {
                Log.w("VolunteerSearchSvc", "фоновый поиск без сервиса: " + throwable.getClass().getSimpleName());
            }
        }
        return Unit.INSTANCE;
    }
}
