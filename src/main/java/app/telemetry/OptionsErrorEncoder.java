/*
 * Singleton encoder that chains options then errorCode at class load, with a DatabaseSchema(6, 0)
 * of kind 1 and then kind 2.
 */
package app.telemetry;

import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import helpers.ToStringHelper;
import app.dialog.DatabaseSchema;

public final class OptionsErrorEncoder implements Encoder2 {
    public static final OptionsErrorEncoder INSTANCE = new OptionsErrorEncoder();

    static {
        Field2 m = FieldBuilder.of("options");
        DatabaseSchema databaseSchema = new DatabaseSchema(6, 0);
        databaseSchema.kind = 1;
        Field2 m2 = ToStringHelper.addField(databaseSchema, m, "errorCode");
        DatabaseSchema databaseSchema2 = new DatabaseSchema(6, 0);
        databaseSchema2.kind = 2;
        ToStringHelper.addFinalField(databaseSchema2, m2);
    }

    /**
     * The cast rejects a context of the wrong type with ClassCastException, and a null context
     * fails on getClass().
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        MessageFormatter.check(obj);
        ((EncodingContext) obj2).getClass();
        throw null;
    }
}
