/*
 * Flow collector for the volunteer controller that handles one of two streams, chosen by classId.
 * In socket mode it reads each JSON frame's "type". Offers are passed to the relay, and a
 * registration reply carrying an error clears the controller's registered flag. In state mode
 * every boolean emission reruns the volunteer cycle, and a false value first clears the registered
 * flag.
 */
package app.volunteer;

import android.util.Log;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class ControlFrameCollector implements FlowCollector {
    // 0 handles socket control frames; any other value handles boolean state updates
    public final int classId;
    public final VolunteerController controller;

    public ControlFrameCollector(VolunteerController volunteerController, int n) {
        this.classId = n;
        this.controller = volunteerController;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        VolunteerController volunteerController = this.controller;
        switch (this.classId) {
            case 0: {
                kotlinx.serialization.json.JsonObject jsonObject = (kotlinx.serialization.json.JsonObject) object;
                Object typeValue = jsonObject.get("type");
                kotlinx.serialization.json.JsonPrimitive errorPrimitive = null;
                // A missing "type" key, or one holding an object or array, leaves type null, so
                // the frame falls through both branches and is ignored.
                kotlinx.serialization.json.JsonPrimitive typePrimitive = typeValue instanceof kotlinx.serialization.json.JsonPrimitive ? (kotlinx.serialization.json.JsonPrimitive) typeValue : null;
                String type = typePrimitive != null ? typePrimitive.getContent() : null;
                if (Objects.equals(type, "vol_offer")) {
                    volunteerController.relay.onWsFrame(jsonObject);
                } else if (Objects.equals(type, "vol_registered")) {
                    Object errorValue = jsonObject.get("error");
                    // JsonNull is itself a JsonPrimitive, so it is excluded here; a reply with
                    // "error": null counts as a successful registration.
                    if (errorValue instanceof kotlinx.serialization.json.JsonPrimitive
                            && !(errorValue instanceof kotlinx.serialization.json.JsonNull)) {
                        errorPrimitive = (kotlinx.serialization.json.JsonPrimitive) errorValue;
                    }
                    if (errorPrimitive != null) {
                        String error = errorPrimitive.getContent();
                        // Only a non-null error string clears the flag; a registration reply
                        // without an error leaves registered untouched.
                        if (error != null) {
                            Log.w("VolunteerCtl", "узел отказал в регистрации: ".concat(error));
                            volunteerController.registered.set(false);
                        }
                    }
                }
                return unit;
            }
            default: {
                // The registered flag is cleared before the cycle runs, so the cycle sees the
                // controller as unregistered whenever false arrives.
                if (!(Boolean) object) {
                    volunteerController.registered.set(false);
                }
                // The cycle runs for true and false alike; only the flag reset depends on the
                // value.
                Object result = volunteerController.runVolunteerCycle(false, continuation);
                // Returning the suspension marker lets the flow wait for the cycle to finish
                // before delivering the next value.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
        }
    }
}
