/*
 * Declares a shared singleton and, in its static initializer, builds descriptors for the
 * "errorCode" and "durationMs" fields, numbering them 1 and 2 in order through g.i_2 objects
 * passed to the chained lms.a_2 helpers.
 */
package app.core;

public final class ErrorEventEncoder implements ra.d_2 {
    public static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();

    static {
        z.q2_2 errorCode = ra.c_2.a("errorCode");
        g.i_2 errorCodeTag = new g.i_2(3, 0);
        errorCodeTag.a = 1;
        z.q2_2 durationMs = org.bouncycastle.pqc.crypto.lms.a_2.l(errorCodeTag, errorCode, "durationMs");
        g.i_2 durationMsTag = new g.i_2(3, 0);
        durationMsTag.a = 2;
        org.bouncycastle.pqc.crypto.lms.a_2.o(durationMsTag, durationMs);
    }

    @Override
    public final void a(Object obj, Object objectEncoderContext) {
        a.b_2.A(obj);
        ra.e_2 context = (ra.e_2) objectEncoderContext;
        throw null;
    }
}
