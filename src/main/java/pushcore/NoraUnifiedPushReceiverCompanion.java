package pushcore;

/** Companion object of the push service or receiver of the same name; it carries no members. */
public final class NoraUnifiedPushReceiverCompanion {
}
