/*
 * Defines a message type with bounds, metadata, a label and three list fields. The static block
 * builds one default instance and hands it to fe_2.d. The i method answers a numbered operation
 * with a marker byte, a descriptor, a new instance, a builder or that shared default.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.y9_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.z4_2;

public final class DetectionResult extends fe_2 {
    private static final DetectionResult DEFAULT_INSTANCE;
    private int bitField;
    private z4_2 bounds;
    private le_2 edges;
    private String label;
    private le_2 landmarks;
    private y9_2 metadata;
    private le_2 points;

    static {
        DetectionResult detectionResult = new DetectionResult();
        DEFAULT_INSTANCE = detectionResult;
        // DEFAULT_INSTANCE is assigned first, so the object passed to fe_2.d is the same one later
        // returned for operation 6.
        fe_2.d(DetectionResult.class, detectionResult);
    }

    public DetectionResult() {
        // The three list fields share this single hf_2.d reference, so new and default instances
        // start alike.
        le_2 emptyList = hf_2.d;
        this.points = emptyList;
        this.edges = emptyList;
        this.landmarks = emptyList;
        this.label = "";
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        // Operation 1 yields byte 1, 3 an if__2 descriptor, 4 a new instance, 5 a MessageBuilder
        // and 6 the default; 2 and any other value fall through to null.
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        return new MessageBuilder(DEFAULT_INSTANCE);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new DetectionResult();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
