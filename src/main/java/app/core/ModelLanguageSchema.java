/*
 * A singleton Encoder whose static block names one field, modelLanguage, and passes it with a
 * DatabaseSchema(3, 0) of kind 1 straight to a_2. encode first checks the value with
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

public final class ModelLanguageSchema implements Encoder {
    public static final ModelLanguageSchema INSTANCE = new ModelLanguageSchema();

    static {
        Field2Builder field = FieldBuilder.named("modelLanguage");
        DatabaseSchema builder = new DatabaseSchema(3, 0);
        builder.kind = 1;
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
