package app.reflect;

import functions.Function0;

/**
 * A Reflectable read accessor that is also a Function0; get() takes no arguments.
 */
public interface Getter extends Reflectable, Function0 {
    Object get();
}
