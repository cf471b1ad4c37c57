package output;

/** How a numeric field of the ML Kit telemetry records is encoded. */
public enum OutputOptions {
    DEFAULT,
    SIGNED,
    FIXED
}
