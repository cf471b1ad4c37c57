/*
 * Privileged action that scans sun.misc.Unsafe's declared fields, forcing access on each, and
 * returns the first field value that is an Unsafe instance, or null when none is.
 */
package com.google.android.gms.internal.aicore;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFinder implements PrivilegedExceptionAction {
    @Override
    public final Object run() throws IllegalAccessException {
        for (Field field : Unsafe.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object obj = field.get(null);
            if (Unsafe.class.isInstance(obj)) {
                return (Unsafe) Unsafe.class.cast(obj);
            }
        }
        return null;
    }
}
