package route;

/** A field's tag and number encoding in the ML Kit telemetry records (DatabaseSchema builds it). */
public final class Route {
    public final int tag;
    public final RouteOptions intEncoding;

    public Route(int tag, RouteOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
