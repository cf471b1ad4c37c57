package config;

/** How a numeric field of the ML Kit telemetry records is encoded. */
public enum ConfigOptions {
    DEFAULT,
    SIGNED,
    FIXED
}
