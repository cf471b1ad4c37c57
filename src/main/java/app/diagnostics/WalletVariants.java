package app.diagnostics;

import app.ai.ModelRequest;
import app.core.ChatScreensKt;

import entries.EnumEntryList;

/**
 * Every ModelRequest constant in declaration order, built once at class initialisation.
 */
public abstract class WalletVariants {
    public static final EnumEntryList variants;
    static {
        ModelRequest[] values = ModelRequest.values();
        variants = ChatScreensKt.enumEntriesOf(values);
    }

}
