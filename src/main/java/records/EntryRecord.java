package records;

/** One entry that DatabaseSchema(int, EntryRecord) wraps into a one-element array. */
public final class EntryRecord {
}
