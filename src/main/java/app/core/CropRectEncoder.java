/*
 * Defines the encoder singleton for a rectangle message with the fields width, height, startX and
 * startY. Their descriptors are set up once, when the class loads, and callers use INSTANCE.
 */
package app.core;

import app.dialog.DatabaseSchema;
import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class CropRectEncoder implements Encoder2 {
    public static final CropRectEncoder INSTANCE = new CropRectEncoder();

    // Field descriptors, each with its numeric tag
    static {
        // Each call receives the previous field plus a schema of the next kind, giving width 1,
        // height 2, startX 3 and startY 4; the final call adds no name and nothing is stored.
        Field2 field = FieldBuilder.named("width");
        DatabaseSchema schema1 = new DatabaseSchema(3, 0);
        schema1.kind = 1;
        Field2 field1 = a_2.l(schema1, field, "height");
        DatabaseSchema schema2 = new DatabaseSchema(3, 0);
        schema2.kind = 2;
        Field2 field2 = a_2.l(schema2, field1, "startX");
        DatabaseSchema schema3 = new DatabaseSchema(3, 0);
        schema3.kind = 3;
        Field2 field3 = a_2.l(schema3, field2, "startY");
        DatabaseSchema schema4 = new DatabaseSchema(3, 0);
        schema4.kind = 4;
        a_2.o(schema4, field3);
    }

    @Override
    public final void encode(Object obj, Object context) {
        MessageFormatter.touch(obj);
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
