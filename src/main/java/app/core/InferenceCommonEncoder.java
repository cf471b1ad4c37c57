/*
 * Singleton encoder whose static initializer builds descriptors for the "inferenceCommonLogEvent",
 * "options" and "imageInfo" fields, numbered 1 to 3 in that order.
 */
package app.core;

public final class InferenceCommonEncoder implements ra.d_2 {
    public static final InferenceCommonEncoder INSTANCE = new InferenceCommonEncoder();

    static {
        z.q2_2 inferenceCommonLogEvent = ra.c_2.a("inferenceCommonLogEvent");
        g.i_2 inferenceCommonLogEventTag = new g.i_2(3, 0);
        inferenceCommonLogEventTag.a = 1;
        // Each l call takes the previous field's numbered g.i_2 and descriptor plus the next name,
        // and its result feeds the following call; o receives the last pair.
        z.q2_2 options = org.bouncycastle.pqc.crypto.lms.a_2.l(inferenceCommonLogEventTag, inferenceCommonLogEvent, "options");
        g.i_2 optionsTag = new g.i_2(3, 0);
        optionsTag.a = 2;
        z.q2_2 imageInfo = org.bouncycastle.pqc.crypto.lms.a_2.l(optionsTag, options, "imageInfo");
        g.i_2 imageInfoTag = new g.i_2(3, 0);
        imageInfoTag.a = 3;
        org.bouncycastle.pqc.crypto.lms.a_2.o(imageInfoTag, imageInfo);
    }

    @Override
    public final void a(Object obj, Object objectEncoderContext) {
        a.b_2.A(obj);
        ra.e_2 context = (ra.e_2) objectEncoderContext;
        throw null;
    }
}
