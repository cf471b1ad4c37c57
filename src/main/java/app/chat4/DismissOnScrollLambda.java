package app.chat4;

// Clears both flags once the scroll offset passes 100 while a dismiss is scheduled.
public final class DismissOnScrollLambda extends bg.i_2 implements ig.e_2 {
    public final float $scrollOffset;
    public final f2.n1_2 $dismissScheduled;
    public final f2.n1_2 $visible;

    public DismissOnScrollLambda(float scrollOffset, f2.n1_2 dismissScheduled, f2.n1_2 visible, zf.e_2 completion) {
        super(2, completion);
        this.$scrollOffset = scrollOffset;
        this.$dismissScheduled = dismissScheduled;
        this.$visible = visible;
    }

    @Override
    public final zf.e_2 create(Object obj, zf.e_2 completion) {
        // Each launch gets a fresh instance that carries the same captured offset and states.
        return new DismissOnScrollLambda(this.$scrollOffset, this.$dismissScheduled, this.$visible, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((DismissOnScrollLambda) create((sg.c0_2) obj, (zf.e_2) completion)).invokeSuspend(uf.a0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u9.e0_2.u(obj);
        // The offset is the value captured when this instance was built, not a live read. The
        // bound is exclusive: 100 does nothing and 100.5 dismisses. Float.compare ranks NaN above
        // everything, so NaN also dismisses.
        if ((Boolean) this.$dismissScheduled.getValue() && Float.compare(this.$scrollOffset, 100) > 0) {
            // Both flags change only while a dismiss is scheduled, and then together.
            this.$visible.setValue(Boolean.FALSE);
            this.$dismissScheduled.setValue(Boolean.FALSE);
        }
        return uf.a0_2.a;
    }
}
