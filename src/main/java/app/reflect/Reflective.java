/*
 * Marker joining KCallable with the one-argument Function1, adding no members of its own.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KCallable;

public interface Reflective extends KCallable, Function1 {
}
