/*
 * Callable with no arguments whose get() returns a value, joining KCallable with Function0.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KCallable;

public interface Getter extends KCallable, Function0 {
    Object get();
}
