package app.chat2;

/** Which signer the wallet uses: the stored mnemonic or a paired Ledger. */
public enum WalletMode {
    MNEMONIC,
    LEDGER
}
