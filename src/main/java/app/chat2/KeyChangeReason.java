package app.chat2;

/** Why a peer's key change was reported: its key's fingerprint differs from the stored one. */
public enum KeyChangeReason {
    FINGERPRINT
}
