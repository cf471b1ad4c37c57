/*
 * Holds a list of parts plus a lazy value built from an IndexedLambda given this instance. getText
 * evaluates that value on first use and casts it to String.
 */
package app.aicore;

import java.util.List;

import app.core.PaneComposables;

import base.Lazy;

import lambdas.IndexedLambda;

public final class Prompt {
    public final Lazy lazyText;
    public final List parts;

    public Prompt(List parts) {
        this.parts = parts;
        this.lazyText = PaneComposables.unsafeLazy(new IndexedLambda(this, 22));
    }

    public final String getText() {
        return (String) this.lazyText.getValue();
    }
}
