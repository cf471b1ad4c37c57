/*
 * Describes image-processing details for Encoder2-style encoding through a shared INSTANCE. The
 * static block numbers seven fields in order: durationMs 1, imageSource 2, imageFormat 3,
 * imageByteSize 4, imageWidth 5, imageHeight 6 and rotationDegrees 7.
 */
package app.core;

import app.dialog.FieldTag;
import base.MessageFormatter;
import descriptors.Field2;
import encoders.Encoder2;
import encoders.EncodingContext;
import encoders.FieldBuilder;

public final class ImageProcessingSchema implements Encoder2 {
    public static final ImageProcessingSchema INSTANCE = new ImageProcessingSchema();

    static {
        Field2 field1 = FieldBuilder.of("durationMs");
        // Each step passes the tag numbering the previous field together with the name of the next
        // one. The last tag goes to a_2.o with rotationDegrees. Inserting a field means
        // renumbering every field after it.
        FieldTag tag1 = new FieldTag(3, 0);
        tag1.number = 1;
        Field2 field2 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag1, field1, "imageSource");
        FieldTag tag2 = new FieldTag(3, 0);
        tag2.number = 2;
        Field2 field3 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag2, field2, "imageFormat");
        FieldTag tag3 = new FieldTag(3, 0);
        tag3.number = 3;
        Field2 field4 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag3, field3, "imageByteSize");
        FieldTag tag4 = new FieldTag(3, 0);
        tag4.number = 4;
        Field2 field5 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag4, field4, "imageWidth");
        FieldTag tag5 = new FieldTag(3, 0);
        tag5.number = 5;
        Field2 field6 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag5, field5, "imageHeight");
        FieldTag tag6 = new FieldTag(3, 0);
        tag6.number = 6;
        Field2 field7 = org.bouncycastle.pqc.crypto.lms.a_2.l(tag6, field6, "rotationDegrees");
        FieldTag tag7 = new FieldTag(3, 0);
        tag7.number = 7;
        org.bouncycastle.pqc.crypto.lms.a_2.o(tag7, field7);
    }

    @Override
    public final void encode(Object value, Object target) {
        MessageFormatter.checkNotNull(value);
        EncodingContext encodingContext = (EncodingContext) target;
        throw null;
    }
}
