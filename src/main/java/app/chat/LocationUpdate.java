/*
 * Abstract base that exposes coordinates and holds a shared LocationShareParser as Companion.
 */
package app.chat;

public abstract class LocationUpdate {

    public static final LocationShareParser Companion = new LocationShareParser();

    public abstract double getLat();

    public abstract double getLng();
}
