/*
 * Registry class with a volatile static instance slot; its constructor and static initializer keep
 * no data.
 */
package com.google.android.gms.internal.aicore;

import java.util.Collections;

public final class EmptyExtensionRegistry {
    public static volatile EmptyExtensionRegistry instance;

    static {
        new EmptyExtensionRegistry();
    }

    public EmptyExtensionRegistry() {
        Collections.emptyMap();
    }
}
