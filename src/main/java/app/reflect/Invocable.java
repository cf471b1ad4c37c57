package app.reflect;

import java.util.List;
import java.util.Map;

/**
 * Reflective view of a callable: its parameters, return type, modifiers and invocation.
 */
public interface Invocable extends Annotated {
    List getParameters();

    TypeInfo getReturnType();

    List getTypeParameters();

    CallDirection getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    Object call(Object... args);

    Object callBy(Map args);
}
