package app.diagnostics;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import account.CopyToClipboardAction;

import app.call.ScreenRenderer;
import app.calls.StringResources;
import app.chat.ui.ComposableSwitch;
import app.chat.ui.ComposeContentLambda;
import app.chat.ui.SafeCallLambda;
import app.chat.ui.ScreenDispatchLambda;
import app.compose.AppColors;
import app.compose.AppScaffold;
import app.compose.AppTypography;
import app.compose.CardColorSet;
import app.compose.CardStyles;
import app.compose.IconView;
import app.compose.Text;
import app.compose.TranscriptionKeys;
import app.core.ComposeHelpers;
import app.core.MutableStateFactory;
import app.core.NavigationIcons;
import app.core.NumberUtils;
import app.deadman2.ComposableLambdaWrapper;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import app.effects.CompositionLocals;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScope;
import app.effects.StructuralEquality;
import app.flow.AlignmentCompanion;
import app.flow.AlignmentVertical;
import app.flow.ComposeModifiers;
import app.flow.ComposeTypography;
import app.fonts.FontFamilies;
import app.fonts.FontFamilyType;
import app.guards.ComposeUtils;
import app.links.UrlOpenLambda;
import app.modifiers.ModifierMaterializer;
import app.node.NodeFactory;
import app.node.NodeUpdater;
import app.node.UiNodeSetters;
import app.node.UiNodes;
import app.platform.ClipboardAccess;
import app.platform.PlatformLocals;
import app.platform.UriOpener;
import app.restart.SwitchRestartLambda;
import app.runtime.ComposableLambdas;
import app.settings.PreviewContentLambda;
import app.shapes.RoundedShape;
import app.shapes.Shapes;
import app.surfaces.Cards;
import app.text.Strings;
import app.ui.callbacks.RowRestartLambda;
import app.ui3.UiLambda;
import app.ui4.Arrangements;
import app.ui4.ColumnLayout;
import app.ui4.RowMeasurePolicy;
import app.updaters.ComposeHelper;
import app.util3.CommonUtils;
import app.vector.ImageVector;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.List;

/**
 * Composables for the about and licenses screens. Each one opens a restart group and builds a
 * dirty mask from changed. It skips the body when nothing changed, then registers an updateBlock
 * that calls the function again with the original arguments.
 */
public abstract class AboutScreens {
    public static final List ossLibraries;

    // Third-party libraries listed on the licenses screen.
    static {
        // Entries appear in this order in the list passed to listOfOrEmpty. Every entry passes a
        // non-null note, using "" when there is nothing to add, because OssLib rejects a null
        // note.
        ossLibraries = ComposeHelpers.listOfOrEmpty(new OssLib("Jetpack Compose", "Apache 2.0", "https://developer.android.com/jetpack/compose", "Declarative UI toolkit by Google."), new OssLib("Material 3", "Apache 2.0", "https://m3.material.io/", ""), new OssLib("Kotlin Coroutines", "Apache 2.0", "https://github.com/Kotlin/kotlinx.coroutines", ""), new OssLib("kotlinx.serialization", "Apache 2.0", "https://github.com/Kotlin/kotlinx.serialization", ""), new OssLib("OkHttp", "Apache 2.0", "https://square.github.io/okhttp/", "HTTP client, TLS pinning."), new OssLib("Okio", "Apache 2.0", "https://square.github.io/okio/", ""), new OssLib("Web3j", "Apache 2.0", "https://github.com/web3j/web3j", "Ethereum + Base L2 RPC and signing."), new OssLib("BouncyCastle", "MIT", "https://www.bouncycastle.org/", "secp256k1, P-256, curve25519 primitives."), new OssLib("libsodium / lazysodium", "ISC", "https://github.com/terl/lazysodium-android", "XChaCha20-Poly1305 payload encryption."), new OssLib("sing-box", "GPLv3", "https://github.com/SagerNet/sing-box", "Na\u00efveProxy transport (bundled as AAR, compiled from source)."), new OssLib("Google WebRTC", "BSD 3-Clause", "https://webrtc.googlesource.com/src/", "Audio/video call transport."), new OssLib("AndroidX Room", "Apache 2.0", "https://developer.android.com/jetpack/androidx/releases/room", ""), new OssLib("Firebase Cloud Messaging", "Apache 2.0", "https://firebase.google.com/docs/cloud-messaging", "Optional \u2014 present only in gmsRelease build flavor."), new OssLib("UnifiedPush connector", "Apache 2.0", "https://unifiedpush.org/", "Vendor-neutral push for non-Google devices."), new OssLib("Ledger BOLOS SDK + hid-framework", "Apache 2.0", "https://github.com/LedgerHQ", "Ledger Nano USB/BLE signing integration."), new OssLib("Safe{Core} SDK (concepts)", "LGPL 3.0", "https://github.com/safe-global/safe-smart-account", "Gnosis Safe contract semantics used for social recovery."));
    }

