package route;

/** How a numeric field of the ML Kit telemetry records is encoded. */
public enum RouteOptions {
    DEFAULT,
    SIGNED,
    FIXED
}
