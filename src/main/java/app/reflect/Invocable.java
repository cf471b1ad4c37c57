/*
 * Reflection-style view of a callable: parameter, return and type-parameter metadata, visibility
 * and modifier flags, and invocation through positional args (call) or a map (callBy).
 */
package app.reflect;

import java.util.List;
import java.util.Map;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KType;
import kotlin.reflect.KVisibility;

public interface Invocable extends KAnnotatedElement {
    List getParameters();

    KType getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    Object call(Object... args);

    Object callBy(Map args);
}
