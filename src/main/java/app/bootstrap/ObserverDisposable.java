package app.bootstrap;

import app.effects.r0_2;

/**
 * Stops observing when the effect is disposed. Every kind runs the identical call, so kind does
 * not change behaviour here.
 */
public final class ObserverDisposable implements r0_2 {
    public final int kind;
    public final androidx.lifecycle.y_2 $observer;
    public final androidx.lifecycle.a0_2 $this_ObserveAsEvents;

    public ObserverDisposable(androidx.lifecycle.a0_2 owner, androidx.lifecycle.y_2 observer, int i) {
        this.kind = i;
        this.$this_ObserveAsEvents = owner;
        this.$observer = observer;
    }

    @Override
    public final void dispose() {
        int i = this.kind;
        androidx.lifecycle.y_2 observer = this.$observer;
        androidx.lifecycle.a0_2 owner = this.$this_ObserveAsEvents;
        switch (i) {
            case 0:
                owner.k().c(observer);
                break;
            case 1:
                owner.k().c(observer);
                break;
            case 2:
                owner.k().c(observer);
                break;
            default:
                owner.k().c(observer);
                break;
        }
    }
}
