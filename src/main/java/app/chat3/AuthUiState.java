/*
 * Carries one immutable value for an authentication flow in fourteen public final fields, each set
 * once by the constructor. A caller derives the next value with copy, which takes a replacement
 * for every field plus a bit mask saying, field by field, whether the source's value is kept
 * instead. equals compares all fourteen fields and hashCode folds the same fourteen in the same
 * order, so equal values hash alike. toString prints them in that order too.
 */
package app.chat3;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No field reference changes after construction; every change is a new instance, usually from
 * copy, so code holding an older instance keeps the references it had.
 */
public final class AuthUiState {
    public final AuthStep step;
    public final String mnemonic;
    public final String importInput;
    /**
     * Stored as passed, with no copy made here; equals and hashCode read the map's own entries, so
     * mutating the map after construction changes both results.
     */
    public final Map<Integer, String> verifyInputs;
    public final List<Integer> verifyIndices;
    public final String username;
    public final UsernameCheck usernameCheck;
    /**
     * ethAddress and error are the two reference fields the constructor does not pass to the null
     * check, and hashCode and toString both cope with them being null.
     */
    public final String ethAddress;
    public final boolean hasWallet;
    public final boolean loading;
    public final String error;
    public final boolean isLoggedIn;
    public final boolean inviteRequired;
    public final String inviteCode;

    public AuthUiState(AuthStep step, String mnemonic, String importInput, Map<Integer, String> verifyInputs,
                       List<Integer> verifyIndices, String username, UsernameCheck usernameCheck,
                       String ethAddress, boolean hasWallet, boolean loading, String error,
                       boolean isLoggedIn, boolean inviteRequired, String inviteCode) {
        // Eight of the ten reference arguments go through CommonUtils.checkParameterNotNull, each
        // labelled with its parameter name, before any field is assigned.
        CommonUtils.checkParameterNotNull(step, "step");
        CommonUtils.checkParameterNotNull(mnemonic, "mnemonic");
        CommonUtils.checkParameterNotNull(importInput, "importInput");
        CommonUtils.checkParameterNotNull(verifyInputs, "verifyInputs");
        CommonUtils.checkParameterNotNull(verifyIndices, "verifyIndices");
        CommonUtils.checkParameterNotNull(username, "username");
        CommonUtils.checkParameterNotNull(usernameCheck, "usernameCheck");
        CommonUtils.checkParameterNotNull(inviteCode, "inviteCode");
        this.step = step;
        this.mnemonic = mnemonic;
        this.importInput = importInput;
        this.verifyInputs = verifyInputs;
        this.verifyIndices = verifyIndices;
        this.username = username;
        this.usernameCheck = usernameCheck;
        this.ethAddress = ethAddress;
        this.hasWallet = hasWallet;
        this.loading = loading;
        this.error = error;
        this.isLoggedIn = isLoggedIn;
        this.inviteRequired = inviteRequired;
        this.inviteCode = inviteCode;
    }

    /**
     * Builds a new instance in which each field comes from source when its mask bit is set and
     * from the matching new argument when the bit is clear, so arguments whose bits are set are
     * ignored. Bits run in declaration order from 1 for step to 8192 for inviteCode: 16383 keeps
     * everything, and 16383 minus 512, that is 15871, replaces only loading. A clear bit paired
     * with null for a checked field still reaches the constructor's check.
     */
    public static AuthUiState copy(AuthUiState source, AuthStep newStep, String newMnemonic,
                                   String newImportInput, LinkedHashMap newVerifyInputs,
                                   List newVerifyIndices, String newUsername,
                                   UsernameCheck newUsernameCheck, String newEthAddress,
                                   boolean newHasWallet, boolean newLoading, String newError,
                                   boolean newIsLoggedIn, boolean newInviteRequired,
                                   String newInviteCode, int mask) {
        AuthStep step = (mask & 1) != 0 ? source.step : newStep;
        String mnemonic = (mask & 2) != 0 ? source.mnemonic : newMnemonic;
        String importInput = (mask & 4) != 0 ? source.importInput : newImportInput;
        // The map and list arrive as raw types, and whichever reference is picked goes to the
        // constructor without copying, so source and result can share one map or list.
        Map verifyInputs = (mask & 8) != 0 ? source.verifyInputs : newVerifyInputs;
        List verifyIndices = (mask & 16) != 0 ? source.verifyIndices : newVerifyIndices;
        String username = (mask & 32) != 0 ? source.username : newUsername;
        UsernameCheck usernameCheck = (mask & 64) != 0 ? source.usernameCheck : newUsernameCheck;
        String ethAddress = (mask & 128) != 0 ? source.ethAddress : newEthAddress;
        boolean hasWallet = (mask & 256) != 0 ? source.hasWallet : newHasWallet;
        boolean loading = (mask & 512) != 0 ? source.loading : newLoading;
        String error = (mask & 1024) != 0 ? source.error : newError;
        boolean isLoggedIn = (mask & 2048) != 0 ? source.isLoggedIn : newIsLoggedIn;
        boolean inviteRequired = (mask & 4096) != 0 ? source.inviteRequired : newInviteRequired;
        String inviteCode = (mask & 8192) != 0 ? source.inviteCode : newInviteCode;
        return new AuthUiState(step, mnemonic, importInput, verifyInputs, verifyIndices, username,
                usernameCheck, ethAddress, hasWallet, loading, error, isLoggedIn, inviteRequired,
                inviteCode);
    }

