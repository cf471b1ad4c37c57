/*
 * Drives a wallet screen from one MutableStateFlow of WalletUiState. The constructor seeds it with
 * the repository's address and ETH as token, then calls loadAccountState, which updates the state
 * and launches WalletBalanceLoader. The state changes written here read the current value, build a
 * masked copy and retry compareAndSet until no other writer got in between. UI callbacks either
 * rewrite the state here or hand off to WalletSendFlowKt, while the static parseAmount and
 * resolveRecipient check the typed amount and recipient against a given state.
 */
package app.chat3;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.chat2.WalletRepo;
import app.core.ComposeHelpers;
import app.core.ResultBase;
import app.text.StringUtils;
import app.text.StringUtils2;
import app.util3.CommonUtils;
import app.wallet3.KeyPairHolder;
import app.wallet3.PaymentRequestsKt;
import app.wallet3.TokenRegistry;
import app.wallet3.WalletTx;

import com.bratenor.messenger.data.AppDatabase;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import collections.CollectionUtils;
import collections.CollectionUtils2;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SendViewModel extends ViewModel {
    public static final SendViewModelCompanion Companion = new SendViewModelCompanion();
    public final WalletRepo repository;
    public final AppDatabase database;
    /**
     * state names the very same flow object as mutableState, so anything collecting state sees
     * every update made through mutableState.
     */
    public final MutableStateFlow<WalletUiState> mutableState;
    public final MutableStateFlow<WalletUiState> state;

    /**
     * The initial state holds the repository's address, an empty list, an empty map,
     * TokenRegistry.ETH and empty strings. loadAccountState runs last because it updates
     * mutableState, which must already be assigned.
     */
    public SendViewModel(Context context) {
        repository = new WalletRepo(context);
        database = AppDatabase.getInstance(context);
        mutableState = StateFlowKt.MutableStateFlow(new WalletUiState(
                repository.getAddress(), EmptyList.INSTANCE, null, null, MapsKt.emptyMap(),
                false, null, false, false,
                TokenRegistry.ETH, "", "", false,
                false, null, null, false, "", false, false, false, null));
        state = mutableState;
        loadAccountState();
    }

    /**
     * Swaps in a copy of the current state built with the fixed mask 4128767, passing null or
     * false for the other arguments. The do-while repeats until compareAndSet succeeds, so a
     * concurrent update is not overwritten by a copy of an older value.
     */
    public final void reset() {
        MutableStateFlow flow;
        Object value;
        do {
            flow = mutableState;
        } while (!flow.compareAndSet(value = flow.getValue(),
                WalletUiState.copy((WalletUiState) value, null, null, null, null, false, null,
                        false, false, null, null, null, false, false, null, null,
                        false, null, false, false, false, null, 4128767)));
    }

    /**
     * A given token is used as is. For null, the token of the first entry in assets is used, with
     * TokenRegistry.ETH as the fallback when assets is null or yields no token. The choice is made
     * inside the retry loop, so a failed compareAndSet recomputes it from the fresh state. The
     * copy then passes true, the chosen token and two empty strings under mask 4137215.
     */
    public final void setToken(KeyPairHolder token) {
        MutableStateFlow flow;
        Object old;
        WalletUiState current;
        KeyPairHolder newToken;
        do {
            flow = mutableState;
            Object value;
            old = value = flow.getValue();
            current = (WalletUiState) value;
            if (token == null) {
                List assets = current.assets;
                WalletAsset asset;
                if (assets != null && (asset = (WalletAsset) CollectionUtils2.first(assets)) != null) {
                    newToken = asset.token;
                } else {
                    newToken = null;
                }
                if (newToken == null) {
                    newToken = TokenRegistry.ETH;
                }
            } else {
                newToken = token;
            }
        } while (!flow.compareAndSet(old,
                WalletUiState.copy(current, null, null, null, null, false, null,
                        false, true, newToken, "", "", false, false,
                        null, null, false, null, false, false, false, null, 4137215)));
    }

    /**
     * The state is updated with mask 4194207 and a true argument before WalletBalanceLoader is
     * launched on the view model scope, so the update is in place before loading starts.
     */
    public final void loadAccountState() {
        MutableStateFlow flow;
        Object value;
        do {
            flow = mutableState;
        } while (!flow.compareAndSet(value = flow.getValue(),
                WalletUiState.copy((WalletUiState) value, null, null, null, null, true, null,
                        false, false, null, null, null, false, false, null, null,
                        false, null, false, false, false, null, 4194207)));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), sg.l0_2.b, CoroutineStart.DEFAULT,
                new WalletBalanceLoader(this, null));
    }

    /** The wallet screen's refresh button: balances and history load again. */
    public final void refresh() {
        loadAccountState();
    }

    /** Tapping an asset opens the send sheet for its token. */
    public final void startSend(WalletAsset asset) {
        setToken(asset.token);
    }

    /** The wallet screen's Send button: the send form for the first asset's token. */
    public final void openSend() {
        setToken(null);
    }

    /**
     * Delegates to startSend, so a click and a direct call set the asset's token the same way.
     */
    public final void onAssetClick(WalletAsset asset) {
        startSend(asset);
    }

    /** The Revoke button: the messaging key is revoked on-chain; the outcome lands in revokeResult. */
    public final void revokeKey() {
        WalletSendFlowKt.revoke(this);
    }

    /** Tapping a transaction shows its hash, to copy. */
    public final void openTx(WalletTx tx) {
        WalletSendFlowKt.reveal(this, tx.hash);
    }

    /**
     * Passes null to WalletSendFlowKt.reveal, where openTx passes a transaction hash.
     */
    public final void hideRevealed() {
        WalletSendFlowKt.reveal(this, null);
    }

    public final void closeSheet() {
        WalletSendFlowKt.closeSend(this);
    }

    /**
     * Passes false to WalletSendFlowKt.askConfirm, where send passes true.
     */
    public final void dismissConfirm() {
        WalletSendFlowKt.askConfirm(this, false);
    }

    /** The address the send goes to: the typed recipient when it is an EVM address, else null. */
    public final String sendRequest(WalletUiState st) {
        return TokenRegistry.isEvmAddress(st.sendTo) ? st.sendTo : null;
    }

    /** The least gas the transfer takes: 21,000 for ETH, 60,000 for a token contract (WalletRepo's limits). */
    public final BigInteger estimateFee(WalletUiState st) {
        return BigInteger.valueOf(st.sendToken.address == null ? 21000L : 60000L);
    }

    /**
     * The send sheet's OK: a recipient and an amount ask for confirmation; without either nothing is
     * sent and the reason is shown.
     */
    public final void send(WalletUiState st, String request, BigInteger amount, BigInteger fee) {
        // The recipient is checked before the amount, so when both are missing only Invalid
        // recipient is reported.
        if (request == null) {
            WalletSendFlowKt.fail(this, "Invalid recipient");
        } else if (amount == null) {
            WalletSendFlowKt.fail(this, "Invalid amount");
        } else {
            WalletSendFlowKt.askConfirm(this, true);
        }
    }

    /** The confirm dialog's text: amount, token, recipient, and the known address it looks like, if any. */
    public final String confirmText(WalletUiState st) {
        // When toUnits gives null, the raw typed text is shown in place of a formatted amount.
        BigInteger units = st.toUnits(st.sendAmount);
        String amount = units != null ? PaymentRequestsKt.formatUnits(units, st.sendToken.decimals, 6) : st.sendAmount;
        String text = amount + " " + st.sendToken.symbol + " \u2192 " + st.sendTo;
        // Only a LooksLike result adds a line; null and EmptyValue leave just the amount, symbol
        // and recipient.
        ResultBase risk = resolveRecipient(st);
        if (risk instanceof LooksLike) {
            text += "\nLooks like " + ((LooksLike) risk).name + " (" + ((LooksLike) risk).address + ")";
        }
        return text;
    }

    /** The confirm dialog's OK: signs and sends the transfer. */
    public final void confirmSend(WalletUiState st) {
        WalletSendFlowKt.broadcast(this, st);
    }

    /**
     * Trims the text with StringUtils.trim and turns commas into dots, then requires a value above
     * zero with no more fraction digits than the token's decimals. It returns the amount in base
     * units, or null. With 18 decimals, 1,5 becomes 1.5 and then 1500000000000000000; with 6
     * decimals, 0.1234567 has scale 7 and gives null, as do 0, -1 and .5.
     */
    public static BigInteger parseAmount(WalletUiState s) {
        CommonUtils.checkParameterNotNull(s, "s");
        int decimals = s.sendToken.decimals;
        String sendAmount = s.sendAmount;
        CommonUtils.checkParameterNotNull(sendAmount, "text");
        String normalized = StringUtils.replaceChar(StringUtils.trim(sendAmount).toString(), ',', '.');
        // The anchors and the required leading digits reject signs, exponents, a bare .5 and a
        // trailing dot such as 1.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
        CommonUtils.checkNotNullWithSuffix(pattern, "compile(...)");
        boolean matches = pattern.matcher(normalized).matches();
        BigInteger result = null;
        if (matches) {
            BigDecimal decimal = new BigDecimal(normalized);
            if (decimal.signum() > 0 && decimal.scale() <= decimals) {
                // scale is at most decimals here, so moving the point right leaves no fraction
                // digits and toBigIntegerExact cannot throw.
                result = decimal.movePointRight(decimals).toBigIntegerExact();
            }
        }
        return result;
    }

    /**
     * Returns null when sendTo is not an EVM address or no lookalike turns up, EmptyValue when
     * sendTo is the wallet's own address ignoring case, and otherwise a LooksLike for the
     * resembling known address. Known addresses come from history counterparties, then names keys,
     * then the own address. Only EVM addresses are kept, and duplicates are dropped
     * case-insensitively, with the first spelling kept.
     */
    public static ResultBase resolveRecipient(WalletUiState s) {
        CommonUtils.checkParameterNotNull(s, "s");
        KeyPairHolder eth = TokenRegistry.ETH;
        String sendTo = s.sendTo;
        if (!TokenRegistry.isEvmAddress(sendTo)) {
            return null;
        }
        String address = s.address;
        if (StringUtils.equalsIgnoreCase(sendTo, address, true)) {
            return EmptyValue.INSTANCE;
        }
        Collection collection = (Collection) ComposeHelpers.singletonListOf(address);
        Map names = s.names;
        ArrayList plusNames = CollectionUtils2.plus((Iterable) names.keySet(), collection);
        List history = s.history;
        Iterable iterable;
        // With history still null, only the names keys and the own address are candidates.
        if (history != null) {
            Iterable iterable1 = (Iterable) history;
            ArrayList counterparties = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable1, 10));
            iterable = counterparties;
            for (Object txObj : iterable1) {
                WalletTx tx = (WalletTx) txObj;
                counterparties.add(tx.counterparty);
            }
        } else {
            iterable = EmptyList.INSTANCE;
        }
        ArrayList combined = CollectionUtils2.plus(iterable, plusNames);
        ArrayList evmCandidates = new ArrayList<>();
        for (Object item : combined) {
            Object item1;
            Object item2 = item1 = item;
            if (TokenRegistry.isEvmAddress((String) item1)) {
                evmCandidates.add(item2);
            }
        }
        HashSet seen = new HashSet<>();
        ArrayList unique = new ArrayList<>();
        for (Object item : evmCandidates) {
            Object item1;
            Object item2 = item1 = item;
            String lowerCandidate = ((String) item1).toLowerCase(Locale.ROOT);
            CommonUtils.checkNotNullWithSuffix(lowerCandidate, "toLowerCase(...)");
            if (seen.add(lowerCandidate)) {
                unique.add(item2);
            }
        }
        // Look for a known address that differs from the recipient but shares its first and last four hex digits.
        Object candidate = null;
        Iterator iterator = unique.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Running out of candidates leaves candidate null, which becomes the null result
                // below.
                candidate = null;
                break;
            }
            candidate = iterator.next();
            String known = (String) candidate;
            KeyPairHolder eth2 = TokenRegistry.ETH;
            CommonUtils.checkParameterNotNull(known, "known");
            Locale locale = Locale.ROOT;
            String lowerSendTo = sendTo.toLowerCase(locale);
            CommonUtils.checkNotNullWithSuffix(lowerSendTo, "toLowerCase(...)");
            String sendHex = StringUtils.ensurePrefix("0x", lowerSendTo).substring(2);
            String lowerKnown = known.toLowerCase(locale);
            CommonUtils.checkNotNullWithSuffix(lowerKnown, "toLowerCase(...)");
            String knownHex = StringUtils.ensurePrefix("0x", lowerKnown).substring(2);
            // Candidates whose hex part is not 40 characters, or equals the recipient's, are
            // skipped, so the recipient is never reported as its own lookalike. For 0xABCD…1234
            // against 0xabcd…1234 with different middles, the lowercased first four, abcd, and
            // last four, 1234, match, and the loop stops there.
            if (sendHex.length() != 40 || knownHex.length() != 40
                    || CommonUtils.equalsNullable(sendHex, knownHex)) {
                continue;
            }
            if (CommonUtils.equalsNullable(StringUtils2.take(4, sendHex), StringUtils2.take(4, knownHex))
                    && CommonUtils.equalsNullable(StringUtils2.takeLast(4, sendHex), StringUtils2.takeLast(4, knownHex))) {
                break;
            }
        }
        String found = (String) candidate;
        if (found == null) {
            return null;
        }
        String name;
        // The own address can still match here, because only a recipient equal to it was excluded
        // earlier; such a match is labelled you.
        if (StringUtils.equalsIgnoreCase(found, address, true)) {
            name = "you";
        } else {
            String lowerFound = found.toLowerCase(Locale.ROOT);
            CommonUtils.checkNotNullWithSuffix(lowerFound, "toLowerCase(...)");
            // names is looked up by the lowercased address, so only lowercase keys are found.
            // Without an entry, the label is the first six characters, which include 0x, then an
            // ellipsis and the last four.
            name = (String) names.get(lowerFound);
            if (name == null) {
                name = StringUtils2.take(6, found) + "…" + StringUtils2.takeLast(4, found);
            }
        }
        return new LooksLike(name, found);
    }
}
