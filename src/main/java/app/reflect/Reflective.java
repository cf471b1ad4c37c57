package app.reflect;

import functions.Function1;

/**
 * A Reflectable that can also be applied as a one-argument Function1.
 */
public interface Reflective extends Reflectable, Function1 {
}
