/*
 * Singleton encoder whose static block prepares two field descriptors: "type" with tag number 1,
 * and "dims" with tag number 2. a_2.l receives the type tag and field plus the name "dims" and
 * returns the field used for the second tag. The encode method checks the object and casts the
 * context before it throws.
 */
package app.core;

import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.fields.Field2;
import app.format.MessageFormatter;
import app.proto.ProtoTag;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class DimsTypeCodec implements Encoder2 {
    public static final DimsTypeCodec INSTANCE = new DimsTypeCodec();

    static {
        Field2 typeField = FieldBuilder.of("type");
        ProtoTag typeTag = new ProtoTag(3, 0);
        typeTag.tag = 1;
        // The dims field is obtained from this call rather than from FieldBuilder.of, so it
        // depends on the type tag set just above.
        Field2 dimsField = a_2.l(typeTag, typeField, "dims");

        ProtoTag dimsTag = new ProtoTag(3, 0);
        dimsTag.tag = 2;
        a_2.o(dimsTag, dimsField);
    }

    @Override
    public final void encode(Object obj, Object o) {
        MessageFormatter.check(obj);
        EncodingContext encodingContext = (EncodingContext) o;
        {
            throw null;
        }
    }
}
