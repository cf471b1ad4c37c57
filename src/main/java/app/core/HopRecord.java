/*
 * Immutable holder that copies six values out of a k.w_2 object, casting each one: a header, a
 * body and a footer, each paired with a Long timestamp that may be null.
 */
package app.core;

public final class HopRecord {
    public final u9.nb_2 header;
    public final Long headerTimestamp;
    public final u9.eb_2 body;
    public final Long bodyTimestamp;
    public final u9.hb_2 footer;
    public final Long footerTimestamp;

    public HopRecord(k.w_2 builder) {
        this.header = (u9.nb_2) builder.a;
        this.headerTimestamp = (Long) builder.b;
        this.body = (u9.eb_2) builder.c;
        this.bodyTimestamp = (Long) builder.d;
        this.footer = (u9.hb_2) builder.e;
        this.footerTimestamp = (Long) builder.f;
    }
}
