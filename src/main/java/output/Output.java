package output;

/** A field's tag and number encoding in the ML Kit telemetry records (DatabaseSchema builds it). */
public final class Output {
    public final int tag;
    public final OutputOptions intEncoding;

    public Output(int tag, OutputOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
