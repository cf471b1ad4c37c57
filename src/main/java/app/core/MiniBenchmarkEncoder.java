package app.core;

/**
 * Singleton encoder whose static initializer builds descriptors for the "name", "stages" and
 * "runMiniBenchmark" fields, numbered 1 to 3 in that order.
 */
public final class MiniBenchmarkEncoder implements ra.d_2 {
    public static final MiniBenchmarkEncoder INSTANCE = new MiniBenchmarkEncoder();

    static {
        z.q2_2 name = ra.c_2.a("name");
        g.i_2 nameTag = new g.i_2(3, 0);
        nameTag.a = 1;
        z.q2_2 stages = org.bouncycastle.pqc.crypto.lms.a_2.l(nameTag, name, "stages");
        g.i_2 stagesTag = new g.i_2(3, 0);
        stagesTag.a = 2;
        // Each l call receives the previous numbered g.i_2 and descriptor along with the next
        // name; o closes the chain.
        z.q2_2 runMiniBenchmark = org.bouncycastle.pqc.crypto.lms.a_2.l(stagesTag, stages, "runMiniBenchmark");
        g.i_2 runMiniBenchmarkTag = new g.i_2(3, 0);
        runMiniBenchmarkTag.a = 3;
        org.bouncycastle.pqc.crypto.lms.a_2.o(runMiniBenchmarkTag, runMiniBenchmark);
    }

    @Override
    public final void a(Object obj, Object objectEncoderContext) {
        a.b_2.A(obj);
        ra.e_2 context = (ra.e_2) objectEncoderContext;
        throw null;
    }
}
