/*
 * A singleton Encoder whose static block lists the field names errorCode, isColdCall, imageInfo
 * and options in order. Each step creates a new DatabaseSchema(3, 0) with kind 1 to 4 in that same
 * order and passes it, with the current field, to a_2. encode first checks the value with
 * MessageFormatter.checkValue.
 */
package app.core;

import app.common.MessageFormatter;
import app.dialog.DatabaseSchema;
import app.encoding.Encoder;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.schema.Field2Builder;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class ErrorEventSchema implements Encoder {
    public static final ErrorEventSchema INSTANCE = new ErrorEventSchema();

    static {
        Field2Builder field = FieldBuilder.named("errorCode");
        DatabaseSchema builder = new DatabaseSchema(3, 0);
        builder.kind = 1;
        field = a_2.l(builder, field, "isColdCall");
        builder = new DatabaseSchema(3, 0);
        builder.kind = 2;
        field = a_2.l(builder, field, "imageInfo");
        builder = new DatabaseSchema(3, 0);
        builder.kind = 3;
        field = a_2.l(builder, field, "options");
        builder = new DatabaseSchema(3, 0);
        builder.kind = 4;
        a_2.o(builder, field);
    }


    @Override
    public final void encode(Object value, Object context) {

        MessageFormatter.checkValue(value);
        // A context that is not an EncodingContext fails here with ClassCastException.
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
