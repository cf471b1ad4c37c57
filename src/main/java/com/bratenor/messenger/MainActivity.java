/*
 * Routes each intent the activity receives, at creation and on every new intent, into app-wide
 * dispatchers, and builds the Compose UI. LocaleHelper wraps the base context before anything else
 * runs. onCreate may briefly wait for key setup, then calls handleIntent before setting content.
 * handleIntent reads extras, deep-link URIs and share actions: chat, contact and wallet requests
 * go to InviteDispatcher, help links go to the invite controller, and shared text or files go to
 * ShareEventBus. Consumed extras and data are stripped from the intent so a later pass over the
 * same intent does not deliver them again.
 */
package com.bratenor.messenger;

import androidx.activity.EdgeToEdge;
import androidx.core.content.IntentCompat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import collections.CollectionUtils2;

import com.bratenor.messenger.network.helper.HelpInvite;
import com.bratenor.messenger.network.helper.HelpInviteController;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.activity.compose.ComponentActivityKt;

import flow.SharedFlowHolder;

import app.core.ComposeHelpers;

import app.volunteer.HelperInviteHolder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.chat.LocaleHelper;

import app.nav.ChatInvite;
import app.nav.ContactInvite;
import app.nav.InviteDispatcher;
import navigation.InviteRequest;
import app.nav.MultiShareEvent;
import app.nav.ShareEventBus;
import app.nav.TextShareEvent;
import app.nav.WalletOpenRequest;

import kotlin.jvm.internal.Intrinsics;

import app.bootstrap.MainActivityContent;

import state.StateFlowHolder;

import app.text.StringUtils;

import app.wallet.SecureKeyHelper;

public final class MainActivity extends FragmentActivity {

