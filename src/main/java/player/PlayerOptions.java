package player;

/** How a numeric field of the ML Kit telemetry records is encoded. */
public enum PlayerOptions {
    DEFAULT,
    SIGNED,
    FIXED
}
