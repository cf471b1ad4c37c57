/*
 * Serves several map-entry encoders from one class, chosen by the kind passed to the constructor.
 * Kinds 0, 2, 4 and 6 write an entry's key and then its value into the EncodingContext, each with
 * the key and value descriptors of a different class. Every other kind, including even values such
 * as 8 or -2 that fall to the default branch, throws EncodingException naming the object's class.
 */
package app.core;

import app.telemetry.TelemetryLogWriter;
import com.google.android.gms.internal.mlkit_genai_prompt.oi_2;
import detection.DetectionLogWriter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.EncodingException;

public final class VolunteerSettingsKt implements Encoder2 {
    // Even kinds encode a map entry as key and value; odd kinds reject the type
    public final int kind;

    /**
     * The kind is not range-checked here; an unsupported value shows up only as an
     * EncodingException when encode runs.
     */
    public VolunteerSettingsKt(int i2) {
        this.kind = i2;
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        switch (kind) {
            case 0:
                // A ClassCastException results if obj is not a Map.Entry or context is not an
                // EncodingContext. The key is added before the value, under LogEventWriter.MAP_KEY
                // and MAP_VALUE.
                Map.Entry entry = (Map.Entry) obj;
                EncodingContext encodingContext = (EncodingContext) context;
                Object key = entry.getKey();
                encodingContext.add(LogEventWriter.MAP_KEY, key);
                encodingContext.add(LogEventWriter.MAP_VALUE, entry.getValue());
                return;
            case 1:
                EncodingContext encodingContext2 = (EncodingContext) context;
                // The message carries the canonical class name, as in "Couldn't find encoder for
                // type java.lang.Object". A null obj throws NullPointerException here instead, and
                // local or anonymous classes print as "null".
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
            case 2:
                Map.Entry entry2 = (Map.Entry) obj;
                EncodingContext encodingContext3 = (EncodingContext) context;
                Charset charset = oi_2.f;
                Object key2 = entry2.getKey();
                // Same key-then-value write as kind 0, with oi_2.g and oi_2.h as the descriptors.
                encodingContext3.add(oi_2.g, key2);
                encodingContext3.add(oi_2.h, entry2.getValue());
                return;
            case 3:
                EncodingContext encodingContext4 = (EncodingContext) context;
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
            case 4:
                Map.Entry entry3 = (Map.Entry) obj;
                EncodingContext encodingContext5 = (EncodingContext) context;
                Charset charset2 = TelemetryLogWriter.CHARSET;
                Object key3 = entry3.getKey();
                // Same pattern, with TelemetryLogWriter.MAP_KEY and MAP_VALUE.
                encodingContext5.add(TelemetryLogWriter.MAP_KEY, key3);
                encodingContext5.add(TelemetryLogWriter.MAP_VALUE, entry3.getValue());
                return;
            case 5:
                EncodingContext encodingContext6 = (EncodingContext) context;
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
            case 6:
                Map.Entry entry4 = (Map.Entry) obj;
                EncodingContext encodingContext7 = (EncodingContext) context;
                Charset charset3 = DetectionLogWriter.CHARSET;
                Object key4 = entry4.getKey();
                // Same pattern, with DetectionLogWriter's key and value descriptors.
                encodingContext7.add(DetectionLogWriter.MAP_KEY, key4);
                encodingContext7.add(DetectionLogWriter.MAP_VALUE, entry4.getValue());
                return;
            default:
                // Reached by kind 7, any kind above it and any negative kind.
                EncodingContext encodingContext8 = (EncodingContext) context;
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
        }
    }
}
