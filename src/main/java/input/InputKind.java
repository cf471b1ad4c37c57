package input;

/** The kind of input a field takes; DatabaseSchema's preset 12 picks NUMERIC. */
public enum InputKind {
    NUMERIC
}
