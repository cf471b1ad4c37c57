/*
 * Compose building blocks for an about and licenses area: two scaffold screens wired to a back
 * callback, a section card, text rows, a clickable library card and a version label, plus the
 * static library list those cards display. Every composable follows the same restart-group
 * pattern. It widens the caller's change bits by asking the composer about each parameter, and
 * skips its body when every parameter is reported unchanged and the composer allows skipping.
 * After endRestartGroup it registers a lambda that calls itself again with the same arguments and
 * bit 0 set, so a later recomposition re-runs only that call.
 */
package app.diagnostics;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import account.CopyToClipboardAction;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import app.chat.ui.ComposeContentLambda;
import app.chat.ui.SafeCallLambda;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.compose.AppColors;
import widgets.ScaffoldWidget;
import app.compose.AppTypography;
import androidx.compose.material3.CardColors;
import app.compose.f6_2;
import app.compose.IconView;
import app.compose.Text;
import app.compose.TranscriptionKeys;
import app.core.ComposeHelpers;
import app.core.MutableStateFactory;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowForwardKt;
import app.core.NumberUtils;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import app.fonts.FontFamilies;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.UriHandler;
import kotlin.jvm.functions.Function2;
import app.nodes.ComposeNodeCompanion;
import androidx.compose.ui.node.ComposeUiNode;
import app.layout.LayoutDefaults;
import app.layout.RowLayout;
import lambdas.ComposableLambdas;
import app.settings.PreviewContentLambda;
import shape.RoundedCorners;
import app.surfaces.Cards;
import app.ui3.UiLambda;
import app.updater.ComposeHelper;
import app.util3.CommonUtils;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.List;

public abstract class AboutScreens {
    /**
     * Built once in the static initializer. The entries are OssLib values, so two lists with the
     * same entries compare equal field by field.
     */
    public static final List ossLibraries;

    // Third-party libraries listed on the licenses screen.
    static {
        // Entries without a note pass an empty string, because the OssLib constructor rejects a
        // null note. The order of this array is the order of the resulting list.
        ossLibraries = ComposeHelpers.listOfOrEmpty(new OssLib[]{new OssLib("Jetpack Compose", "Apache 2.0", "https://developer.android.com/jetpack/compose", "Declarative UI toolkit by Google."), new OssLib("Material 3", "Apache 2.0", "https://m3.material.io/", ""), new OssLib("Kotlin Coroutines", "Apache 2.0", "https://github.com/Kotlin/kotlinx.coroutines", ""), new OssLib("kotlinx.serialization", "Apache 2.0", "https://github.com/Kotlin/kotlinx.serialization", ""), new OssLib("OkHttp", "Apache 2.0", "https://square.github.io/okhttp/", "HTTP client, TLS pinning."), new OssLib("Okio", "Apache 2.0", "https://square.github.io/okio/", ""), new OssLib("Web3j", "Apache 2.0", "https://github.com/web3j/web3j", "Ethereum + Base L2 RPC and signing."), new OssLib("BouncyCastle", "MIT", "https://www.bouncycastle.org/", "secp256k1, P-256, curve25519 primitives."), new OssLib("libsodium / lazysodium", "ISC", "https://github.com/terl/lazysodium-android", "XChaCha20-Poly1305 payload encryption."), new OssLib("sing-box", "GPLv3", "https://github.com/SagerNet/sing-box", "Na\u00efveProxy transport (bundled as AAR, compiled from source)."), new OssLib("Google WebRTC", "BSD 3-Clause", "https://webrtc.googlesource.com/src/", "Audio/video call transport."), new OssLib("AndroidX Room", "Apache 2.0", "https://developer.android.com/jetpack/androidx/releases/room", ""), new OssLib("Firebase Cloud Messaging", "Apache 2.0", "https://firebase.google.com/docs/cloud-messaging", "Optional \u2014 present only in gmsRelease build flavor."), new OssLib("UnifiedPush connector", "Apache 2.0", "https://unifiedpush.org/", "Vendor-neutral push for non-Google devices."), new OssLib("Ledger BOLOS SDK + hid-framework", "Apache 2.0", "https://github.com/LedgerHQ", "Ledger Nano USB/BLE signing integration."), new OssLib("Safe{Core} SDK (concepts)", "LGPL 3.0", "https://github.com/safe-global/safe-smart-account", "Gnosis Safe contract semantics used for social recovery.")});
    }

