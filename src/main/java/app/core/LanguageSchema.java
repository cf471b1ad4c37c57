/*
 * Describes a language setting for Encoder2-style encoding through a shared INSTANCE. Its single
 * field, languageCode, is numbered 1.
 */
package app.core;

import app.dialog.FieldTag;
import base.MessageFormatter;
import descriptors.Field2;
import encoders.Encoder2;
import encoders.EncodingContext;
import encoders.FieldBuilder;

public final class LanguageSchema implements Encoder2 {
    public static final LanguageSchema INSTANCE = new LanguageSchema();

    static {
        Field2 field1 = FieldBuilder.of("languageCode");
        // With only one field there is no a_2.l step; the lone tag goes straight to a_2.o.
        FieldTag tag1 = new FieldTag(3, 0);
        tag1.number = 1;
        org.bouncycastle.pqc.crypto.lms.a_2.o(tag1, field1);
    }

    @Override
    public final void encode(Object value, Object target) {
        MessageFormatter.checkNotNull(value);
        EncodingContext encodingContext = (EncodingContext) target;
        throw null;
    }
}