    /**
     * Wraps the base context before the activity uses it, so resources are resolved through the
     * context LocaleHelper.wrap returns rather than the raw one.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Give the key initialisation a short moment to finish before the UI is built.
        if (SecureKeyHelper.masterKey == null) {
            try {
                // Waits at most 2500 ms and ignores the await result, so after a timeout the UI is
                // still built while masterKey may still be null.
                SecureKeyHelper.warmupLatch.await(2500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                // Restores the interrupt flag that the interrupted await cleared, so code further
                // up the thread can still observe the interruption.
                Thread.currentThread().interrupt();
            }
        }
        // Draws behind transparent system bars (a scrim under the navigation bar), light or dark as
        // the configuration is.
        EdgeToEdge.enable(this);
        // The intent is handled before setContent, so any events from the launch intent are
        // already posted by the time the content is set.
        handleIntent(getIntent());

        // Sets MainActivityContent, built with this activity, as the root composable; the key and
        // flag arguments are passed through as given.
        ComponentActivityKt.setContent(this, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(-1561595776,
                true, new MainActivityContent(1, this)));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent, which handleIntent then
        // strips of the extras it consumes.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Null intents are ignored. The checks run in a fixed order on the same intent: chat address
     * extra, wallet flag, help link, address deep link, then SEND or SEND_MULTIPLE. Because the
     * help-link block clears the data, a help link never reaches the address parser. Several of
     * these may fire for one intent, e.g. an open_wallet extra on a VIEW intent dispatches both
     * the wallet request and any parsed invite.
     */
    public final void handleIntent(Intent intent) {
        ChatInvite chatInvite;
        if (intent != null) {
            String stringExtra = intent.getStringExtra("open_peer_addr");
            // A blank value counts as absent. For example, "  " becomes null, nothing is
            // dispatched, and the key is left in the intent because the removal below is skipped.
            if (stringExtra != null && !!StringUtils.isBlank(stringExtra)) {
                stringExtra = null;
            }
            if (stringExtra != null) {
                chatInvite = new ChatInvite(stringExtra);
                InviteDispatcher.instance.dispatch(chatInvite);
                // Removing the extra means a later handleIntent on this same intent does not open
                // the chat again.
                intent.removeExtra("open_peer_addr");
            }
            if (intent.getBooleanExtra("open_wallet", false)) {
                SharedFlowHolder sharedFlowHolder =
                        InviteDispatcher.instance;
                WalletOpenRequest watchHere = WalletOpenRequest.instance;
                InviteDispatcher.instance.dispatch(watchHere);
                intent.removeExtra("open_wallet");
            }
            if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW") && intent.getData() != null) {
                HelpInviteController helpInviteController = HelperInviteHolder.inviteController;
                String dataString = String.valueOf(intent.getData());
                if (HelpInvite.INSTANCE.isHelpLink(dataString)) {
                    String s = String.valueOf(intent.getData());
                    HelperInviteHolder.inviteController.onLink(s);
                    // Clearing the data makes the deep-link block below see null data and skip
                    // this URI.
                    intent.setData(null);
                }
            }
            if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW") && intent.getData() != null) {
                Uri uri = intent.getData();
                // Accepts exactly "0x" followed by 40 hex digits of either case, 42 characters in
                // all; 41 digits, an uppercase "0X" or a missing prefix fails.
                Pattern pattern = Pattern.compile("^0x[0-9a-fA-F]{40}$");
                String scheme = uri.getScheme();
                String addr = null;
                InviteRequest invite = null;

                // Deep links: https://<site>/c/<address>, or nora:// and rfmessenger:// with chat or contact host
                if (scheme != null) {
                    // Each case confirms the hash match with equals, so only these exact
                    // lower-case schemes are handled; any other scheme leaves invite null.
                    switch (scheme.hashCode()) {
                        case 99617003:
                            if (scheme.equals("https")) {
                                Object obj = uri.getHost();
                                // Only this host yields an invite, and only when the first path
                                // segment is "c" and the second matches the pattern. For example,
                                // /c/0xAB… gives the segments [c, 0xAB…]. Extra segments after the
                                // second are ignored.
                                if (Intrinsics.areEqual(obj, "messenger.example")) {
                                    Object obj2 = CollectionUtils2.firstOrNull(uri.getPathSegments());
                                    if (obj2 != null) {
                                        String addressSegment = (String) CollectionUtils2.getOrNull(1, uri.getPathSegments());
                                        if (addressSegment != null) {
                                            if (pattern.matcher(addressSegment).matches() && Intrinsics.areEqual(
                                                    obj2, "c")) {
                                                invite = new ContactInvite(addressSegment);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 1300326239:
                            if (scheme.equals("rfmessenger")) {
                                String s = (String) CollectionUtils2.firstOrNull(uri.getPathSegments());
                                // The first path segment is used only if it starts with "0x".
                                // Otherwise the addr query parameter is tried. Because the prefix
                                // test does not validate the rest, a segment such as "0xzz" is
                                // taken, fails the pattern, and never falls back to the query
                                // parameter.
                                if (s == null || !StringUtils.startsWith(s, "0x", false)) {
                                    s = null;
                                }

                                if (s != null) {
                                    addr = s;
                                } else {
                                    String queryParameter = uri.getQueryParameter("addr");
                                    if (queryParameter != null) {
                                        addr = queryParameter;
                                    }
                                }

                                // The host picks the invite type: "chat" gives a ChatInvite,
                                // "contact" gives a ContactInvite, and any other host gives none
                                // even when the address is valid.
                                if (addr != null && pattern.matcher(addr).matches()) {
                                    String host = uri.getHost();
                                    if (host != null) {
                                        switch (host.hashCode()) {
                                            case 3052376:
                                                if (host.equals("chat")) {
                                                    invite = new ChatInvite(addr);
                                                }
                                                break;
                                            case 951526432:
                                                if (host.equals("contact")) {
                                                    invite = new ContactInvite(addr);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 3387312:
                            // Parses exactly as the rfmessenger branch does, with the same address
                            // sources and host names.
                            if (scheme.equals("nora")) {
                                String s = (String) CollectionUtils2.firstOrNull(uri.getPathSegments());
                                if (s == null || !StringUtils.startsWith(s, "0x", false)) {
                                    s = null;
                                }

                                if (s != null) {
                                    addr = s;
                                } else {
                                    String queryParameter = uri.getQueryParameter("addr");
                                    if (queryParameter != null) {
                                        addr = queryParameter;
                                    }
                                }

                                if (addr != null && pattern.matcher(addr).matches()) {
                                    String host2 = uri.getHost();
                                    if (host2 != null) {
                                        switch (host2.hashCode()) {
                                            case 3052376:
                                                if (host2.equals("chat")) {
                                                    invite = new ChatInvite(addr);
                                                }
                                                break;
                                            case 951526432:
                                                if (host2.equals("contact")) {
                                                    invite = new ContactInvite(addr);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                if (invite != null) {
                    // Only contact invites also store their address under "addr" in the
                    // rfm_pending_invite preferences, opened in private mode (0). apply writes
                    // asynchronously, and the dispatch below does not wait for it.
                    if (invite instanceof ContactInvite) {
                        String str = ((ContactInvite) invite).address;
                        getApplicationContext().getSharedPreferences("rfm_pending_invite", 0).edit().putString("addr",
                                str).apply();
                    }
                    InviteDispatcher.instance.dispatch(invite);
                }
                // The data is cleared whether or not an invite was built, so an unrecognised VIEW
                // URI is also consumed.
                intent.setData(null);
            }
            String action = intent.getAction();
            if (action != null) {
                switch (action.hashCode()) {
                    case -1173264947:
                        if (action.equals("android.intent.action.SEND")) {
                            String stringExtra2 = intent.getStringExtra("android.intent.extra.TEXT");
                            // API 33 and later read the stream through IntentCompat; older
                            // versions use the untyped getParcelableExtra.
                            Uri uri2 = Build.VERSION.SDK_INT >= 33
                                    ? IntentCompat.getParcelableExtra(intent, "android.intent.extra.STREAM", Uri.class)
                                    : (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                            // A stream takes precedence: when both a stream and text arrive, only
                            // the stream is posted, as a one-element MultiShareEvent. Text is
                            // posted only when it is non-blank.
                            if (uri2 != null) {
                                StateFlowHolder shareEventBus =
                                        ShareEventBus.instance;
                                MultiShareEvent onChatMediaFilesReceived =
                                        new MultiShareEvent(ComposeHelpers.singletonListOf(uri2));
                                ShareEventBus.instance.post(onChatMediaFilesReceived);
                            } else if (stringExtra2 != null && !StringUtils.isBlank(stringExtra2)) {
                                StateFlowHolder shareEventBus2 =
                                        ShareEventBus.instance;
                                TextShareEvent setLastApkAuthor =
                                        new TextShareEvent(stringExtra2);
                                ShareEventBus.instance.post(setLastApkAuthor);
                            }
                            // Both extras are removed even when nothing was posted, e.g. for a
                            // SEND carrying only blank text.
                            intent.removeExtra("android.intent.extra.TEXT");
                            intent.removeExtra("android.intent.extra.STREAM");
                            break;
                        }
                        break;
                    case -58484670:
                        if (action.equals("android.intent.action.SEND_MULTIPLE")) {
                            Collection listFifoCollectionValue;
                            if (Build.VERSION.SDK_INT >= 33) {
                                listFifoCollectionValue = IntentCompat.getParcelableArrayListExtra(intent, "android.intent.extra.STREAM", Uri.class);
                            } else {
                                listFifoCollectionValue = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                            }
                            // A null or empty list posts nothing; otherwise the URIs are turned
                            // into a List with toList and posted as one MultiShareEvent.
                            if (listFifoCollectionValue != null && !listFifoCollectionValue.isEmpty()) {
                                StateFlowHolder shareEventBus3 =
                                        ShareEventBus.instance;
                                List list = CollectionUtils2.toList(listFifoCollectionValue);
                                MultiShareEvent multiShareEvent =
                                        new MultiShareEvent(list);
                                ShareEventBus.instance.post(multiShareEvent);
                            }
                            intent.removeExtra("android.intent.extra.STREAM");
                            break;
                        }
                        break;
                }
            }
        }
    }

}
