package app.dialog;

/**
 * A telemetry field's tag while its descriptor is built (the encoders in app.core); the preset
 * picks the number encoding as in DatabaseSchema.
 */
public final class PrintableBuilder {
    public final Object intEncoding;
    public int tag;

    public PrintableBuilder(int preset, int unusedFlags) {
        this.intEncoding = new DatabaseSchema(preset, unusedFlags).value;
    }
}
