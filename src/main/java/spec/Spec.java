package spec;

/** A field's tag and number encoding in the ML Kit telemetry records (DatabaseSchema builds it). */
public final class Spec {
    public final int tag;
    public final SpecOptions intEncoding;

    public Spec(int tag, SpecOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
