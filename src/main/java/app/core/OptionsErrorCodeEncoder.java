/*
 * Encoder singleton whose static block, run once at class load, pairs options with tag 1 and
 * errorCode with tag 2.
 */
package app.core;

import app.dialog.PrintableBuilder;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.proto.Field2;
import app.support.RuntimeSupport;

import org.bouncycastle.pqc.crypto.lms.a_2;

public final class OptionsErrorCodeEncoder implements Encoder2 {
    public static final OptionsErrorCodeEncoder INSTANCE = new OptionsErrorCodeEncoder();

    // Field descriptors with their tags.
    static {
        Field2 field = FieldBuilder.field("options");
        PrintableBuilder builder = new PrintableBuilder(3, 0);
        // Tag 1 is set on a fresh builder before it goes to a_2.l with options; the errorCode
        // field that a_2.l returns is then tagged 2 through a_2.o.
        builder.tag = 1;
        Field2 field2 = a_2.l(builder, field, "errorCode");
        PrintableBuilder builder2 = new PrintableBuilder(3, 0);
        builder2.tag = 2;
        a_2.o(builder2, field2);
    }

    @Override // app.encoding.Encoder2
    public final void encode(Object obj, Object obj2) {
        RuntimeSupport.checkCast(obj);
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
