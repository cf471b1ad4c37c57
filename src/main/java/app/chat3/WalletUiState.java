/*
 * Immutable snapshot of the wallet screen: account address, token balances and total USD value,
 * transaction history, a name map, load and error flags, the send form with its pending and
 * last-result fields, the add-token form and a revoke operation's state. Screens read it through
 * getters, some under the wallet UI's own names such as getTransactions and getSheetOpen. Changes
 * come from copy, which picks each field from the old state or a passed value by bit mask. unitsOf
 * derives amounts from the assets, and toUnits from a typed string via a modified copy handed to
 * SendViewModel.parseAmount.
 */
package app.chat3;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui3.HashCombiner;
import app.wallet3.KeyPairHolder;
import app.wallet3.WalletTx;
import kotlin.jvm.internal.Intrinsics;

/** The wallet screen: balances, history, send/add-token forms, revoke op. */
public final class WalletUiState {
    public final String address;
    /**
     * Null until the balances are loaded; unitsOf then answers null for every token.
     */
    public final List<WalletAsset> assets;
    /**
     * May be null; equals and hashCode treat null as a value of its own.
     */
    public final BigDecimal totalUsd;
    /**
     * Null until loaded; getTransactions replaces null with an empty list.
     */
    public final List<WalletTx> history;
    public final Map<String, String> names;
    public final boolean loading;
    public final String error;
    public final boolean historyFailed;
    public final boolean showSend;
    /**
     * sendToken, sendTo, sendAmount and addTokenAddr are required non-null by the constructor.
     */
    public final KeyPairHolder sendToken;
    public final String sendTo;
    public final String sendAmount;
    public final boolean sendRiskAccepted;
    public final boolean sendPending;
    /**
     * lastTxHash and lastTxError feed getRevealed, the hash taking precedence.
     */
    public final String lastTxHash;
    public final String lastTxError;
    public final boolean showAddToken;
    public final String addTokenAddr;
    public final boolean addTokenPending;
    public final boolean addTokenFailed;
    public final boolean revokePending;
    /**
     * May be null, and a null adds 0 to the hash.
     */
    public final ItemReaction revokeResult;
    /** The send is waiting for the user's yes in the confirm dialog. */
    public final boolean confirming;

    /**
     * Only address, names, sendToken, sendTo, sendAmount and addTokenAddr are checked for null;
     * the lists, totalUsd, error, the last-transaction fields and revokeResult may be null.
     */
    public WalletUiState(String address, List assets, BigDecimal totalUsd, List history, Map names, boolean loading,
            String error, boolean historyFailed, boolean showSend, KeyPairHolder sendToken, String sendTo,
            String sendAmount, boolean sendRiskAccepted, boolean sendPending, String lastTxHash, String lastTxError,
            boolean showAddToken, String addTokenAddr, boolean addTokenPending, boolean addTokenFailed,
            boolean revokePending, ItemReaction revokeResult, boolean confirming) {
        super();
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(names, "names");
        Intrinsics.checkNotNullParameter(sendToken, "sendToken");
        Intrinsics.checkNotNullParameter(sendTo, "sendTo");
        Intrinsics.checkNotNullParameter(sendAmount, "sendAmount");
        Intrinsics.checkNotNullParameter(addTokenAddr, "addTokenAddr");
        this.address = address;
        this.assets = assets;
        this.totalUsd = totalUsd;
        this.history = history;
        this.names = names;
        this.loading = loading;
        this.error = error;
        this.historyFailed = historyFailed;
        this.showSend = showSend;
        this.sendToken = sendToken;
        this.sendTo = sendTo;
        this.sendAmount = sendAmount;
        this.sendRiskAccepted = sendRiskAccepted;
        this.sendPending = sendPending;
        this.lastTxHash = lastTxHash;
        this.lastTxError = lastTxError;
        this.showAddToken = showAddToken;
        this.addTokenAddr = addTokenAddr;
        this.addTokenPending = addTokenPending;
        this.addTokenFailed = addTokenFailed;
        this.revokePending = revokePending;
        this.revokeResult = revokeResult;
        this.confirming = confirming;
    }

    /**
     * Shorter form that starts confirming as false.
     */
    public WalletUiState(String address, List assets, BigDecimal totalUsd, List history, Map names, boolean loading,
            String error, boolean historyFailed, boolean showSend, KeyPairHolder sendToken, String sendTo,
            String sendAmount, boolean sendRiskAccepted, boolean sendPending, String lastTxHash, String lastTxError,
            boolean showAddToken, String addTokenAddr, boolean addTokenPending, boolean addTokenFailed,
            boolean revokePending, ItemReaction revokeResult) {
        this(address, assets, totalUsd, history, names, loading, error, historyFailed, showSend, sendToken, sendTo,
                sendAmount, sendRiskAccepted, sendPending, lastTxHash, lastTxError, showAddToken, addTokenAddr,
                addTokenPending, addTokenFailed, revokePending, revokeResult, false);
    }