    public static final void backTopBar(Function0 onBack, Composer composer, int changed) {
        CommonUtils.checkParameterNotNull(onBack, "onBack");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The numeric key identifies this group to the composer and must not be reused by another
        // function.
        composerImpl.startRestartGroup(817001910);
        int dirty = changed;
        // Each parameter has three bits. 4 means onBack changed and 2 means unchanged. These bits
        // are worked out only when the caller left the slot at 0, meaning undetermined.
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changedInstance(onBack) ? 4 : 2);
        }

        // (dirty & 11) == 2 holds only when onBack's slot reads "unchanged" and bits 0 and 3 are
        // clear. Only then can the body be skipped.
        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startReplaceGroup(553941491);
            Object rememberedValue = composerImpl.rememberedValue();
            Object empty = CompositionLocals.Empty;
            // On first composition the composer returns the Empty sentinel, so confirmBack is
            // created as false. Later recompositions reuse the same state object, so its value
            // survives redraws.
            if (rememberedValue == empty) {
                rememberedValue = MutableStateFactory.mutableStateOf(false, StructuralEquality.POLICY);
                composerImpl.updateRememberedValue(rememberedValue);
            }

            MutableState confirmBack;

            confirmBack = (MutableState) rememberedValue;
            composerImpl.endGroup(false);
            long containerColor = AppColors.primaryColor(composerImpl);
            // onBack goes to one slot lambda and confirmBack to the other. The two lambdas share
            // no other state.
            AppScaffold.scaffold(null, ComposableLambdas.lambda(composerImpl, -325460870, new PreviewContentLambda(onBack, 24)), null, null, null, 0, containerColor, 0L, null, ComposableLambdas.lambda(composerImpl, -187841339, new ComposeContentLambda(confirmBack, 13)), composerImpl, 805306416, 445);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Recomposition re-enters through this block with the original changed value and
            // onBack.
            scope.updateBlock = new ScreenDispatchLambda(changed, 9, onBack);
        }

    }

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
            // shared AboutComposables.content.
            AppScaffold.scaffold(null, ComposableLambdas.lambda(composerImpl, -30738994, new PreviewContentLambda(onBack, 26)), null, null, null, 0, containerColor, 0L, null, AboutComposables.content, composerImpl, 805306416, 445);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ScreenDispatchLambda(changed, 10, onBack);
        }

    }

    public static final void imageSection(Function3 content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1276022131);
        int dirty = changed;
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changedInstance(content) ? 4 : 2);
        }

        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            CardColorSet colors = CardStyles.colors(AppColors.colorScheme(composerImpl), composerImpl);
            RoundedShape shape = Shapes.rounded(12);
            // A full-width card with corners rounded at 12. The content is wrapped in a composable
            // lambda so the card can place it inside its own scope.
            Cards.card(androidx.compose.foundation.layout.d_2.e(ComposeModifiers.EMPTY, 1.0F), shape, colors, null, null, ComposableLambdas.lambda(composerImpl, -1226319899, new CardContent(content, 0)), composerImpl, 196614, 24);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SwitchRestartLambda(content, changed, 2);
        }

    }

    public static final void labeledRow(String label, String value, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1796684111);
        int dirty = changed;
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changed(label) ? 4 : 2);
        }

        // The second parameter uses the next three bits: 32 means changed, 16 means unchanged.
        if ((changed & 112) == 0) {
            dirty |= composerImpl.changed(value) ? 32 : 16;
        }

        // 91 covers both slots plus bit 0. 18 is 2 | 16, so it holds only when label and value are
        // both unchanged.
        if ((dirty & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ComposeTypography modifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.layout.d_2.e(ComposeModifiers.EMPTY, 1.0F), 16, 12);
            AlignmentVertical verticalAlignment = AlignmentCompanion.centerVertically;
            RowMeasurePolicy measurePolicy = ColumnLayout.measurePolicy(Arrangements.start, verticalAlignment, composerImpl, 48);
            int compoundKeyHash = composerImpl.compoundKeyHash;
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            ComposeTypography materialized = ModifierMaterializer.materialize(composerImpl, modifier);
            UiNodes.companion.getClass();
            NodeFactory constructor = UiNodeSetters.constructor;
            // Emit the row layout node.
            if (!(composerImpl.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }

            composerImpl.startReusableNode();
            // A new composition creates the node; a recomposition reuses the existing node in
            // place.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }

            ComposeHelper.set(composerImpl, measurePolicy, UiNodeSetters.setMeasurePolicy);
            ComposeHelper.set(composerImpl, localMap, UiNodeSetters.setCompositionLocalMap);
            NodeUpdater setCompositeKeyHash = UiNodeSetters.setCompositeKeyHash;
            // Writes the key hash only on insert or when it differs from the stored value, which
            // avoids a needless node update.
            if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), compoundKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash);
            }

            ComposeHelper.set(composerImpl, materialized, UiNodeSetters.setModifier);
            long textColor = AppColors.textColor(composerImpl);
            // A layout weight must be positive. The label gets weight 1, capped at
            // Float.MAX_VALUE, so it fills whatever space the value leaves.
            if (!(1.0F > 0.0)) {
                String message = Strings.join("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            // dirty & 14 forwards the label's change bits as the first-parameter bits of Text.
            Text.render(label, new LayoutWeightElement(NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true), textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, dirty & 14, 0, 131064);
            // dirty >> 3 & 14 moves the value slot down into the first slot. For example, dirty 32
            // becomes 4, which means "changed".
            Text.render(value, null, AppColors.subtitleColor(composerImpl), 0L, null, null, FontFamilies.monospace, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).smallStyle, composerImpl, dirty >> 3 & 14, 0, 65466);
            // Closes the node group opened by startReusableNode.
            composerImpl.endGroup(true);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ComposableSwitch(changed, label, 2, value);
        }

    }

    /**
     * The parameter order is labelRes, changed, composer, value. The bit slots still put labelRes
     * first and value second.
     */
    public static final void localizedInfoRow(int labelRes, int changed, Composer composer, String value) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1694434943);
        int dirty = changed;
        if ((changed & 14) == 0) {
            // labelRes is compared as an int, so a different resource id counts as changed.
            dirty = changed | (composerImpl.changed(labelRes) ? 4 : 2);
        }

        if ((changed & 112) == 0) {
            dirty |= composerImpl.changed(value) ? 32 : 16;
        }

        if ((dirty & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            UriOpener uriOpener = (UriOpener) composerImpl.consume(PlatformLocals.uriHandler);
            ComposeModifiers empty = ComposeModifiers.EMPTY;
            // The whole row is clickable. A tap hands value to SafeCallLambda together with the
            // platform URI handler.
            ComposeTypography modifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.d_2.e(empty, 1.0F), false, null, new SafeCallLambda(uriOpener, value), 7), 16, 14);
            AlignmentVertical verticalAlignment = AlignmentCompanion.centerVertically;
            RowMeasurePolicy measurePolicy = ColumnLayout.measurePolicy(Arrangements.start, verticalAlignment, composerImpl, 48);
            int compoundKeyHash = composerImpl.compoundKeyHash;
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            ComposeTypography materialized = ModifierMaterializer.materialize(composerImpl, modifier);
            UiNodes.companion.getClass();
            NodeFactory constructor = UiNodeSetters.constructor;
            // Emit the row layout node.
            if (!(composerImpl.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }

            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }

            ComposeHelper.set(composerImpl, measurePolicy, UiNodeSetters.setMeasurePolicy);
            ComposeHelper.set(composerImpl, localMap, UiNodeSetters.setCompositionLocalMap);
            NodeUpdater setCompositeKeyHash = UiNodeSetters.setCompositeKeyHash;
            if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), compoundKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash);
            }

            ComposeHelper.set(composerImpl, materialized, UiNodeSetters.setModifier);
            // The label text is looked up from labelRes each time this body runs.
            String label = StringResources.string(labelRes, composerImpl);
            long labelColor = AppColors.subtitleColor(composerImpl);
            if (!(1.0F > 0.0)) {
                String message = Strings.join("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            // Passes 0 as the changed bits because label is computed here and is not a parameter
            // of this function.
            Text.render(label, new LayoutWeightElement(NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true), labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131064);
            ImageVector icon = NavigationIcons.forwardArrow();
            long tint = AppColors.textColor(composerImpl);
            IconView.show(icon, null, androidx.compose.foundation.layout.d_2.o(empty, 18), tint, composerImpl, 432, 0);
            composerImpl.endGroup(true);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new RowRestartLambda(labelRes, changed, value);
        }

    }

    /**
     * Tapping the card passes lib and the URI handler to UrlOpenLambda. The card body is built
     * from lib by UiLambda.
     */
    public static final void ossLibraryItem(OssLib lib, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1364889302);
        int dirty = changed;
        if ((changed & 14) == 0) {
            // changed() compares lib through OssLib.equals, so an equal copy lets the body be
            // skipped.
            dirty = changed | (composerImpl.changed(lib) ? 4 : 2);
        }

        if ((dirty & 11) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            UriOpener uriOpener = (UriOpener) composerImpl.consume(PlatformLocals.uriHandler);
            CardColorSet colors = CardStyles.colors(AppColors.colorScheme(composerImpl), composerImpl);
            RoundedShape shape = Shapes.rounded(10);
            Cards.card(androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.d_2.e(ComposeModifiers.EMPTY, 1.0F), false, null, new UrlOpenLambda(12, uriOpener, lib), 7), shape, colors, null, null, ComposableLambdas.lambda(composerImpl, -2098157148, new UiLambda(lib, 16)), composerImpl, 196608, 24);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ComposableLambdaWrapper(lib, changed, 20);
        }

    }

    public static final void versionLabel(Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-373546733);
        // Takes no parameters, so it skips only when changed is 0 and the composer allows
        // skipping.
        if (changed == 0 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ClipboardAccess clipboard = (ClipboardAccess) composerImpl.consume(PlatformLocals.clipboard);
            Context ctx = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.b);
            long textColor = AppColors.textColor(composerImpl);
            FontFamilyType monospace = FontFamilies.monospace;
            // The displayed text and the text copied on tap are the same literal; keep the two in
            // step when editing. Copying goes through the platform clipboard with the current
            // context.
            Text.render("1.5.66-full (99)", androidx.compose.foundation.a_2.o(ComposeModifiers.EMPTY, new CopyToClipboardAction(clipboard, "1.5.66-full (99)", ctx, 1), ClickHandlers.noop), textColor, 0L, null, null, monospace, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131000);
        }

        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ScreenRenderer(changed, 25);
        }

    }
}
