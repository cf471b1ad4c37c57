/*
 * Holds one shared int constant, set to 9 when the class initializes.
 */
package app.core;

public abstract class Constants {
    public static final int VALUE;

    static {
        VALUE = 9;
    }
}