    /**
     * Copies the state; every bit set in {@code mask} keeps the current value of that field.
     * The address is never passed in, so bit 1 has to be set to keep it.
     */
    public static WalletUiState copy(WalletUiState state, ArrayList assets, BigDecimal totalUsd, List history,
            Map names, boolean loading, String error, boolean historyFailed, boolean showSend,
            KeyPairHolder sendToken, String sendTo, String sendAmount, boolean sendRiskAccepted, boolean sendPending,
            String lastTxHash, String lastTxError, boolean showAddToken, String addTokenAddr,
            boolean addTokenPending, boolean addTokenFailed, boolean revokePending, ItemReaction revokeResult,
            int mask) {
        // Mask bits run in field order from 1 for address up to 0x200000 for revokeResult: 2
        // assets, 4 totalUsd, 8 history, 0x10 names, 0x20 loading, 0x40 error, 0x80 historyFailed,
        // 0x100 showSend, 0x200 sendToken, 0x400 sendTo, 0x800 sendAmount, 0x1000
        // sendRiskAccepted, 0x2000 sendPending, 0x4000 lastTxHash, 0x8000 lastTxError, 0x10000
        // showAddToken, 0x20000 addTokenAddr, 0x40000 addTokenPending, 0x80000 addTokenFailed,
        // 0x100000 revokePending.
        String newAddress;
        if ((mask & 1) != 0) {
            newAddress = state.address;
        } else {
            newAddress = null;
        }
        // For example, mask 0x3FFFFD keeps everything except assets, so only the assets argument
        // is read. That argument is typed ArrayList, so a caller must pass an ArrayList or null.
        List newAssets = (mask & 2) != 0 ? state.assets : assets;
        BigDecimal newTotalUsd = (mask & 4) != 0 ? state.totalUsd : totalUsd;
        List newHistory = (mask & 8) != 0 ? state.history : history;
        Map newNames;
        if ((mask & 0x10) != 0) {
            newNames = state.names;
        } else {
            newNames = names;
        }
        boolean newLoading = (mask & 0x20) != 0 ? state.loading : loading;
        String newError = (mask & 0x40) != 0 ? state.error : error;
        boolean newHistoryFailed = (mask & 0x80) != 0 ? state.historyFailed : historyFailed;
        boolean newShowSend = (mask & 0x100) != 0 ? state.showSend : showSend;
        KeyPairHolder newSendToken;
        if ((mask & 0x200) != 0) {
            newSendToken = state.sendToken;
        } else {
            newSendToken = sendToken;
        }
        String newSendTo;
        if ((mask & 0x400) != 0) {
            newSendTo = state.sendTo;
        } else {
            newSendTo = sendTo;
        }
        String newSendAmount;
        if ((mask & 0x800) != 0) {
            newSendAmount = state.sendAmount;
        } else {
            newSendAmount = sendAmount;
        }
        // Some boolean parameters are overwritten in place instead of going through a local; the
        // effect is the same.
        if ((mask & 0x1000) != 0) {
            sendRiskAccepted = state.sendRiskAccepted;
        }
        boolean newSendPending = (mask & 0x2000) != 0 ? state.sendPending : sendPending;
        String newLastTxHash;
        if ((mask & 0x4000) != 0) {
            newLastTxHash = state.lastTxHash;
        } else {
            newLastTxHash = lastTxHash;
        }
        String newLastTxError;
        if ((mask & 0x8000) != 0) {
            newLastTxError = state.lastTxError;
        } else {
            newLastTxError = lastTxError;
        }
        if ((mask & 0x10000) != 0) {
            showAddToken = state.showAddToken;
        }
        String newAddTokenAddr;
        if ((mask & 0x20000) != 0) {
            newAddTokenAddr = state.addTokenAddr;
        } else {
            newAddTokenAddr = addTokenAddr;
        }
        if ((mask & 0x40000) != 0) {
            addTokenPending = state.addTokenPending;
        }
        if ((mask & 0x80000) != 0) {
            addTokenFailed = state.addTokenFailed;
        }
        if ((mask & 0x100000) != 0) {
            revokePending = state.revokePending;
        }
        ItemReaction newRevokeResult = (mask & 0x200000) != 0 ? state.revokeResult : revokeResult;
        // Null checks run on the chosen values, so a null argument whose bit is set is ignored,
        // while one whose bit is clear is rejected here.
        Intrinsics.checkNotNullParameter(newAddress, "address");
        Intrinsics.checkNotNullParameter(newNames, "names");
        Intrinsics.checkNotNullParameter(newSendToken, "sendToken");
        Intrinsics.checkNotNullParameter(newSendTo, "sendTo");
        Intrinsics.checkNotNullParameter(newSendAmount, "sendAmount");
        Intrinsics.checkNotNullParameter(newAddTokenAddr, "addTokenAddr");
        // confirming has no mask bit and no parameter, so every copy carries the old state's value
        // over.
        return new WalletUiState(newAddress, newAssets, newTotalUsd, newHistory, newNames, newLoading, newError,
                newHistoryFailed, newShowSend, newSendToken, newSendTo, newSendAmount, sendRiskAccepted,
                newSendPending, newLastTxHash, newLastTxError, showAddToken, newAddTokenAddr, addTokenPending,
                addTokenFailed, revokePending, newRevokeResult, state.confirming);
    }

