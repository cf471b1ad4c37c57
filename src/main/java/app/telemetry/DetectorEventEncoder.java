/*
 * Singleton encoder for a detector event record. The static initializer chains four field names in
 * order: durationMs, detectorOptions, eventType and errorCode. Each step passes a fresh
 * DatabaseSchema(6, 0) whose kind runs from 1 to 4.
 */
package app.telemetry;

import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import format.MessageFormatter;
import helpers.ToStringHelper;
import app.dialog.DatabaseSchema;

public final class DetectorEventEncoder implements Encoder2 {
    /**
     * Shared instance; the class holds no per-instance fields, so one object serves every caller.
     */
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();

    static {
        Field2 m = FieldBuilder.of("durationMs");
        DatabaseSchema databaseSchema = new DatabaseSchema(6, 0);
        databaseSchema.kind = 1;
        Field2 m2 = ToStringHelper.addField(databaseSchema, m, "detectorOptions");
        DatabaseSchema databaseSchema2 = new DatabaseSchema(6, 0);
        databaseSchema2.kind = 2;
        Field2 m3 = ToStringHelper.addField(databaseSchema2, m2, "eventType");
        DatabaseSchema databaseSchema3 = new DatabaseSchema(6, 0);
        databaseSchema3.kind = 3;
        Field2 m4 = ToStringHelper.addField(databaseSchema3, m3, "errorCode");
        DatabaseSchema databaseSchema4 = new DatabaseSchema(6, 0);
        databaseSchema4.kind = 4;
        ToStringHelper.addFinalField(databaseSchema4, m4);
    }

    /**
     * The cast rejects a context that is not an EncodingContext with ClassCastException, and
     * getClass() makes a null context fail with NullPointerException.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        MessageFormatter.check(obj);
        ((EncodingContext) obj2).getClass();
        throw null;
    }
}