    /**
     * Passes two remembered composable lambdas to the scaffold, one built from onBack and one
     * capturing a remembered boolean state, and uses primaryColor as a color argument. onBack is
     * the only tracked parameter, so passing the same callback instance again lets the body be
     * skipped.
     */
    public static final void backTopBar(Function0 onBack, Composer composer, int changed) {
        CommonUtils.checkParameterNotNull(onBack, "onBack");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(817001910);
        int dirty = changed;
        // Bits 1 to 3 of changed describe onBack. When they are all zero the caller knows nothing,
        // so the composer compares the instance with the last one it saw; 4 marks it different and
        // 2 marks it the same.
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changedInstance(onBack) ? 4 : 2);
        }

        // Mask 11 keeps the force bit 0 and the Same and Static bits of the slot, and the result
        // equals 2 only when onBack reads Same and nothing forces a rerun. Example: changed 0 with
        // the same instance gives dirty 2, and 2 & 11 = 2, so the body is skipped if the composer
        // is skipping.
        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startReplaceGroup(553941491);
            // On the first composition the slot holds the Empty sentinel, so a new false state is
            // stored. Later recompositions get the same MutableState back, which keeps the flag's
            // value across recompositions.
            Object rememberedValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (rememberedValue == empty) {
                rememberedValue = MutableStateFactory.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(rememberedValue);
            }

            MutableState confirmBack;

            confirmBack = (MutableState) rememberedValue;
            composerImpl.endReplaceGroup();
            long containerColor = AppColors.primaryColor(composerImpl);
            // confirmBack is captured inside the content lambda, so only readers inside that
            // lambda depend on it. The trailing integers are the packed change and default flags
            // for the scaffold call.
            ScaffoldWidget.scaffold(null, ComposableLambdas.rememberLambda(composerImpl, -325460870, new PreviewContentLambda(onBack, 24)), null, null, null, 0, containerColor, 0L, null, ComposableLambdas.rememberLambda(composerImpl, -187841339, new ComposeContentLambda(confirmBack, 13)), composerImpl, 805306416, 445);
        }

        // endRestartGroup returns null when the body read nothing that can invalidate it.
        // Otherwise the registered lambda re-calls backTopBar with the captured arguments, and
        // updateChangedFlags with bit 0 set keeps the body from being skipped.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { backTopBar(onBack, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }

    }

    /**
     * Tracks onBack the same way backTopBar does. Unlike that method, it does not pass onBack
     * through checkParameterNotNull first.
     */
    public static final void backButton(Function0 onBack, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1635635190);
        int dirty = changed;
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changedInstance(onBack) ? 4 : 2);
        }

        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long containerColor = AppColors.primaryColor(composerImpl);
            // Same scaffold as backTopBar, but with no remembered state. The content slot is the
            // shared SettingsSectionLambda.INSTANCE.getAboutOssSection().
            ScaffoldWidget.scaffold(null, ComposableLambdas.rememberLambda(composerImpl, -30738994, new PreviewContentLambda(onBack, 26)), null, null, null, 0, containerColor, 0L, null, SettingsSectionLambda.INSTANCE.getAboutOssSection(), composerImpl, 805306416, 445);
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { backButton(onBack, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }

    }

    /**
     * Wraps the caller's content in a card with radius-12 rounded corners and colors derived from
     * the current color scheme. The content lambda is tracked by instance, so passing a new lambda
     * object on each call prevents skipping.
     */
    public static final void sectionCard(Function3 content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1276022131);
        int dirty = changed;
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changedInstance(content) ? 4 : 2);
        }

        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            CardColors colors = f6_2.a(AppColors.colorScheme(composerImpl), composerImpl);
            Shape shape = RoundedCorners.rounded(12);
            // The content goes through a remembered CardContent, so the card gets the same
            // composable lambda object across recompositions of this group.
            Cards.card(androidx.compose.foundation.layout.d_2.e(Modifier.Companion, 1.0F), shape, colors, null, null, ComposableLambdas.rememberLambda(composerImpl, -1226319899, new CardContent(content, 0)), composerImpl, 196614, 24);
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { sectionCard(content, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }

    }

    /**
     * Emits a row that shows label in the text color with weight 1, so it takes the leftover
     * width, then value in the subtitle color, monospace font and the small typography style. Each
     * string has its own change slot: label uses values 2 and 4 in bits 1 to 3, and value uses 16
     * and 32 in bits 4 to 6.
     */
    public static final void labeledRow(String label, String value, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1796684111);
        int dirty = changed;
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changed(label) ? 4 : 2);
        }

        if ((changed & 112) == 0) {
            dirty |= composerImpl.changed(value) ? 32 : 16;
        }

        // Mask 91 covers the force bit and both parameter slots, and 18 is 2 + 16, meaning both
        // strings are reported unchanged. Example: label the same and value different gives dirty
        // 2 | 32 = 34, and 34 & 91 = 2, which is not 18, so the row is recomposed.
        if ((dirty & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier modifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.layout.d_2.e(Modifier.Companion, 1.0F), 16, 12);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // Children are placed from the start edge and centered vertically.
            MeasurePolicy measurePolicy = RowLayout.measurePolicy(LayoutDefaults.start, verticalAlignment, composerImpl, 48);
            int compoundKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeNodeCompanion.constructor;
            // Emit the row layout node.
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }

            // Pairs with endNode after the two texts. On first composition a new layout node is
            // created; otherwise the existing node is reused and only the properties set below are
            // updated.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }

            ComposeHelper.set(composerImpl, measurePolicy, ComposeNodeCompanion.setMeasurePolicy);
            ComposeHelper.set(composerImpl, localMap, ComposeNodeCompanion.setCompositionLocalMap);
            Function2 setCompositeKeyHash = ComposeNodeCompanion.setCompositeKeyHash;
            // The composite key hash is written only for a new node or when the remembered hash
            // differs, which avoids an update on every recomposition.
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), compoundKeyHash)) {
                ComposeHelper.setCompositeKeyHash(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash);
            }

            ComposeHelper.set(composerImpl, materialized, ComposeNodeCompanion.setModifier);
            long textColor = AppColors.textColor(composerImpl);
            if (!(1.0F > 0.0)) {
                String message = "invalid weight " + 1.0F + "; must be greater than zero";
                throw new IllegalArgumentException(message.toString());
            }
            // The weight element uses weight 1, capped at Float.MAX_VALUE, with fill enabled.
            // dirty & 14 forwards label's change bits as the first-slot flags of the text call.
            Text.render(label, new LayoutWeightElement(NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true), textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, dirty & 14, 0, 131064);
            // dirty >> 3 & 14 moves value's bits into the first slot that the text call reads.
            // Example: a changed value (32) becomes 32 >> 3 = 4.
            Text.render(value, null, AppColors.subtitleColor(composerImpl), 0L, null, null, FontFamilies.monospace, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).smallStyle, composerImpl, dirty >> 3 & 14, 0, 65466);
            // Closes the node opened by startReusableNode; the node's children are the two texts
            // above.
            composerImpl.endNode();
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { labeledRow(label, value, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }

    }

    /**
     * Builds a row whose label comes from the string resource labelRes, drawn in the subtitle
     * color with weight 1, followed by a forward arrow icon. The value string is not rendered; it
     * only reaches the SafeCallLambda built with the current UriHandler for the row's modifier.
     * The parameter order here puts changed before the composer.
     */
    public static final void localizedInfoRow(int labelRes, int changed, Composer composer, String value) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1694434943);
        int dirty = changed;
        if ((changed & 14) == 0) {
            // labelRes is an int, so the composer compares it with the last value by value.
            dirty = changed | (composerImpl.changed(labelRes) ? 4 : 2);
        }

        if ((changed & 112) == 0) {
            dirty |= composerImpl.changed(value) ? 32 : 16;
        }

        if ((dirty & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The UriHandler is read from the composition local while the body composes and is
            // captured together with value.
            UriHandler uriOpener = (UriHandler) composerImpl.consume(CompositionLocalsKt.getLocalUriHandler());
            Modifier.Companion empty = Modifier.Companion;
            Modifier modifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.d_2.e(empty, 1.0F), false, null, new SafeCallLambda(uriOpener, value), 7), 16, 14);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            MeasurePolicy measurePolicy = RowLayout.measurePolicy(LayoutDefaults.start, verticalAlignment, composerImpl, 48);
            int compoundKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeNodeCompanion.constructor;
            // Emit the row layout node.
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }

            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }

            ComposeHelper.set(composerImpl, measurePolicy, ComposeNodeCompanion.setMeasurePolicy);
            ComposeHelper.set(composerImpl, localMap, ComposeNodeCompanion.setCompositionLocalMap);
            Function2 setCompositeKeyHash = ComposeNodeCompanion.setCompositeKeyHash;
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), compoundKeyHash)) {
                ComposeHelper.setCompositeKeyHash(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash);
            }

            ComposeHelper.set(composerImpl, materialized, ComposeNodeCompanion.setModifier);
            // Resolved from labelRes each time the row body composes.
            String label = StringResources_androidKt.stringResource(labelRes, composerImpl, 0);
            long labelColor = AppColors.subtitleColor(composerImpl);
            if (!(1.0F > 0.0)) {
                String message = "invalid weight " + 1.0F + "; must be greater than zero";
                throw new IllegalArgumentException(message.toString());
            }
            Text.render(label, new LayoutWeightElement(NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true), labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131064);
            ImageVector icon = ArrowForwardKt.getArrowForward(Icons.AutoMirrored.Filled.INSTANCE);
            // The arrow is tinted with the same text color that labeledRow uses for its label.
            long tint = AppColors.textColor(composerImpl);
            IconView.show(icon, null, androidx.compose.foundation.layout.d_2.o(empty, 18), tint, composerImpl, 432, 0);
            composerImpl.endNode();
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { localizedInfoRow(labelRes, RecomposeScopeImplKt.updateChangedFlags(changed | 1), c, value); return Unit.INSTANCE; });
        }

    }

    /**
     * Renders one OssLib as a radius-10 card. Its modifier carries a SafeCallLambda holding the
     * library url and the UriHandler, and its content is drawn by a remembered UiLambda over lib.
     * changed(lib) compares with equals, and OssLib equality is field by field, so an equal but
     * newly built entry still lets the card skip.
     */
    public static final void ossLibraryItem(OssLib lib, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1364889302);
        int dirty = changed;
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changed(lib) ? 4 : 2);
        }

        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            UriHandler uriOpener = (UriHandler) composerImpl.consume(CompositionLocalsKt.getLocalUriHandler());
            CardColors colors = f6_2.a(AppColors.colorScheme(composerImpl), composerImpl);
            Shape shape = RoundedCorners.rounded(10);
            Cards.card(androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.d_2.e(Modifier.Companion, 1.0F), false, null, new SafeCallLambda(lib.url, uriOpener), 7), shape, colors, null, null, ComposableLambdas.rememberLambda(composerImpl, -2098157148, new UiLambda(lib, 16)), composerImpl, 196608, 24);
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { ossLibraryItem(lib, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }

    }

    /**
     * Has no parameters, so the only skip condition is changed being zero while the composer
     * allows skipping. A restart call sets bit 0, which forces the body to run.
     */
    public static final void versionLabel(Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-373546733);
        if (changed == 0 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The clipboard manager and context come from composition locals and are handed to a
            // CopyToClipboardAction together with the same literal that is displayed, so the
            // copied text matches the label.
            ClipboardManager clipboard = (ClipboardManager) composerImpl.consume(CompositionLocalsKt.getLocalClipboardManager());
            Context ctx = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            long textColor = AppColors.textColor(composerImpl);
            FontFamily monospace = FontFamilies.monospace;
            Text.render("1.5.66-full (99)", androidx.compose.foundation.a_2.o(Modifier.Companion, new CopyToClipboardAction(clipboard, "1.5.66-full (99)", ctx, 1), NoOpAction5.INSTANCE), textColor, 0L, null, null, monospace, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131000);
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, f) -> { versionLabel(c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }

    }
}
