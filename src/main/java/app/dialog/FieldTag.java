package app.dialog;

/**
 * A telemetry field's number while its descriptor is built (the encoders in app.core); the
 * preset picks the number encoding as in DatabaseSchema.
 */
public final class FieldTag {
    public final Object intEncoding;
    public int number;

    public FieldTag(int preset, int unusedFlags) {
        this.intEncoding = new DatabaseSchema(preset, unusedFlags).value;
    }
}
