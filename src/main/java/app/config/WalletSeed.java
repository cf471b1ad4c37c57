/*
 * Turns the wallet's mnemonic into key material: MnemonicUtils expands the phrase into a seed,
 * which is then passed through BackupCrypto's SHA-512 HKDF with the backup label.
 */
package app.config;

import app.core.CloseHelper;
import app.wallet.BackupCrypto;
import app.wallet.Wallet;

import android.content.Context;

import kotlinx.serialization.json.Json;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.web3j.crypto.MnemonicUtils;

import app.util3.CommonUtils;

/** Derives a seed from the wallet mnemonic. */
public final class WalletSeed {
    /**
     * A single Json instance, built once at class load and shared through this static field.
     */
    public static final Json sharedScope = CloseHelper.createScope(JsonConfig.INSTANCE);

    public static byte[] deriveSeed(Context ctx)
        throws InvalidKeyException, NoSuchAlgorithmException {
        String phrase = Wallet.getMnemonic(ctx);
        byte[] ikm = MnemonicUtils.generateSeed(phrase, "");
        byte[] salt = BackupCrypto.magic;
        CommonUtils.checkNotNull(ikm);
        return BackupCrypto.hkdfSha512(ikm, new byte[0], BackupCrypto.backupLabel);
    }
}
