/*
 * Describes inference statistics for Encoder2-style encoding through a shared INSTANCE. The static
 * block numbers logEventKey 1, eventCount 2 and inferenceDurationStats 3.
 */
package app.core;

import app.dialog.FieldTag;
import base.MessageFormatter;
import descriptors.Field2;
import encoders.Encoder2;
import encoders.EncodingContext;
import encoders.FieldBuilder;

public final class InferenceStatsSchema implements Encoder2 {
    public static final InferenceStatsSchema INSTANCE = new InferenceStatsSchema();

    static {
        Field2 field1 = FieldBuilder.of("logEventKey");
        // Every tag uses the same (3, 0) arguments. Only the number differs, and it follows the
        // order in which fields are named.
        FieldTag tag1 = new FieldTag(3, 0);
        tag1.number = 1;
        Field2 field2 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag1, field1, "eventCount");
        FieldTag tag2 = new FieldTag(3, 0);
        tag2.number = 2;
        Field2 field3 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag2, field2, "inferenceDurationStats");
        FieldTag tag3 = new FieldTag(3, 0);
        tag3.number = 3;
        org.bouncycastle.pqc.crypto.lms.a_2.o(tag3, field3);
    }

    @Override
    public final void encode(Object value, Object target) {
        MessageFormatter.checkNotNull(value);
        EncodingContext encodingContext = (EncodingContext) target;
        throw null;
    }
}
