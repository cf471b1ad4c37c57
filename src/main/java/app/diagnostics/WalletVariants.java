/*
 * Holds the ModelRequest enum entries in declaration order, built once when the class initializes.
 */
package app.diagnostics;

import app.ai.ModelRequest;
import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public abstract class WalletVariants {
    public static final EnumEntries variants;
    static {
        ModelRequest[] values = ModelRequest.values();
        variants = EnumEntriesKt.enumEntries(values);
    }

}
