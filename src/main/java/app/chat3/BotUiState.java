/*
 * Holds the state of a screen that lists bots, reports on creating one, checks a username, tracks
 * saving and searches a catalog. Every change makes a new instance through copy, whose bit mask
 * says which fields keep their old values, so callers replace only what changed. equals, hashCode
 * and toString all walk the fields in constructor order. That order differs from the declaration
 * order below, and it also fixes each field's bit in the mask. bots, usernameCheck and
 * catalogQuery must be non-null; the other reference fields may be null.
 */
package app.chat3;

import app.ui3.HashCombiner;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class BotUiState {
    /**
     * Never null: checked in the constructor and again in copy.
     */
    public final List bots;
    public final boolean creating;
    public final String createdToken;
    public final String createdUsername;
    /**
     * Null when there is no error. The nullable fields error, createdToken, createdUsername and
     * catalog each add 0 to hashCode when null.
     */
    public final String error;
    public final List catalog;
    public final boolean catalogLoading;
    public final String catalogQuery;
    public final boolean loading;
    public final boolean saving;
    /**
     * equals compares this field by reference, not with areEqual.
     */
    public final UsernameCheck usernameCheck;

    /**
     * This parameter order is the canonical field order used by copy's mask and by equals,
     * hashCode and toString. It throws if bots, usernameCheck or catalogQuery is null; every other
     * value is stored as given.
     */
    public BotUiState(List bots2, boolean loading2, String error2, boolean creating2, String createdToken2, String createdUsername2, UsernameCheck usernameCheck2, boolean saving2, String catalogQuery2, List catalog2, boolean catalogLoading2) {
        Intrinsics.checkNotNullParameter(bots2, "bots");
        Intrinsics.checkNotNullParameter(usernameCheck2, "usernameCheck");
        Intrinsics.checkNotNullParameter(catalogQuery2, "catalogQuery");
        this.bots = bots2;
        this.loading = loading2;
        this.error = error2;
        this.creating = creating2;
        this.createdToken = createdToken2;
        this.createdUsername = createdUsername2;
        this.usernameCheck = usernameCheck2;
        this.saving = saving2;
        this.catalogQuery = catalogQuery2;
        this.catalog = catalog2;
        this.catalogLoading = catalogLoading2;
    }

    /**
     * Each set bit keeps the source's field instead of the argument, in constructor order: 1 bots,
     * 2 loading, 4 error, 8 creating, 16 createdToken, 32 createdUsername, 64 usernameCheck, 128
     * saving, 256 catalogQuery, 512 catalog, 1024 catalogLoading. For example, mask 2046 sets
     * every bit but 1, so the result differs from the source only in bots. Mask 0 uses every
     * argument. Arguments for kept fields are ignored.
     */
    public static BotUiState copy(BotUiState botUiState, List bots2, boolean loading2, String error2, boolean creating2, String createdToken2, String createdUsername2, UsernameCheck usernameCheck2, boolean saving2, String catalogQuery2, List catalog2, boolean catalogLoading2, int mask) {
        List newBots;
        if ((mask & 1) != 0) {
            newBots = botUiState.bots;
        } else {
            newBots = bots2;
        }
        boolean newLoading;
        if ((mask & 2) != 0) {
            newLoading = botUiState.loading;
        } else {
            newLoading = loading2;
        }
        String newError;
        if ((mask & 4) != 0) {
            newError = botUiState.error;
        } else {
            newError = error2;
        }
        boolean newCreating;
        if ((mask & 8) != 0) {
            newCreating = botUiState.creating;
        } else {
            newCreating = creating2;
        }
        String newCreatedToken;
        if ((mask & 16) != 0) {
            newCreatedToken = botUiState.createdToken;
        } else {
            newCreatedToken = createdToken2;
        }
        String newCreatedUsername;
        if ((mask & 32) != 0) {
            newCreatedUsername = botUiState.createdUsername;
        } else {
            newCreatedUsername = createdUsername2;
        }
        UsernameCheck newUsernameCheck;
        if ((mask & 64) != 0) {
            newUsernameCheck = botUiState.usernameCheck;
        } else {
            newUsernameCheck = usernameCheck2;
        }
        boolean newSaving;
        if ((mask & 128) != 0) {
            newSaving = botUiState.saving;
        } else {
            newSaving = saving2;
        }
        String newCatalogQuery;
        if ((mask & 256) != 0) {
            newCatalogQuery = botUiState.catalogQuery;
        } else {
            newCatalogQuery = catalogQuery2;
        }
        List newCatalog;
        if ((mask & 512) != 0) {
            newCatalog = botUiState.catalog;
        } else {
            newCatalog = catalog2;
        }
        boolean newCatalogLoading;
        if ((mask & 1024) != 0) {
            newCatalogLoading = botUiState.catalogLoading;
        } else {
            newCatalogLoading = catalogLoading2;
        }
        // Dereferences the source so that a null source fails here, even when a mask of 0 means no
        // field of it was read.
        botUiState.getClass();
        // Checks the values actually chosen, so whichever side supplies these three fields must
        // give a non-null value.
        Intrinsics.checkNotNullParameter(newBots, "bots");
        Intrinsics.checkNotNullParameter(newUsernameCheck, "usernameCheck");
        Intrinsics.checkNotNullParameter(newCatalogQuery, "catalogQuery");
        return new BotUiState(newBots, newLoading, newError, newCreating, newCreatedToken, newCreatedUsername, newUsernameCheck, newSaving, newCatalogQuery, newCatalog, newCatalogLoading);
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference short-circuits before the field-by-field comparison.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BotUiState)) {
            return false;
        }
        BotUiState other = (BotUiState) obj;

        // Lists compare with their own equals, so two states holding equal but distinct lists are
        // equal.
        return Intrinsics.areEqual(this.bots, other.bots) && this.loading == other.loading && Intrinsics.areEqual(this.error, other.error) && this.creating == other.creating && Intrinsics.areEqual(this.createdToken, other.createdToken) && Intrinsics.areEqual(this.createdUsername, other.createdUsername) && this.usernameCheck == other.usernameCheck && this.saving == other.saving && Intrinsics.areEqual(this.catalogQuery, other.catalogQuery) && Intrinsics.areEqual(this.catalog, other.catalog) && this.catalogLoading == other.catalogLoading;
    }

    @Override
    public final int hashCode() {
        // Folds each field into a running total and multiplies by 31 between fields, in
        // constructor order. A null field adds 0, which agrees with equals treating two nulls as
        // equal.
        int hashCode = this.bots.hashCode() * 31;
        int combined = HashCombiner.combineBoolean(this.loading, hashCode, 31);
        String str = this.error;
        int hashCode2 = (combined + (str == null ? 0 : str.hashCode())) * 31;
        int combined2 = HashCombiner.combineBoolean(this.creating, hashCode2, 31);
        String str2 = this.createdToken;
        int hashCode3 = (combined2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.createdUsername;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        // usernameCheck is guaranteed non-null by the constructor, so its hashCode is called
        // directly.
        int hashCode5 = (this.usernameCheck.hashCode() + hashCode4) * 31;
        int combined3 = HashCombiner.combineBoolean(this.saving, hashCode5, 31);
        int hashCode6 = org.bouncycastle.pqc.crypto.lms.a_2.a(this.catalogQuery, combined3, 31);
        List list = this.catalog;
        int hashCode7 = (hashCode6 + (list != null ? list.hashCode() : 0)) * 31;
        // The last field is added without a further multiply, which ends the chain.
        return Boolean.hashCode(this.catalogLoading) + hashCode7;
    }

    @Override
    public final String toString() {
        // Yields BotUiState(bots=..., loading=..., ..., catalogLoading=...) with the fields in
        // constructor order.
        StringBuilder sb = new StringBuilder("BotUiState(bots=");
        sb.append((Object) this.bots);
        sb.append(", loading=");
        sb.append(this.loading);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", creating=");
        sb.append(this.creating);
        sb.append(", createdToken=");
        sb.append((Object) this.createdToken);
        sb.append(", createdUsername=");
        sb.append((Object) this.createdUsername);
        sb.append(", usernameCheck=");
        sb.append((Object) this.usernameCheck);
        sb.append(", saving=");
        sb.append(this.saving);
        sb.append(", catalogQuery=");
        sb.append(this.catalogQuery);
        sb.append(", catalog=");
        sb.append((Object) this.catalog);
        sb.append(", catalogLoading=");
        return HashCombiner.appendAndClose(sb, this.catalogLoading, ')');
    }
}
