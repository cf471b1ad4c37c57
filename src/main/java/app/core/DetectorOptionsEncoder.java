/*
 * Defines the encoder singleton for a message with the fields detectorOptions, errorCode and
 * durationMs. Their descriptors are set up once, when the class loads, and callers reach it
 * through INSTANCE.
 */
package app.core;

import app.dialog.DatabaseSchema;
import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class DetectorOptionsEncoder implements Encoder2 {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();

    // Field descriptors, each with its numeric tag
    static {
        // The first two steps match DetectorErrorEncoder, and durationMs then follows as kind 3.
        // The closing call adds no name, and none of the results is stored in a field.
        Field2 field = FieldBuilder.named("detectorOptions");
        DatabaseSchema schema1 = new DatabaseSchema(3, 0);
        schema1.kind = 1;
        Field2 field1 = a_2.l(schema1, field, "errorCode");
        DatabaseSchema schema2 = new DatabaseSchema(3, 0);
        schema2.kind = 2;
        Field2 field2 = a_2.l(schema2, field1, "durationMs");
        DatabaseSchema schema3 = new DatabaseSchema(3, 0);
        schema3.kind = 3;
        a_2.o(schema3, field2);
    }

    @Override
    public final void encode(Object obj, Object context) {
        MessageFormatter.touch(obj);
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
