/*
 * Builds a table when the class loads that turns a position in EncryptionMode.values() into a case
 * number for a switch.
 */
package app.deadman;

import app.encryption.EncryptionMode;

public abstract class EncryptionModeSwitchMap {

    // Switch table indexed by ordinal.
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table is sized to the number of EncryptionMode constants, and any slot left unset
        // stays 0.
        int[] iArr = new int[EncryptionMode.values().length];
        // Each block writes slot k as k+1, so positions 0 to 5 map to cases 1 to 6. A
        // NoSuchFieldError while reading EncryptionMode.ENCRYPTING skips that slot and leaves it 0
        // instead of failing class loading.
        try {
            EncryptionMode mode = EncryptionMode.ENCRYPTING;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EncryptionMode mode = EncryptionMode.ENCRYPTING;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            EncryptionMode mode = EncryptionMode.ENCRYPTING;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            EncryptionMode mode = EncryptionMode.ENCRYPTING;
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            EncryptionMode mode = EncryptionMode.ENCRYPTING;
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            EncryptionMode mode = EncryptionMode.ENCRYPTING;
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
