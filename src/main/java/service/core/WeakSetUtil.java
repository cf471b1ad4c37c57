/*
 * Builds a set view over a WeakHashMap when the class loads.
 */
package service.core;

import java.util.Collections;
import java.util.WeakHashMap;

public abstract class WeakSetUtil {
    static {
        Collections.newSetFromMap(new WeakHashMap());
    }
}