    /**
     * step and usernameCheck are compared with !=, so only the same object counts as equal; the
     * other reference fields use CommonUtils.equalsNullable and the booleans plain !=. The first
     * differing field ends the comparison.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthUiState)) return false;
        AuthUiState other = (AuthUiState) o;
        if (this.step != other.step) return false;
        if (!CommonUtils.equalsNullable(mnemonic, other.mnemonic)) return false;
        if (!CommonUtils.equalsNullable(importInput, other.importInput)) return false;
        if (!CommonUtils.equalsNullable(verifyInputs, other.verifyInputs)) return false;
        if (!CommonUtils.equalsNullable(verifyIndices, other.verifyIndices)) return false;
        if (!CommonUtils.equalsNullable(username, other.username)) return false;
        if (usernameCheck != other.usernameCheck) return false;
        if (!CommonUtils.equalsNullable(ethAddress, other.ethAddress)) return false;
        if (hasWallet != other.hasWallet) return false;
        if (loading != other.loading) return false;
        if (!CommonUtils.equalsNullable(error, other.error)) return false;
        if (isLoggedIn != other.isLoggedIn) return false;
        if (inviteRequired != other.inviteRequired) return false;
        if (!CommonUtils.equalsNullable(inviteCode, other.inviteCode)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The steps written out here add the field's hash to the running value and multiply by 31;
        // a null ethAddress adds 0, so hash6 of 2 gives hash7 of 62. Fields the constructor
        // checks, such as step, verifyInputs and usernameCheck, are hashed with no null guard.
        int hash = this.step.hashCode() * 31;
        int hash1 = org.bouncycastle.pqc.crypto.lms.a_2.a(mnemonic, hash, 31);
        int hash2 = org.bouncycastle.pqc.crypto.lms.a_2.a(importInput, hash1, 31);
        int hash3 = (this.verifyInputs.hashCode() + hash2) * 31;
        int hash4 = HashCombiner.addListHash(this.verifyIndices, hash3, 31);
        int hash5 = org.bouncycastle.pqc.crypto.lms.a_2.a(username, hash4, 31);
        int hash6 = (usernameCheck.hashCode() + hash5) * 31;
        String ethAddr = this.ethAddress;
        int hash7 = (hash6 + (ethAddr == null ? 0 : ethAddr.hashCode())) * 31;
        int hash8 = HashCombiner.addBooleanHash(this.hasWallet, hash7, 31);
        int hash9 = HashCombiner.addBooleanHash(loading, hash8, 31);
        String err = this.error;
        int hash10 = (hash9 + (err != null ? err.hashCode() : 0)) * 31;
        int hash11 = HashCombiner.addBooleanHash(isLoggedIn, hash10, 31);
        int hash12 = HashCombiner.addBooleanHash(inviteRequired, hash11, 31);
        // inviteCode, the last field, is added without a final multiplication, which closes the
        // chain.
        return inviteCode.hashCode() + hash12;
    }

    @Override
    public final String toString() {
        // Produces AuthUiState(step=..., mnemonic=..., ...) in declaration order; each field
        // before inviteCode goes through StringBuilder.append, which renders a null ethAddress or
        // error as the text null.
        StringBuilder sb = new StringBuilder("AuthUiState(step=");
        sb.append(step);
        sb.append(", mnemonic=");
        sb.append(mnemonic);
        sb.append(", importInput=");
        sb.append(importInput);
        sb.append(", verifyInputs=");
        sb.append(verifyInputs);
        sb.append(", verifyIndices=");
        sb.append(verifyIndices);
        sb.append(", username=");
        sb.append(username);
        sb.append(", usernameCheck=");
        sb.append(usernameCheck);
        sb.append(", ethAddress=");
        sb.append(ethAddress);
        sb.append(", hasWallet=");
        sb.append(hasWallet);
        sb.append(", loading=");
        sb.append(loading);
        sb.append(", error=");
        sb.append(error);
        sb.append(", isLoggedIn=");
        sb.append(isLoggedIn);
        sb.append(", inviteRequired=");
        sb.append(inviteRequired);
        sb.append(", inviteCode=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(sb, inviteCode, ')');
    }
}
