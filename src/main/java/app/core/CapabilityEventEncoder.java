/*
 * Defines the encoder singleton for a message with the fields supportedFormats, durationMs,
 * errorCode and allowManualInput. Their descriptors are set up once, when the class loads. Callers
 * use INSTANCE and pass an EncodingContext as the second argument of encode.
 */
package app.core;

import app.dialog.DatabaseSchema;
import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class CapabilityEventEncoder implements Encoder2 {
    public static final CapabilityEventEncoder INSTANCE = new CapabilityEventEncoder();

    // Field descriptors, each with its numeric tag
    static {
        // Each call receives the previous field plus a schema of the next kind, so
        // supportedFormats goes with 1, durationMs with 2, errorCode with 3 and allowManualInput
        // with 4.
        Field2 field = FieldBuilder.named("supportedFormats");
        DatabaseSchema schema1 = new DatabaseSchema(3, 0);
        schema1.kind = 1;
        Field2 field1 = a_2.l(schema1, field, "durationMs");
        DatabaseSchema schema2 = new DatabaseSchema(3, 0);
        schema2.kind = 2;
        Field2 field2 = a_2.l(schema2, field1, "errorCode");
        DatabaseSchema schema3 = new DatabaseSchema(3, 0);
        schema3.kind = 3;
        Field2 field3 = a_2.l(schema3, field2, "allowManualInput");
        DatabaseSchema schema4 = new DatabaseSchema(3, 0);
        schema4.kind = 4;
        // The last call takes no new name, which ends the chain at kind 4; none of the results is
        // stored in a field.
        a_2.o(schema4, field3);
    }

    @Override
    public final void encode(Object obj, Object context) {
        MessageFormatter.touch(obj);
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
