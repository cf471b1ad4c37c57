package app.core;

/**
 * Singleton encoder whose static initializer builds descriptors for the "logEventKey",
 * "eventCount" and "inferenceDurationStats" fields, numbered 1 to 3 in declaration order.
 */
public final class InferenceDurationStatsEncoder implements ra.d_2 {
    public static final InferenceDurationStatsEncoder INSTANCE = new InferenceDurationStatsEncoder();

    static {
        z.q2_2 logEventKey = ra.c_2.a("logEventKey");
        g.i_2 logEventKeyTag = new g.i_2(3, 0);
        logEventKeyTag.a = 1;
        z.q2_2 eventCount = org.bouncycastle.pqc.crypto.lms.a_2.l(logEventKeyTag, logEventKey, "eventCount");
        g.i_2 eventCountTag = new g.i_2(3, 0);
        eventCountTag.a = 2;
        // The descriptor returned by each l call becomes the input of the next call, so the order
        // of these statements fixes the numbering; o takes the final pair.
        z.q2_2 inferenceDurationStats = org.bouncycastle.pqc.crypto.lms.a_2.l(eventCountTag, eventCount, "inferenceDurationStats");
        g.i_2 inferenceDurationStatsTag = new g.i_2(3, 0);
        inferenceDurationStatsTag.a = 3;
        org.bouncycastle.pqc.crypto.lms.a_2.o(inferenceDurationStatsTag, inferenceDurationStats);
    }

    @Override
    public final void a(Object obj, Object objectEncoderContext) {
        a.b_2.A(obj);
        ra.e_2 context = (ra.e_2) objectEncoderContext;
        throw null;
    }
}
