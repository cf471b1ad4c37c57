/*
 * Encoder singleton whose static block, run once at class load, registers a single descriptor,
 * useCases, with tag 1. Because there is no following field, the builder and field go straight to
 * a_2.o without an a_2.l step.
 */
package app.core;

import app.dialog.PrintableBuilder;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.proto.Field2;
import app.support.RuntimeSupport;

import org.bouncycastle.pqc.crypto.lms.a_2;

public final class UseCasesEncoder implements Encoder2 {
    public static final UseCasesEncoder INSTANCE = new UseCasesEncoder();

    // Field descriptor with its tag.
    static {
        Field2 field = FieldBuilder.field("useCases");
        PrintableBuilder builder = new PrintableBuilder(3, 0);
        builder.tag = 1;
        a_2.o(builder, field);
    }

    @Override // app.encoding.Encoder2
    public final void encode(Object obj, Object obj2) {
        RuntimeSupport.checkCast(obj);
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
