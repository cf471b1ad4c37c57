package spec;

/** How a numeric field of the ML Kit telemetry records is encoded. */
public enum SpecOptions {
    DEFAULT,
    SIGNED,
    FIXED
}
