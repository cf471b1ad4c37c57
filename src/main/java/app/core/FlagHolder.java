/*
 * Keeps one mutable static boolean, isServiceScrolling, which starts out false.
 */
package app.core;

/** Process-wide flag. */
public abstract class FlagHolder {

    public static boolean isServiceScrolling;

}
