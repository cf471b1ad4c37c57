/*
 * Compose disposable result that unregisters a lifecycle observer from its owner when the effect
 * leaves composition.
 */
package app.bootstrap;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserverDisposable implements DisposableEffectResult {
    public final int kind;
    public final LifecycleEventObserver $observer;
    public final LifecycleOwner $this_ObserveAsEvents;

    public ObserverDisposable(LifecycleOwner owner, LifecycleEventObserver observer, int i) {
        this.kind = i;
        this.$this_ObserveAsEvents = owner;
        this.$observer = observer;
    }

    @Override
    public final void dispose() {
        int i = this.kind;
        LifecycleEventObserver observer = this.$observer;
        LifecycleOwner owner = this.$this_ObserveAsEvents;
        // All four kind branches remove the same observer from the same lifecycle, so kind does
        // not change the outcome.
        switch (i) {
            case 0:
                owner.getLifecycle().removeObserver(observer);
                break;
            case 1:
                owner.getLifecycle().removeObserver(observer);
                break;
            case 2:
                owner.getLifecycle().removeObserver(observer);
                break;
            default:
                owner.getLifecycle().removeObserver(observer);
                break;
        }
    }
}
