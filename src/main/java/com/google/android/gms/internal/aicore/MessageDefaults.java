/*
 * Holds a shared IndexedFactory built with 17; the static block only reads
 * SchemaRegistry.INSTANCE.
 */
package com.google.android.gms.internal.aicore;

import factory.IndexedFactory;

public abstract class MessageDefaults {
    public static final IndexedFactory defaultRegistry = new IndexedFactory(17);

    static {
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
    }
}
