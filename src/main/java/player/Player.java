package player;

/** A field's tag and number encoding in the ML Kit telemetry records (DatabaseSchema builds it). */
public final class Player {
    public final int tag;
    public final PlayerOptions intEncoding;

    public Player(int tag, PlayerOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