    /** Units held of the given token, or null when the assets are not loaded or the token is not among them. */
    public final BigInteger unitsOf(KeyPairHolder t) {
        Intrinsics.checkNotNullParameter(t, "t");
        BigInteger units = null;
        List assets = this.assets;
        // With no assets loaded, the result is null.
        if (assets != null) {
            Iterator iterator = assets.iterator();
            Object found;
            // Linear scan for the first asset whose token id equals t's id. Ids are compared with
            // Intrinsics.areEqual, so two null ids also match. When the iterator runs out, found
            // is null and so is the result.
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
            } while (!Intrinsics.areEqual(((WalletAsset) found).token.getId(), t.getId()));
            WalletAsset asset = (WalletAsset) found;
            if (asset != null) {
                units = asset.units;
            }
            return units;
        }
        return units;
    }

    /**
     * Plain accessors. No getter is offered for sendToken, sendTo, sendRiskAccepted, lastTxError,
     * addTokenAddr, addTokenPending, addTokenFailed or confirming; those fields are public.
     */
    public final String getAddress() {
        return address;
    }

    public final List<WalletAsset> getAssets() {
        return assets;
    }

    public final List<WalletTx> getHistory() {
        return history;
    }

    public final Map<String, String> getNames() {
        return names;
    }

    public final boolean getLoading() {
        return loading;
    }

    public final String getError() {
        return error;
    }

    public final boolean getHistoryFailed() {
        return historyFailed;
    }

    public final String getLastTxHash() {
        return lastTxHash;
    }

    public final boolean getRevokePending() {
        return revokePending;
    }

    public final ItemReaction getRevokeResult() {
        return revokeResult;
    }

    public final boolean getShowAddToken() {
        return showAddToken;
    }

    public final boolean getShowSend() {
        return showSend;
    }

    public final BigDecimal getTotalUsd() {
        return totalUsd;
    }

    /** The wallet screen's names for the fields: history (empty until loaded), the send sheet, its amount and pending send. */
    public final List<WalletTx> getTransactions() {
        return history != null ? history : Collections.emptyList();
    }

    public final boolean getSheetOpen() {
        return showSend;
    }

    public final boolean getSending() {
        return sendPending;
    }

    public final String getAmount() {
        return sendAmount;
    }

    /**
     * What the copy dialog shows: the last transaction's hash, else the last send's error; nothing while the send
     * dialog is open, which shows them itself.
     */
    public final String getRevealed() {
        // Trace: showSend true gives null. Otherwise, with lastTxHash null and lastTxError set,
        // the error is returned, and with both null the result is null.
        return showSend ? null : lastTxHash != null ? lastTxHash : lastTxError;
    }

    /** The typed amount in the send token's smallest unit, or null (the rules of SendViewModel.parseAmount). */
    public final BigInteger toUnits(String amount) {
        // Mask 0x3FF7FF sets every bit from 1 to 0x200000 except 0x800, so the copy keeps every
        // field of this state, confirming included, and replaces only sendAmount with amount. The
        // other arguments are ignored, and because address keeps its bit, the copy's null check
        // passes.
        return SendViewModel.parseAmount(copy(this, null, null, null, null, false, null, false, false, null, null, amount,
                false, false, null, null, false, null, false, false, false, null, 0x3FF7FF));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WalletUiState)) {
            return false;
        }
        WalletUiState other = (WalletUiState) o;
        // All 23 fields take part, confirming included, in the same order hashCode folds them.
        if (!Intrinsics.areEqual(address, other.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(assets, other.assets)) {
            return false;
        }
        if (!Intrinsics.areEqual(totalUsd, other.totalUsd)) {
            return false;
        }
        if (!Intrinsics.areEqual(history, other.history)) {
            return false;
        }
        if (!Intrinsics.areEqual(names, other.names)) {
            return false;
        }
        if (loading != other.loading) {
            return false;
        }
        if (!Intrinsics.areEqual(error, other.error)) {
            return false;
        }
        if (historyFailed != other.historyFailed) {
            return false;
        }
        if (showSend != other.showSend) {
            return false;
        }
        if (!Intrinsics.areEqual(sendToken, other.sendToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(sendTo, other.sendTo)) {
            return false;
        }
        if (!Intrinsics.areEqual(sendAmount, other.sendAmount)) {
            return false;
        }
        if (sendRiskAccepted != other.sendRiskAccepted) {
            return false;
        }
        if (sendPending != other.sendPending) {
            return false;
        }
        if (!Intrinsics.areEqual(lastTxHash, other.lastTxHash)) {
            return false;
        }
        if (!Intrinsics.areEqual(lastTxError, other.lastTxError)) {
            return false;
        }
        if (showAddToken != other.showAddToken) {
            return false;
        }
        if (!Intrinsics.areEqual(addTokenAddr, other.addTokenAddr)) {
            return false;
        }
        if (addTokenPending != other.addTokenPending) {
            return false;
        }
        if (addTokenFailed != other.addTokenFailed) {
            return false;
        }
        if (revokePending != other.revokePending) {
            return false;
        }
        if (!Intrinsics.areEqual(revokeResult, other.revokeResult)) {
            return false;
        }
        if (confirming != other.confirming) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // address is non-null by construction, so its hash is taken directly. Each nullable field
        // adds 0 when null, and the running value is multiplied by 31 between fields.
        int result = this.address.hashCode() * 31;
        int zero = 0;
        List assets = this.assets;
        int h1 = (result + (assets == null ? 0 : assets.hashCode())) * 31;
        BigDecimal totalUsd = this.totalUsd;
        int h2 = (h1 + (totalUsd == null ? 0 : totalUsd.hashCode())) * 31;
        List history = this.history;
        int h3 = (h2 + (history == null ? 0 : history.hashCode())) * 31;
        int h4 = (this.names.hashCode() + h3) * 31;
        int h5 = HashCombiner.combineBoolean(loading, h4, 31);
        String error = this.error;
        int h6 = (h5 + (error == null ? 0 : error.hashCode())) * 31;
        int h7 = HashCombiner.combineBoolean(historyFailed, h6, 31);
        int h8 = HashCombiner.combineBoolean(this.showSend, h7, 31);
        int h9 = (sendToken.hashCode() + h8) * 31;
        int h10 = (sendTo.hashCode() + h9) * 31;
        int h11 = (sendAmount.hashCode() + h10) * 31;
        int h12 = HashCombiner.combineBoolean(sendRiskAccepted, h11, 31);
        int h13 = HashCombiner.combineBoolean(sendPending, h12, 31);
        String lastTxHash = this.lastTxHash;
        int h14 = (h13 + (lastTxHash == null ? 0 : lastTxHash.hashCode())) * 31;
        String lastTxError = this.lastTxError;
        int h15 = (h14 + (lastTxError == null ? 0 : lastTxError.hashCode())) * 31;
        int h16 = HashCombiner.combineBoolean(showAddToken, h15, 31);
        int h17 = (addTokenAddr.hashCode() + h16) * 31;
        int h18 = HashCombiner.combineBoolean(addTokenPending, h17, 31);
        int h19 = HashCombiner.combineBoolean(addTokenFailed, h18, 31);
        int h20 = HashCombiner.combineBoolean(revokePending, h19, 31);
        ItemReaction revokeResult = this.revokeResult;
        // confirming is added last, as 1 or 0, after a final multiplication by 31; zero is what a
        // null revokeResult contributes.
        return (h20 + (revokeResult != null ? revokeResult.hashCode() : zero)) * 31 + (confirming ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Prints all 23 fields in declaration order, with a null field shown as null.
        return "WalletUiState(address=" + address + ", assets=" + assets + ", totalUsd=" + totalUsd + ", history="
                + history + ", names=" + names + ", loading=" + loading + ", error=" + error + ", historyFailed="
                + historyFailed + ", showSend=" + showSend + ", sendToken=" + sendToken + ", sendTo=" + sendTo
                + ", sendAmount=" + sendAmount + ", sendRiskAccepted=" + sendRiskAccepted + ", sendPending="
                + sendPending + ", lastTxHash=" + lastTxHash + ", lastTxError=" + lastTxError + ", showAddToken="
                + showAddToken + ", addTokenAddr=" + addTokenAddr + ", addTokenPending=" + addTokenPending
                + ", addTokenFailed=" + addTokenFailed + ", revokePending=" + revokePending + ", revokeResult="
                + revokeResult + ", confirming=" + confirming + ")";
    }
}
