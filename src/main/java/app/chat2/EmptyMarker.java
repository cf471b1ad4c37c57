/*
 * Defines a final class with no fields, constructors or methods of its own.
 */
package app.chat2;

public final class EmptyMarker {
}
