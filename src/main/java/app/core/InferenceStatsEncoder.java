/*
 * Encoder singleton whose static block, run once at class load, pairs logEventKey, eventCount and
 * inferenceDurationStats with tags 1, 2 and 3 respectively.
 */
package app.core;

import app.dialog.PrintableBuilder;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.proto.Field2;
import app.support.RuntimeSupport;

import org.bouncycastle.pqc.crypto.lms.a_2;

public final class InferenceStatsEncoder implements Encoder2 {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    // Field descriptors with their tags.
    static {
        Field2 field = FieldBuilder.field("logEventKey");
        PrintableBuilder builder = new PrintableBuilder(3, 0);
        // The tag must be set before the builder is passed on, since a_2.l and a_2.o receive the
        // builder already configured alongside the field it belongs to.
        builder.tag = 1;
        Field2 field2 = a_2.l(builder, field, "eventCount");
        PrintableBuilder builder2 = new PrintableBuilder(3, 0);
        builder2.tag = 2;
        Field2 field3 = a_2.l(builder2, field2, "inferenceDurationStats");
        PrintableBuilder builder3 = new PrintableBuilder(3, 0);
        builder3.tag = 3;
        a_2.o(builder3, field3);
    }

    @Override // app.encoding.Encoder2
    public final void encode(Object obj, Object obj2) {
        RuntimeSupport.checkCast(obj);
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
