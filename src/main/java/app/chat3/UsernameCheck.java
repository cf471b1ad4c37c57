package app.chat3;

/** Where the availability check of a chosen username stands; Unknown when the check itself failed. */
public enum UsernameCheck {
    Idle,
    Checking,
    Available,
    Taken,
    Invalid,
    Unknown
}
