/*
 * Reacts to values from flows by showing long Android toasts, or, for id 1, by syncing rules when
 * the socket connects. The id fixed at construction picks the behaviour, and the context is used
 * both for the toasts and for the sync. Ids 2 and above behave the same: the message is shown as
 * given.
 */
package app.call;

import android.content.Context;
import android.widget.Toast;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.WsState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.chat.RulesSync;
import kotlinx.coroutines.flow.FlowCollector;
import app.util3.CommonUtils;

public final class ToastNotifier implements FlowCollector {
    public final int id;
    public final Context context;

    public ToastNotifier(int i, Context context) {
        this.id = i;
        this.context = context;
    }

    /**
     * Toast duration 1 is Toast.LENGTH_LONG.
     */
    public final Unit showToast(String message) {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        Context context = this.context;
        switch (i) {
            case 0:
                // Id 0 does not show the message itself. It uses it only to choose a text: the
                // volunteer text when the message equals "volunteer", and the audio-only text
                // otherwise.
                Toast.makeText(context,
                        context.getString(CommonUtils.equalsNullable(message, "volunteer") ? R.string.call_video_unavailable_volunteer
                        : R.string.call_degrade_audio_only), 1).show();
                return unit;
            case 2:
                Toast.makeText(context, message, 1).show();
                return unit;
            default:
                Toast.makeText(context, message, 1).show();
                return unit;
        }
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.id;
        Object unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                showToast((String) obj);
                return unit;
            case 1:
                // Other socket states are ignored. The sync result is passed back only when the
                // sync suspends, so that the caller waits for it.
                if ((WsState) obj == WsState.CONNECTED) {
                    Object result = RulesSync.INSTANCE.syncRules(this.context, true, continuation);
                    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        unit = result;
                    }
                }
                return unit;
            case 2:
                showToast((String) obj);
                return unit;
            default:
                showToast((String) obj);
                return unit;
        }
    }
}
