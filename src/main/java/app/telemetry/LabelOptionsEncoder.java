/*
 * Singleton encoder for label options. The static initializer chains maxLabels,
 * confidenceThreshold and customLocalModelOptions in order, each step with its own
 * DatabaseSchema(6, 0) and kinds 1 to 3.
 */
package app.telemetry;

import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import helpers.ToStringHelper;
import app.dialog.DatabaseSchema;

public final class LabelOptionsEncoder implements Encoder2 {
    public static final LabelOptionsEncoder INSTANCE = new LabelOptionsEncoder();

    static {
        Field2 m = FieldBuilder.of("maxLabels");
        DatabaseSchema databaseSchema = new DatabaseSchema(6, 0);
        databaseSchema.kind = 1;
        Field2 m2 = ToStringHelper.addField(databaseSchema, m, "confidenceThreshold");
        DatabaseSchema databaseSchema2 = new DatabaseSchema(6, 0);
        databaseSchema2.kind = 2;
        Field2 m3 = ToStringHelper.addField(databaseSchema2, m2, "customLocalModelOptions");
        DatabaseSchema databaseSchema3 = new DatabaseSchema(6, 0);
        databaseSchema3.kind = 3;
        ToStringHelper.addFinalField(databaseSchema3, m3);
    }

    /**
     * A context that is not an EncodingContext fails the cast with ClassCastException, and a null
     * context fails on getClass().
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        MessageFormatter.check(obj);
        ((EncodingContext) obj2).getClass();
        throw null;
    }
}
