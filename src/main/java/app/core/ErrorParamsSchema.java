/*
 * Describes error parameters for Encoder2-style encoding through a shared INSTANCE. The static
 * block numbers errorCode 1, imageInfo 2, isColdCall 3 and params 4, passing each tag together
 * with the field it numbers.
 */
package app.core;

import app.dialog.FieldTag;
import base.MessageFormatter;
import descriptors.Field2;
import encoders.Encoder2;
import encoders.EncodingContext;
import encoders.FieldBuilder;

public final class ErrorParamsSchema implements Encoder2 {
    public static final ErrorParamsSchema INSTANCE = new ErrorParamsSchema();

    static {
        Field2 field1 = FieldBuilder.of("errorCode");
        // All four tags share the (3, 0) arguments and differ only in number. A new field
        // therefore needs the next number and a matching tag.
        FieldTag tag1 = new FieldTag(3, 0);
        tag1.number = 1;
        Field2 field2 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag1, field1, "imageInfo");
        FieldTag tag2 = new FieldTag(3, 0);
        tag2.number = 2;
        Field2 field3 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag2, field2, "isColdCall");
        FieldTag tag3 = new FieldTag(3, 0);
        tag3.number = 3;
        Field2 field4 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag3, field3, "params");
        FieldTag tag4 = new FieldTag(3, 0);
        tag4.number = 4;
        org.bouncycastle.pqc.crypto.lms.a_2.o(tag4, field4);
    }

    @Override
    public final void encode(Object value, Object target) {
        MessageFormatter.checkNotNull(value);
        EncodingContext encodingContext = (EncodingContext) target;
        throw null;
    }
}
