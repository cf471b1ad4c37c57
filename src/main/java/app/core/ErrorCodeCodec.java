/*
 * Singleton encoder whose static block builds a field descriptor named "errorCode", with tag
 * number 1, and passes them to a_2.o. The encode method checks the object and casts the context
 * before it throws.
 */
package app.core;

import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.fields.Field2;
import app.format.MessageFormatter;
import app.proto.ProtoTag;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class ErrorCodeCodec implements Encoder2 {
    public static final ErrorCodeCodec INSTANCE = new ErrorCodeCodec();

    static {
        Field2 field = FieldBuilder.of("errorCode");
        // The tag number is set after construction, overwriting the constructor's value.
        ProtoTag tag = new ProtoTag(3, 0);
        tag.tag = 1;
        a_2.o(tag, field);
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
