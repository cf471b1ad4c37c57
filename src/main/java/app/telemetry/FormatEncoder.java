/*
 * Singleton encoder declaring one format field at class load, paired with a DatabaseSchema(6, 0)
 * whose kind is set to 1.
 */
package app.telemetry;

import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import helpers.ToStringHelper;
import app.dialog.DatabaseSchema;

public final class FormatEncoder implements Encoder2 {
    public static final FormatEncoder INSTANCE = new FormatEncoder();

    static {
        Field2 m = FieldBuilder.of("format");
        DatabaseSchema databaseSchema = new DatabaseSchema(6, 0);
        databaseSchema.kind = 1;
        ToStringHelper.addFinalField(databaseSchema, m);
    }

    /**
     * The cast rejects a context that is not an EncodingContext with ClassCastException, and a
     * null context fails on getClass().
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        MessageFormatter.check(obj);
        ((EncodingContext) obj2).getClass();
        throw null;
    }
}
