package app.core;

import app.dialog.DatabaseSchema;
import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class SourceErrorEncoder implements Encoder2 {
    public static final SourceErrorEncoder INSTANCE = new SourceErrorEncoder();

    // Field descriptors, each with its numeric tag
    static {
        // Each step feeds the previous Field2 forward, so the two steps keep this order. An added
        // step would take kind 3.
        Field2 field = FieldBuilder.named("source");
        DatabaseSchema schema1 = new DatabaseSchema(3, 0);
        schema1.kind = 1;
        Field2 field1 = a_2.l(schema1, field, "errorCode");
        DatabaseSchema schema2 = new DatabaseSchema(3, 0);
        schema2.kind = 2;
        a_2.o(schema2, field1);
    }

    @Override
    public final void encode(Object obj, Object context) {
        MessageFormatter.touch(obj);
        // A context of any other type fails this cast with ClassCastException.
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
