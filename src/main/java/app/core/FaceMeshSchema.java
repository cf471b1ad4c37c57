/*
 * Describes a face-mesh setting for Encoder2-style encoding through a shared INSTANCE. The static
 * block numbers isFaceMeshEnabled as field 1 and useCase as field 2.
 */
package app.core;

import app.dialog.FieldTag;
import base.MessageFormatter;
import descriptors.Field2;
import encoders.Encoder2;
import encoders.EncodingContext;
import encoders.FieldBuilder;

public final class FaceMeshSchema implements Encoder2 {
    public static final FaceMeshSchema INSTANCE = new FaceMeshSchema();

    static {
        Field2 field1 = FieldBuilder.of("isFaceMeshEnabled");
        // Both tags use the same (3, 0) arguments. The final tag goes to a_2.o instead of a_2.l,
        // since no field follows it.
        FieldTag tag1 = new FieldTag(3, 0);
        tag1.number = 1;
        Field2 field2 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag1, field1, "useCase");
        FieldTag tag2 = new FieldTag(3, 0);
        tag2.number = 2;
        org.bouncycastle.pqc.crypto.lms.a_2.o(tag2, field2);
    }

    @Override
    public final void encode(Object value, Object target) {
        MessageFormatter.checkNotNull(value);
        EncodingContext encodingContext = (EncodingContext) target;
        throw null;
    }
}
