package result;

/** How a numeric field of the ML Kit telemetry records is encoded. */
public enum ResultOptions {
    DEFAULT,
    SIGNED,
    FIXED
}
