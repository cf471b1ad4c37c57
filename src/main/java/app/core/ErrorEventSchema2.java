/*
 * Describes an error event for Encoder2-style encoding, with a single shared INSTANCE. Its static
 * block numbers the fields errorCode, imageInfo and isColdCall as 1, 2 and 3, in that order.
 */
package app.core;

import app.dialog.FieldTag;
import base.MessageFormatter;
import descriptors.Field2;
import encoders.Encoder2;
import encoders.EncodingContext;
import encoders.FieldBuilder;

public final class ErrorEventSchema2 implements Encoder2 {
    public static final ErrorEventSchema2 INSTANCE = new ErrorEventSchema2();

    static {
        Field2 field1 = FieldBuilder.of("errorCode");
        // Every tag is built with the same (3, 0) arguments and then given the number of the field
        // passed with it, so numbers follow declaration order.
        FieldTag tag1 = new FieldTag(3, 0);
        tag1.number = 1;
        Field2 field2 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag1, field1, "imageInfo");
        FieldTag tag2 = new FieldTag(3, 0);
        tag2.number = 2;
        Field2 field3 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag2, field2, "isColdCall");
        FieldTag tag3 = new FieldTag(3, 0);
        tag3.number = 3;
        org.bouncycastle.pqc.crypto.lms.a_2.o(tag3, field3);
    }

    @Override
    public final void encode(Object value, Object target) {
        MessageFormatter.checkNotNull(value);
        EncodingContext encodingContext = (EncodingContext) target;
        throw null;
    }
}
