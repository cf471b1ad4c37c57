package app.wallet;

/**
 * The non-suspending side of {@link WalletSigner2}, declared in Java so that Kotlin callers can read
 * the address both as signer.address and signer.getAddress().
 */
public interface SignerAccount {

    public String getAddress();

    /**
     * Unlike the other operations, this takes no continuation and returns its result directly.
     */
    public Object signBytes(byte[] msg);
}
