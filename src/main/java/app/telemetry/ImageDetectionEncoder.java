/*
 * Singleton encoder for an image detection record. The static initializer chains errorCode,
 * imageInfo, isColdCall and detectorOptions in that order, each step with a fresh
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

public final class ImageDetectionEncoder implements Encoder2 {
    /**
     * Shared instance; the class holds no per-instance fields, so one object serves every caller.
     */
    public static final ImageDetectionEncoder INSTANCE = new ImageDetectionEncoder();

    static {
        Field2 m = FieldBuilder.of("errorCode");
        DatabaseSchema databaseSchema = new DatabaseSchema(6, 0);
        databaseSchema.kind = 1;
        Field2 m2 = ToStringHelper.addField(databaseSchema, m, "imageInfo");
        DatabaseSchema databaseSchema2 = new DatabaseSchema(6, 0);
        databaseSchema2.kind = 2;
        Field2 m3 = ToStringHelper.addField(databaseSchema2, m2, "isColdCall");
        DatabaseSchema databaseSchema3 = new DatabaseSchema(6, 0);
        databaseSchema3.kind = 3;
        Field2 m4 = ToStringHelper.addField(databaseSchema3, m3, "detectorOptions");
        DatabaseSchema databaseSchema4 = new DatabaseSchema(6, 0);
        databaseSchema4.kind = 4;
        ToStringHelper.addFinalField(databaseSchema4, m4);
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
