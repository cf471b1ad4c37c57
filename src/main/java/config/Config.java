package config;

/** A field's tag and number encoding in the ML Kit telemetry records (DatabaseSchema builds it). */
public final class Config {
    public final int tag;
    public final ConfigOptions intEncoding;

    public Config(int tag, ConfigOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
