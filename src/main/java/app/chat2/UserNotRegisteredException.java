package app.chat2;

/**
 * Exception thrown when a user is not registered.
 *
 * @property ethAddress The unregistered Ethereum address
 */
public final class UserNotRegisteredException extends Exception {
    public final String ethAddress;

    public UserNotRegisteredException(String ethAddress) {
        super("User not registered: " + ethAddress);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ethAddress, "ethAddress");
        // The raw address is kept apart from the message, which adds the prefix "User not
        // registered: ".
        this.ethAddress = ethAddress;
    }
}
