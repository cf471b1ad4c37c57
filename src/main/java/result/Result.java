package result;

/** A field's tag and number encoding in the ML Kit telemetry records (DatabaseSchema builds it). */
public final class Result {
    public final int tag;
    public final ResultOptions intEncoding;

    public Result(int tag, ResultOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
