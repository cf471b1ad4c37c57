package app.call;

import app.compose.AppTypography;
import material.IconView;
import app.compose.ProgressIndicator;
import app.compose.Text;
import app.compose.TranscriptionKeys;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.TransportSelector;

import java.util.Arrays;

import org.webrtc.VideoTrack;

import app.chat.ui.AvatarKt;
import builders.BuilderHelpers;
import buttons.IconButtons;
import callbacks.ControlsRestart;
import checks.Checks;
import errors.NoBranchException;
import font.FontWeights;
import functions.Action0;
import functions.Action1;
import functions.Action2;
import graphics.Colors;
import graphics.Shape;
import graphics.Shapes;
import graphics.SolidColor;
import helpers.InlineHelpers;
import lambdas.ComposableLambdas;
import layout.Arrangements;
import layout.BoxPolicies;
import layout.ColumnMeasurePolicy;
import layout.ColumnPolicies;
import layout.HorizontalArrangement;
import layout.RowMeasurePolicy;
import layout.RowPolicies;
import layout.ScopeWeights;
import materialize.ComposedModifiers;
import app.ui4.MeasurePolicy;
import modifierlambdas.ModifierRestart;
import node.NodeFactory;
import node.NodeSetter;
import node.NodeSetters;
import node.UiNode;
import remembers.RememberHelpers;
import restarts.DismissRestart;
import restarts.StateRestart;
import app.effects.Applier;
import app.effects.Composer;
import runtime.ComposerDefaults;
import app.effects.ComposerImpl;
import app.effects.CompositionLocalMap;
import runtime.Effects;
import runtime.MultiLambda;
import app.effects.MutableState;
import runtime.ProvidableLocal;
import runtime.RecomposeScope;
import app.effects.State;
import runtime.StructuralPolicy;
import shape.RoundedCorners;
import text.StringJoins;
import theme.ThemeColors;
import ui.Alignment;
import ui.Alignments;
import ui.HorizontalAlignment;
import ui.Modifier;
import ui.ModifierCompanion;
import ui.VerticalAlignment;
import unit.UnitValue;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.PathBuilder;
import vector.VectorDefaults;

import widgets.CallEndIcon;
import widgets.CallIcon;
import app.core.CameraSwitchIcon;
import app.core.MicIcon;
import widgets.MicOffIcon;
import widgets.ScreenShareIcon;
import widgets.StateUtils;
import app.core.StopScreenShareIcon;
import widgets.VideocamOffIcon;
import app.core.VolumeOffIcon;
import widgets.VolumeUpIcon;

import app.calls.StringResources;

import composeutil.ComposeUtils;
import composeutil.CompositionLocal;

import nodes.ComposeHelper;

/**
 * Static composable functions for the call screen. Each takes a composer and a changed bit set.
 * Every parameter owns a 3-bit slot: the first at mask 0xe, the next at 0x70, then 0x380, and so
 * on. In a slot, 2 means the value is unchanged, 4 means changed, and 6 marks a value that is
 * never compared.
 */
public abstract class CallScreenKt {
    public static final void activeCall(ActiveCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-206133969);
        int dirty;
        // If the caller sent no information for state (slot 0xe is 0), compare it here. 4 means
        // changed, 2 means unchanged.
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // 0xb covers bit 0 and the state slot's bits 1 and 3. The result is 2 only when state is
        // unchanged and nothing forces a rerun.
        if ((dirty & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String callId = state.callId;
            // The counter is remembered per callId. A different callId replaces it with a fresh
            // state at 0. A new state object with the same callId keeps the running count.
            composer.startReplaceGroup(78609149);
            boolean callIdChanged = composer.changed(callId);
            Object elapsedValue = composer.rememberedValue();
            CompositionLocal empty = ComposerDefaults.EMPTY;
            if (callIdChanged || elapsedValue == empty) {
                elapsedValue = StateUtils.mutableStateOf(0L, StructuralPolicy.INSTANCE);
                composer.updateRememberedValue(elapsedValue);
            }
            MutableState elapsedSeconds = (MutableState) elapsedValue;
            composer.end(false);
            Long connectedAt = state.connectedAt;
            // The effect object is rebuilt only when state is flagged changed (4) or the counter
            // state is a new instance. It is handed the same counter state that is read below.
            composer.startReplaceGroup(78609233);
            boolean elapsedChanged = composer.changed(elapsedSeconds);
            int stateFlags = dirty & 0xe;
            // The bitwise | makes this the same whether or not state was flagged. elapsedChanged
            // is already computed above, so the slot reads stay fixed.
            boolean invalid = stateFlags == 4 | elapsedChanged;
            Object effectValue = composer.rememberedValue();
            if (invalid || effectValue == empty) {
                effectValue = new TimerEffect(state, elapsedSeconds, null);
                composer.updateRememberedValue(effectValue);
            }
            Action2 timerEffect = (Action2) effectValue;
            composer.end(false);
            // connectedAt is the key passed to the effect. It is passed as is, including when
            // null.
            Effects.launchedEffect(connectedAt, timerEffect, composer);
            MediaType video = MediaType.VIDEO;
            // Any media type other than VIDEO falls to the audio layout. stateFlags forwards the
            // state slot so the child can skip when state is unchanged.
            if (state.mediaType == video) {
                composer.startReplaceGroup(78609417);
                // The counter is unboxed through Number here. It was created holding a long 0, so
                // longValue keeps the full range.
                videoCall(state, ((Number) elapsedSeconds.getValue()).longValue(), composer, stateFlags);
                composer.end(false);
            } else {
                composer.startReplaceGroup(78609470);
                audioCall(state, ((Number) elapsedSeconds.getValue()).longValue(), composer, stateFlags);
                composer.end(false);
            }
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart holder captures state and the original changed bits, so this scope can
            // rerun on its own with the same arguments.
            scope.updateBlock = new StateRestart(state, changed, 8);
        }
    }

    public static final void audioCall(ActiveCall state, long elapsedSeconds, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-453579051);
        int stateDirty;
        if ((changed & 0xe) == 0) {
            stateDirty = changed | (composer.changed(state) ? 4 : 2);
        } else {
            stateDirty = changed;
        }
        // elapsedSeconds uses slot 0x70: 32 means changed, 16 means unchanged.
        int dirty = (changed & 0x70) == 0 ? stateDirty | (composer.changedLong(elapsedSeconds) ? 32 : 16) : stateDirty;
        // 0x5b covers bit 0 and both parameter slots. 18 is 2 + 16: state and elapsedSeconds both
        // unchanged.
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            State signalQuality = StateUtils.collectAsState(CallSession.signalQuality, composer);
            State statsState = StateUtils.collectAsState(CallSession.callStats, composer);
            composer.startReplaceGroup(-316130021);
            Object statsValue = composer.rememberedValue();
            CompositionLocal empty = ComposerDefaults.EMPTY;
            // The stats toggle has no key. It starts false and keeps its value across
            // recompositions of this call screen.
            if (statsValue == empty) {
                statsValue = StateUtils.mutableStateOf(Boolean.FALSE, StructuralPolicy.INSTANCE);
                composer.updateRememberedValue(statsValue);
            }
            MutableState statsVisible = (MutableState) statsValue;
            composer.end(false);
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.c,
                    ThemeColors.background(composer), Shapes.RECTANGLE), 24);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composer, 48);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, columnModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            // If invalidApplier returns instead of throwing, throw null raises a
            // NullPointerException. Nodes are never built on an applier of the wrong type.
            boolean validApplier = composer.applier instanceof Applier;
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            // A node is created only while inserting. Otherwise the existing node at this position
            // is reused and only the setters below update it.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            ComposeHelper.set(composer, columnPolicy, setMeasurePolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            ComposeHelper.set(composer, locals, setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            // The key hash is written only on insert or when the remembered value differs. This
            // avoids a redundant set on each recomposition.
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.setModifier;
            ComposeHelper.set(composer, materialized, setModifier);
            State peerSharing = StateUtils.collectAsState(CallSession.peerScreenSharing, composer);
            State remoteVideoEnabled = StateUtils.collectAsState(CallSession.remoteVideoEnabled, composer);
            State remoteTrack = StateUtils.collectAsStateDefault(CallSession.remoteVideoTrack, null, null, composer, 56, 2);
            int showPeerScreen;
            // The shared screen is shown only when the peer is sharing, remote video is enabled
            // and a remote track exists. Any one missing selects the avatar layout.
            if ((Boolean) peerSharing.getValue() && (Boolean) remoteVideoEnabled.getValue() && (VideoTrack) remoteTrack.getValue() != null) {
                showPeerScreen = 1;
            } else {
                showPeerScreen = 0;
            }
            if (showPeerScreen != 0) {
                // Each branch uses its own group key, so switching layouts replaces the content
                // instead of reusing slots laid out for the other branch.
                composer.startReplaceGroup(-1523839262);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 8), composer);
                peerScreenTile(ScopeWeights.weight(androidx.compose.foundation.layout.d_2.e(base, 1.0F), 1.0F), composer, 0, 0);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 12), composer);
                Text.show(state.peerName, null, ThemeColors.onBackground(composer), ComposeUtils.sp(18), null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131026);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1523838977);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 72), composer);
                AvatarKt.show(state.peerName, 140, null, state.avatar, composer, 48, 4);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
                Text.show(state.peerName, null, ThemeColors.onBackground(composer), ComposeUtils.sp(26), null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131026);
                composer.end(false);
            }
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4), composer);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48);
            int rowKeyHash = composer.compoundKeyHash;
            CompositionLocalMap rowLocals = composer.currentCompositionLocalMap();
            Modifier rowModifier = ComposedModifiers.materialize(composer, base);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, rowLocals, setLocals);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), rowKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, rowModifier, setModifier);
            Text.show(formatDuration(elapsedSeconds), null, ThemeColors.accent(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0, 65530);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, 10), composer);
            Alignment topStart = Alignments.topStart;
            MeasurePolicy boxPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
            int boxKeyHash = composer.compoundKeyHash;
            CompositionLocalMap boxLocals = composer.currentCompositionLocalMap();
            Modifier boxModifier = ComposedModifiers.materialize(composer, base);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, boxPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, boxLocals, setLocals);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), boxKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(boxKeyHash, composer, boxKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, boxModifier, setModifier);
            composer.startReplaceGroup(855618962);
            Object toggleValue = composer.rememberedValue();
            if (toggleValue == empty) {
                toggleValue = RememberHelpers.rememberToggle(statsVisible, 3, composer);
            }
            Action0 toggleStats = (Action0) toggleValue;
            composer.end(false);
            Modifier clickable = androidx.compose.foundation.a_2.m(base, false, null, toggleStats, 7);
            MeasurePolicy clickPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
            int clickKeyHash = composer.compoundKeyHash;
            CompositionLocalMap clickLocals = composer.currentCompositionLocalMap();
            Modifier clickModifier = ComposedModifiers.materialize(composer, clickable);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, clickPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, clickLocals, setLocals);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), clickKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(clickKeyHash, composer, clickKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, clickModifier, setModifier);
            // changed 0 makes signalBars compare quality itself. defaults 2 makes onVideo take its
            // default false.
            signalBars(((Number) signalQuality.getValue()).intValue(), 0, 2, composer, false);
            // These three end(true) calls close the nodes in reverse order of opening: clickable
            // box, outer box, row. Reordering them breaks the node nesting.
            composer.end(true);
            // The overlay needs both the user toggle and an RTT above zero. With rttMs 0 it stays
            // hidden even when toggled on. 384 (0x180) marks the literal onVideo as never
            // compared.
            statsOverlay((Boolean) statsVisible.getValue() && ((CallStats) statsState.getValue()).rttMs > 0, (CallStats) statsState.getValue(), false, composer, 384);
            composer.end(true);
            composer.end(true);
            Modifier bottomSpacer;
            // Without the shared screen, the weight 1 pushes the controls to the bottom of the
            // column. With it, the tile already takes the weight and a fixed 16 is used.
            if (showPeerScreen == 0) {
                composer.startReplaceGroup(-1523837936);
                bottomSpacer = ScopeWeights.weight(base, 1.0F);
            } else {
                composer.startReplaceGroup(-1523837903);
                bottomSpacer = androidx.compose.foundation.layout.d_2.g(base, 16);
            }
            androidx.compose.foundation.layout.a_2.d(bottomSpacer, composer);
            // This closes the replace group opened in whichever branch above was taken.
            composer.end(false);
            volunteerNotice(composer, 0);
            // Only the state slot is forwarded. defaults 2 makes onVideo default to false.
            callControls(state, false, composer, dirty & 0xe, 2);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 40), composer);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // videoCall uses the same restart holder with 1 as the last argument. This one passes
            // 0.
            scope.updateBlock = new ActiveCallRestart(state, elapsedSeconds, changed, 0);
        }
    }

    public static final void callControls(ActiveCall state, boolean onVideo, Composer composerParam, int changed, int defaults) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(602072183);
        int dirty;
        // With defaults bit 0 set, the state slot is marked 6 and never compared.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // defaults bit 0x2 marks onVideo as defaulted. Its value is replaced with false only on
        // the non-skipping path.
        int onVideoDefault = defaults & 2;
        if (onVideoDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composer.changedBoolean(onVideo) ? 32 : 16;
        }
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (onVideoDefault != 0) {
                onVideo = false;
            }
            composer.startReplaceGroup(728157929);
            // On video the controls use white at 15% alpha over the picture. Otherwise they use
            // the theme surface. The read sits in its own group because ThemeColors reads through
            // the composer.
            long background = onVideo ? Colors.withAlpha(Colors.WHITE, 0.15F) : ThemeColors.surface(composer);
            composer.end(false);
            composer.startReplaceGroup(728158012);
            long content = onVideo ? Colors.WHITE : ThemeColors.onBackground(composer);
            composer.end(false);
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.d_2.e(base, 1.0F), 8,
                    0.0F, 2);
            MediaType mediaType = state.mediaType;
            MediaType video = MediaType.VIDEO;
            // Video calls carry extra buttons and spread them evenly. Otherwise the row uses
            // space-between.
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(mediaType == video ? Arrangements.spaceEvenly : Arrangements.spaceBetween, Alignments.centerVertically, composer, 48);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, rowModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            if (!(composer.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, NodeSetters.setMeasurePolicy);
            ComposeHelper.set(composer, locals, NodeSetters.setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, NodeSetters.setModifier);
            boolean muted = state.muted;
            ImageVector muteIcon = muted ? MicOffIcon.get() : MicIcon.get();
            String muteLabel = StringResources.getString(muted ? R.string.call_unmute : R.string.call_mute, composer);
            composer.startReplaceGroup(1076830521);
            // A cached ControlAction holds the state it was built with. It is rebuilt only when
            // state is flagged changed (4). With 2 or 6 the cached one is kept.
            int stateFlags = dirty & 0xe;
            int muteInvalid = stateFlags == 4 ? 1 : 0;
            Object muteValue = composer.rememberedValue();
            CompositionLocal empty = ComposerDefaults.EMPTY;
            if (muteInvalid != 0 || muteValue == empty) {
                // Each button caches its own ControlAction in a separate group. The second
                // argument is 0 for mute, 1 for speaker and 2 for sharing.
                muteValue = new ControlAction(state, 0);
                composer.updateRememberedValue(muteValue);
            }
            Action0 toggleMute = (Action0) muteValue;
            composer.end(false);
            // defaults 224 (0x20|0x40|0x80) makes large, modifier and enabled take their defaults:
            // false, the companion modifier and true. The trailing null and false values passed
            // here are ignored.
            controlButton(0, 224, content, background, composer, null, muteIcon, muteLabel, toggleMute, false, false);
            boolean speakerOn = state.speakerOn;
            ImageVector speakerIcon = speakerOn ? VolumeUpIcon.get() : VolumeOffIcon.get();
            String speakerLabel = StringResources.getString(speakerOn ? R.string.call_speaker_off : R.string.call_speaker_on, composer);
            composer.startReplaceGroup(1076830888);
            int speakerInvalid = stateFlags == 4 ? 1 : 0;
            Object speakerValue = composer.rememberedValue();
            if (speakerInvalid != 0 || speakerValue == empty) {
                speakerValue = new ControlAction(state, 1);
                composer.updateRememberedValue(speakerValue);
            }
            Action0 toggleSpeaker = (Action0) speakerValue;
            composer.end(false);
            controlButton(0, 224, content, background, composer, null, speakerIcon, speakerLabel, toggleSpeaker, false, false);
            ImageVector hangUpIcon = CallEndIcon.get();
            // changed 221184 is 0x6000|0x30000, which marks the constant onClick and the literal
            // large as never compared. defaults 192 (0x40|0x80) lets the passed true for large
            // through but ignores the false for enabled, so the button stays enabled.
            controlButton(221184, 192, ThemeColors.onDanger(composer), ThemeColors.danger(composer), composer, null, hangUpIcon, StringResources.getString(R.string.call_hangup, composer), CallActions.hangUp, true,
                    false);
            // The camera and share buttons sit in their own group. A change of media type adds or
            // removes them without shifting the slots of the buttons above.
            composer.startReplaceGroup(728159307);
            if (state.mediaType == video) {
                ImageVector switchIcon = CameraSwitchIcon.get();
                String switchLabel = StringResources.getString(R.string.call_switch_camera, composer);
                Action0 switchCamera = CallActions.switchCamera;
                boolean sharing = state.screenSharing;
                // defaults 32 keeps only large at its default. The modifier and enabled are both
                // taken from the arguments here: 0.38 with enabled false while sharing, 1.0 with
                // enabled true otherwise. changed 24576 (0x6000) marks the constant switchCamera
                // action as never compared.
                controlButton(24576, 32, content, background, composer, androidx.compose.ui.draw.a_2.a(base, sharing ? 0.38F : 1.0F), switchIcon, switchLabel, switchCamera, false, !sharing);
                ImageVector shareIcon = sharing ? StopScreenShareIcon.get() : ScreenShareIcon.get();
                composer.startReplaceGroup(1076831839);
                long shareContent = sharing ? ThemeColors.danger(composer) : content;
                composer.end(false);
                // These two labels are literal strings, unlike the other buttons, which read
                // string resources.
                String shareLabel = sharing ? "Stop sharing" : "Share screen";
                composer.startReplaceGroup(1076832016);
                int shareInvalid = stateFlags == 4 ? 1 : 0;
                Object shareValue = composer.rememberedValue();
                if (shareInvalid != 0 || shareValue == empty) {
                    shareValue = new ControlAction(state, 2);
                    composer.updateRememberedValue(shareValue);
                }
                Action0 toggleShare = (Action0) shareValue;
                composer.end(false);
                controlButton(0, 224, shareContent, background, composer, null, shareIcon, shareLabel, toggleShare, false, false);
            }
            composer.end(false);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ControlsRestart(state, onVideo, changed, defaults);
        }
    }

    public static final void callScreen(CallUiState state, Action0 onDismiss, Composer composerParam, int changed) {
        Checks.requireParameter(state, "state");
        Checks.requireParameter(onDismiss, "onDismiss");
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(1865108007);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // onDismiss is compared by instance in slot 0x70: 32 means changed, 16 means unchanged.
        if ((changed & 0x70) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 32 : 16;
        }
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
            composer.startReplaceGroup(-686083475);
            // The dismiss effect is rebuilt when either state (4) or onDismiss (32) is flagged
            // changed.
            int invalid = ((dirty & 0xe) == 4 ? 1 : 0) | ((dirty & 0x70) != 32 ? 0 : 1);
            Object effectValue = composer.rememberedValue();
            if (invalid != 0 || effectValue == ComposerDefaults.EMPTY) {
                effectValue = new DismissEffect(state, onDismiss, null);
                composer.updateRememberedValue(effectValue);
            }
            Action2 dismissEffect = (Action2) effectValue;
            composer.end(false);
            // state itself is the key, so each new state object restarts the dismiss effect.
            Effects.launchedEffect(state, dismissEffect, composer);
            // The key is the constant UnitValue.INSTANCE, so it never changes between
            // recompositions. The fresh ContextEffect built on each pass does not change the key.
            Effects.launchedEffect(UnitValue.INSTANCE, new ContextEffect(context, null), composer);
            // Each call state opens its own group key. IdleCall and any other type draw nothing
            // but still open and close a group.
            if (state instanceof IncomingCall) {
                composer.startReplaceGroup(-686082825);
                incomingCall((IncomingCall) state, composer, 0);
                composer.end(false);
            } else if (state instanceof OutgoingCall) {
                composer.startReplaceGroup(-686082759);
                outgoingCall((OutgoingCall) state, composer, 0);
                composer.end(false);
            } else if (state instanceof ActiveCall) {
                composer.startReplaceGroup(-686082693);
                activeCall((ActiveCall) state, composer, 0);
                composer.end(false);
            } else if (state instanceof EndedCall) {
                composer.startReplaceGroup(-686082629);
                endedCall((EndedCall) state, composer, 0);
                composer.end(false);
            } else if (state instanceof IdleCall) {
                composer.startReplaceGroup(-686082566);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-686082558);
                composer.end(false);
            }
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart holder keeps both parameters and the original changed bits.
            scope.updateBlock = new DismissRestart(state, changed, 15, onDismiss);
        }
    }

    /**
     * The parameter order is not the usual one: changed and defaults come first. Defaults bits:
     * 0x1 icon, 0x2 contentColor, 0x4 backgroundColor, 0x8 description, 0x10 onClick, 0x20 large,
     * 0x40 modifier, 0x80 enabled. Changed slots are 0xe, 0x70, 0x380, 0x1c00, 0xe000, 0x70000,
     * 0x380000 and 0x1c00000 in that same order.
     */
    public static final void controlButton(int changed, int defaults, long contentColor, long backgroundColor, Composer composerParam, Modifier modifier, ImageVector icon, String description, Action0 onClick,
            boolean large, boolean enabled) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(888305796);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(icon) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composer.changedLong(contentColor) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= composer.changedLong(backgroundColor) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            dirty |= composer.changed(description) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((0xe000 & changed) == 0) {
            dirty |= composer.changedInstance(onClick) ? 16384 : 8192;
        }
        int largeDefault = defaults & 0x20;
        if (largeDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x70000 & changed) == 0) {
            dirty |= composer.changedBoolean(large) ? 131072 : 65536;
        }
        int modifierDefault = defaults & 0x40;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x180000;
            // actualModifier keeps the passed value until the skip decision. It is swapped for the
            // companion only when the body runs.
            actualModifier = modifier;
        } else if ((0x380000 & changed) == 0) {
            actualModifier = modifier;
            dirty |= composer.changed(modifier) ? 1048576 : 524288;
        } else {
            actualModifier = modifier;
        }
        int enabledDefault = defaults & 0x80;
        if (enabledDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0x1c00000) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 8388608 : 4194304;
        }
        // Skip only when all eight slots report unchanged. 4793490 is 0x492492, the sum
        // 2+16+128+1024+8192+65536+524288+4194304, one "unchanged" per slot. Bit 0 and the unused
        // slot bits in 0x16db6db must be clear.
        if ((dirty & 0x16db6db) == 4793490 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Defaults are applied only on the non-skipping path. They are large false, the
            // companion modifier and enabled true.
            if (largeDefault != 0) {
                large = false;
            }
            if (modifierDefault != 0) {
                actualModifier = ModifierCompanion.INSTANCE;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            // large selects 76, otherwise 64. The corners are CIRCLE and the fill is
            // backgroundColor.
            Modifier buttonModifier = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.o(actualModifier,
                    large ? 76 : 64), RoundedCorners.CIRCLE), backgroundColor, Shapes.RECTANGLE);
            MeasurePolicy boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, buttonModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            if (!(composer.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, boxPolicy, NodeSetters.setMeasurePolicy);
            ComposeHelper.set(composer, locals, NodeSetters.setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, NodeSetters.setModifier);
            IconButtons.iconButton(onClick, androidx.compose.foundation.layout.d_2.c, enabled, null, null,
                    ComposableLambdas.rememberLambda(composer, 1654548647, new ButtonContent(large, icon, description, contentColor, 0)), composer,
                    dirty >> 12 & 0xe | 0x30030 | dirty >> 15 & 0x380, 24);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart holder captures actualModifier, which is the companion when the modifier
            // was defaulted and the body ran.
            scope.updateBlock = new ControlButtonRestart(icon, contentColor, backgroundColor, description, onClick, large, actualModifier, enabled, changed, defaults);
        }
    }

    public static final void endedCall(EndedCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(1186204599);
        // The same state-slot check as activeCall, done in one expression: skip only when the
        // masked bits equal 2.
        if ((((changed & 0xe) == 0 ? (composer.changed(state) ? 4 : 2) | changed : changed) & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.c,
                    ThemeColors.background(composer), Shapes.RECTANGLE), 24);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composer, 48);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, columnModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            if (!(composer.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, columnPolicy, NodeSetters.setMeasurePolicy);
            ComposeHelper.set(composer, locals, NodeSetters.setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, NodeSetters.setModifier);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 72), composer);
            AvatarKt.show(state.peerName, 140, null, state.avatar, composer, 48, 4);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
            Text.show(state.peerName, null, ThemeColors.onBackground(composer), ComposeUtils.sp(22), null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 10), composer);
            // The reason is mapped by enum ordinal: 0 answered, 1 missed, 2 rejected, 3 failed, 4
            // cancelled, 5 elsewhere. Reordering or inserting enum constants changes the mapping.
            int ordinal = state.reason.ordinal();
            int reasonRes;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal != 5) {
                                    // Any ordinal above 5 throws, so a new reason needs a branch
                                    // here before it can be shown.
                                    throw new NoBranchException();
                                }
                                reasonRes = R.string.call_event_elsewhere;
                            } else {
                                reasonRes = R.string.call_ended_cancelled;
                            }
                        } else {
                            reasonRes = R.string.call_ended_failed;
                        }
                    } else {
                        reasonRes = R.string.call_ended_rejected;
                    }
                } else {
                    reasonRes = R.string.call_ended_missed;
                }
            } else {
                reasonRes = R.string.call_ended_answered;
            }
            Text.show(StringResources.getString(reasonRes, composer), null, ThemeColors.muted(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131066);
            composer.startReplaceGroup(1695526203);
            long duration = state.duration;
            // A duration of zero or below shows no time line.
            if (duration > 0L) {
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4), composer);
                Text.show(formatDuration(duration), null, ThemeColors.onBackground(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0, 65530);
            }
            composer.end(false);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StateRestart(state, changed, 9);
        }
    }

    public static final void incomingCall(IncomingCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-34846339);
        if ((((changed & 0xe) == 0 ? (composer.changed(state) ? 4 : 2) | changed : changed) & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.c,
                    ThemeColors.background(composer), Shapes.RECTANGLE), 24);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composer, 48);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, columnModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            boolean validApplier = composer.applier instanceof Applier;
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            ComposeHelper.set(composer, columnPolicy, setMeasurePolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            ComposeHelper.set(composer, locals, setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.setModifier;
            ComposeHelper.set(composer, materialized, setModifier);
            // 72 is used both for the top gap and for the progress box, so the two stay in step.
            float large = 72;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, large), composer);
            Text.show(StringResources.getString(state.connecting ? R.string.call_connecting : R.string.call_incoming_title, composer), null, ThemeColors.muted(composer), 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0,
                    65530);
            // 20 is used both for the gap below the title and for the row's horizontal argument.
            float medium = 20;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, medium), composer);
            AvatarKt.show(state.peerName, 140, null, state.avatar, composer, 48, 4);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
            Text.show(state.peerName, null, ThemeColors.onBackground(composer), ComposeUtils.sp(26), null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4), composer);
            MediaType video = MediaType.VIDEO;
            Text.show(StringResources.getString(state.mediaType == video ? R.string.call_media_video : R.string.call_media_audio, composer), null,
                    ThemeColors.muted(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131066);
            androidx.compose.foundation.layout.a_2.d(ScopeWeights.weight(base, 1.0F), composer);
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.d_2.e(base, 1.0F),
                    medium, 0.0F, 2);
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaceBetween, Alignments.top, composer, 6);
            int rowKeyHash = composer.compoundKeyHash;
            CompositionLocalMap rowLocals = composer.currentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifiers.materialize(composer, rowModifier);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, rowLocals, setLocals);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), rowKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, rowMaterialized, setModifier);
            ImageVector rejectIcon = CallEndIcon.get();
            // changed 24576 marks the constant reject action as never compared. defaults 224
            // ignores the trailing false, so the button stays enabled.
            controlButton(24576, 224, ThemeColors.onDanger(composer), ThemeColors.danger(composer), composer, null, rejectIcon, StringResources.getString(R.string.call_reject, composer), CallActions.reject, false,
                    false);
            // While connecting, the accept button is replaced by a progress indicator. Each branch
            // uses its own group key.
            if (state.connecting) {
                composer.startReplaceGroup(389381638);
                Modifier progressModifier = androidx.compose.foundation.layout.d_2.o(base, large);
                MeasurePolicy progressPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false);
                int progressKeyHash = composer.compoundKeyHash;
                CompositionLocalMap progressLocals = composer.currentCompositionLocalMap();
                Modifier progressMaterialized = ComposedModifiers.materialize(composer, progressModifier);
                if (!validApplier) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, progressPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, progressLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), progressKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(progressKeyHash, composer, progressKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, progressMaterialized, setModifier);
                // The colour literal here is the same one used as the accept button background.
                // Changing one alone makes the two states differ.
                ProgressIndicator.show(0.0F, 0, 48, 29, androidx.compose.ui.graphics.a_2.d(4281257073L), 0L, composer, null);
                composer.end(true);
                // end(true) closes the progress box node and end(false) closes this branch's
                // group.
                composer.end(false);
            } else {
                composer.startReplaceGroup(389381909);
                // The icon is built on first use and stored in CallIcon.cached. Later calls reuse
                // that instance.
                ImageVector acceptIcon = CallIcon.cached;
                if (acceptIcon == null) {
                    // The path coordinates below are in a 24 by 24 viewport.
                    ImageVectorBuilder builder = new ImageVectorBuilder("Filled.Call", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int fillType = VectorDefaults.DEFAULT_FILL_TYPE;
                    SolidColor fill = new SolidColor(Colors.BLACK);
                    PathBuilder path = BuilderHelpers.pathFrom(20.01F, 15.38F);
                    path.curveToRelative(-1.23F, 0.0F, -2.42F, -0.2F, -3.53F, -0.56F);
                    path.curveToRelative(-0.35F, -0.12F, -0.74F, -0.03F, -1.01F, 0.24F);
                    path.lineToRelative(-1.57F, 1.97F);
                    path.curveToRelative(-2.83F, -1.35F, -5.48F, -3.9F, -6.89F, -6.83F);
                    path.lineToRelative(1.95F, -1.66F);
                    path.curveToRelative(0.27F, -0.28F, 0.35F, -0.67F, 0.24F, -1.02F);
                    path.curveToRelative(-0.37F, -1.11F, -0.56F, -2.3F, -0.56F, -3.53F);
                    path.curveToRelative(0.0F, -0.54F, -0.45F, -0.99F, -0.99F, -0.99F);
                    path.horizontalLineTo(4.19F);
                    path.curveTo(3.65F, 3.0F, 3.0F, 3.24F, 3.0F, 3.99F);
                    path.curveTo(3.0F, 13.28F, 10.73F, 21.0F, 20.01F, 21.0F);
                    path.curveToRelative(0.71F, 0.0F, 0.99F, -0.63F, 0.99F, -1.18F);
                    path.verticalLineToRelative(-3.45F);
                    path.curveToRelative(0.0F, -0.54F, -0.45F, -0.99F, -0.99F, -0.99F);
                    path.close();
                    ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
                    acceptIcon = builder.build();
                    CallIcon.cached = acceptIcon;
                }
                // 25008 is 0x6000|0x180|0x30: onClick, background and content colour are marked
                // never compared because all three are constants.
                controlButton(25008, 224, Colors.WHITE, androidx.compose.ui.graphics.a_2.d(4281257073L), composer, null, acceptIcon,
                        StringResources.getString(R.string.call_accept, composer), CallActions.accept, false, false);
                composer.end(false);
            }
            composer.end(true);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 40), composer);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StateRestart(state, changed, 10);
        }
    }

    public static final void statsOverlay(boolean visible, CallStats stats, boolean onVideo, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(43867530);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composer.changedBoolean(visible) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(stats) ? 32 : 16;
        }
        // onVideo uses slot 0x380. 0x2db covers bit 0 and the three slots. 146 is 2 + 16 + 128:
        // all three unchanged.
        if ((((changed & 0x380) == 0 ? dirty | (composer.changedBoolean(onVideo) ? 256 : 128) : dirty) & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Nothing is drawn while the overlay is hidden.
            if (!visible) {
                // The restart group opened above must be closed on every path, so the scope is
                // ended and its restart holder installed before the early return.
                RecomposeScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateBlock = new StatsRestart(visible, stats, onVideo, changed, 0);
                }
                return;
            }
            composer.startReplaceGroup(586394461);
            // Over video the box is black at 75%. Otherwise it is the text colour at 6%, a faint
            // tint on the screen background.
            long background = onVideo ? Colors.withAlpha(Colors.BLACK, 0.75F) : Colors.withAlpha(ThemeColors.onBackground(composer), 0.06F);
            composer.end(false);
            composer.startReplaceGroup(586394575);
            long content = onVideo ? Colors.WHITE : ThemeColors.onBackground(composer);
            composer.end(false);
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier boxModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.a_2.m(22),
                    background, RoundedCorners.rounded(8)), 10, 6);
            MeasurePolicy boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, boxModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            boolean validApplier = composer.applier instanceof Applier;
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            ComposeHelper.set(composer, boxPolicy, setMeasurePolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            ComposeHelper.set(composer, locals, setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.setModifier;
            ComposeHelper.set(composer, materialized, setModifier);
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0);
            int columnKeyHash = composer.compoundKeyHash;
            CompositionLocalMap columnLocals = composer.currentCompositionLocalMap();
            Modifier columnModifier = ComposedModifiers.materialize(composer, base);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, columnPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, columnLocals, setLocals);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), columnKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, columnModifier, setModifier);
            // For example, rttMs 45 gives "RTT 45 ms".
            Text.show(BuilderHelpers.appendJoined(new StringBuilder("RTT "), stats.rttMs, " ms"), null, content, ComposeUtils.sp(11), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
            // String.format without a locale uses the default locale, so the decimal mark can be a
            // comma. For example, lossPercent 2.46 gives "2.5", or "2,5" in such a locale.
            String loss = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(stats.lossPercent)}, 1));
            Checks.requireValue(loss, "format(...)");
            Text.show("Loss " + loss + "%", null, content, ComposeUtils.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 3072, 0, 131058);
            composer.startReplaceGroup(-299442977);
            int bandwidth = stats.bandwidthKbps;
            // A bandwidth of zero or below hides the line. For example, 850 gives "BW 850 kbps".
            if (bandwidth > 0) {
                Text.show(StringJoins.surround("BW ", bandwidth, " kbps"), null, content, ComposeUtils.sp(11), null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 131058);
            }
            composer.end(false);
            // These close the column, then the outer box, in reverse order of opening.
            composer.end(true);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StatsRestart(visible, stats, onVideo, changed, 1);
        }
    }

    public static final void outgoingCall(OutgoingCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(184297405);
        if ((((changed & 0xe) == 0 ? (composer.changed(state) ? 4 : 2) | changed : changed) & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.c,
                    ThemeColors.background(composer), Shapes.RECTANGLE), 24);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composer, 48);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, columnModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            if (!(composer.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, columnPolicy, NodeSetters.setMeasurePolicy);
            ComposeHelper.set(composer, locals, NodeSetters.setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, NodeSetters.setModifier);
            Text.show(RememberHelpers.spacerThenString(base, 72, composer, R.string.call_outgoing_ringing, composer), null, ThemeColors.muted(composer), 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0, 65530);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 20), composer);
            AvatarKt.show(state.peerName, 140, null, state.avatar, composer, 48, 4);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
            Text.show(state.peerName, null, ThemeColors.onBackground(composer), ComposeUtils.sp(26), null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026);
            androidx.compose.foundation.layout.a_2.d(ScopeWeights.weight(base, 1.0F), composer);
            ImageVector cancelIcon = CallEndIcon.get();
            // As with reject, the action is marked never compared and the trailing false is
            // ignored, so the button stays enabled.
            controlButton(24576, 224, ThemeColors.onDanger(composer), ThemeColors.danger(composer), composer, null, cancelIcon, StringResources.getString(R.string.call_cancel, composer), CallActions.cancel, false,
                    false);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 40), composer);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StateRestart(state, changed, 11);
        }
    }

    public static final void peerScreenTile(Modifier modifier, Composer composerParam, int changed, int defaults) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(574361487);
        int modifierDefault = defaults & 1;
        int dirty;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            actualModifier = modifier;
        } else if ((changed & 0xe) == 0) {
            actualModifier = modifier;
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            actualModifier = modifier;
            dirty = changed;
        }
        if ((dirty & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            if (modifierDefault != 0) {
                actualModifier = base;
            }
            // The tile reads the remote track itself and does not rely on the caller's check.
            VideoTrack track = (VideoTrack) StateUtils.collectAsStateDefault(CallSession.remoteVideoTrack, null, null, composer, 56, 2).getValue();
            if (track == null) {
                // With no track, the scope is ended before the early return. The holder's last
                // argument here is 2, against 1 on the normal path.
                RecomposeScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateBlock = new ModifierRestart(actualModifier, changed, defaults, 2);
                }
                return;
            }
            Modifier clipped = androidx.compose.ui.draw.a_2.b(actualModifier, RoundedCorners.rounded(12));
            long black = Colors.BLACK;
            Modifier tileModifier = androidx.compose.foundation.a_2.f(clipped, black, Shapes.RECTANGLE);
            Alignment topStart = Alignments.topStart;
            MeasurePolicy boxPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, tileModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            boolean validApplier = composer.applier instanceof Applier;
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            ComposeHelper.set(composer, boxPolicy, setMeasurePolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            ComposeHelper.set(composer, locals, setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.setModifier;
            ComposeHelper.set(composer, materialized, setModifier);
            androidx.compose.foundation.layout.b_2 boxScope = androidx.compose.foundation.layout.b_2.a;
            FillElement fill = androidx.compose.foundation.layout.d_2.c;
            androidx.compose.ui.viewinterop.a_2.b(new PeerScreenFactory(track), fill, null, new MultiLambda(24, boxScope, track), null, composer, 48,
                    20);
            // The label is anchored to the top start of the tile. 8 is used for both its outer and
            // inner horizontal values.
            Modifier labelAnchor = boxScope.a(base, topStart);
            float labelPadding = 8;
            Modifier labelModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.a_2.o(labelAnchor,
                    labelPadding), Colors.withAlpha(black, 0.55F), RoundedCorners.rounded(6)), labelPadding, 4);
            MeasurePolicy labelPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
            int labelKeyHash = composer.compoundKeyHash;
            CompositionLocalMap labelLocals = composer.currentCompositionLocalMap();
            Modifier labelMaterialized = ComposedModifiers.materialize(composer, labelModifier);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, labelPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, labelLocals, setLocals);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), labelKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(labelKeyHash, composer, labelKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, labelMaterialized, setModifier);
            String label = StringResources.getString(R.string.call_peer_screen, composer);
            long white = Colors.WHITE;
            long textSize = ComposeUtils.sp(11);
            ComposerImpl textComposer;
            composer = textComposer = composer;
            Text.show(label, null, white, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, textComposer, 3456, 0,
                    131058);
            composer.end(true);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ModifierRestart(actualModifier, changed, defaults, 1);
        }
    }

    /**
     * The parameter order is not the usual one: quality, changed, defaults, composer, onVideo.
     * defaults bit 0x1 is quality and 0x2 is onVideo.
     */
    public static final void signalBars(int quality, int changed, int defaults, Composer composerParam, boolean onVideo) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(1902646758);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changedInt(quality) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int onVideoDefault = defaults & 2;
        if (onVideoDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composer.changedBoolean(onVideo) ? 32 : 16;
        }
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (onVideoDefault != 0) {
                onVideo = false;
            }
            composer.startReplaceGroup(336363851);
            long baseColor;
            float alpha;
            if (onVideo) {
                // The track colour is white at 25% on video and the muted theme colour at 50%
                // otherwise.
                baseColor = Colors.WHITE;
                alpha = 0.25F;
            } else {
                baseColor = ThemeColors.muted(composer);
                alpha = 0.5F;
            }
            long trackColor = Colors.withAlpha(baseColor, alpha);
            composer.end(false);
            long barColor;
            // A single bar means a weak signal and is drawn in the danger colour.
            if (quality <= 1 && quality > 0) {
                composer.startReplaceGroup(336364007);
                barColor = ThemeColors.danger(composer);
                composer.end(false);
            } else if (onVideo) {
                composer.startReplaceGroup(336364062);
                composer.end(false);
                barColor = Colors.WHITE;
            } else {
                composer.startReplaceGroup(336364107);
                barColor = ThemeColors.onBackground(composer);
                composer.end(false);
            }
            Modifier barsModifier = androidx.compose.foundation.layout.d_2.p(ModifierCompanion.INSTANCE, 18, 14);
            composer.startReplaceGroup(336364198);
            // 4 in the quality slot means the caller reported a new quality. With static (6) or
            // unchanged (2) flags the drawer is only rebuilt when a colour changes.
            boolean qualityChanged = (dirty & 0xe) == 4;
            // The bitwise | is used instead of || so that both changedLong calls run on every
            // pass. Short-circuiting would change how many remembered slots this group reads and
            // shift the slots that follow.
            boolean invalid = composer.changedLong(barColor) | qualityChanged | composer.changedLong(trackColor);
            Object drawValue = composer.rememberedValue();
            // SignalBarsDrawer captures quality and both colours by value. It must be replaced
            // whenever any of them changes, or the bars keep drawing stale values.
            if (invalid || drawValue == ComposerDefaults.EMPTY) {
                SignalBarsDrawer drawer = new SignalBarsDrawer(quality, barColor, trackColor);
                composer.updateRememberedValue(drawer);
                drawValue = drawer;
            }
            Action1 drawBars = (Action1) drawValue;
            composer.end(false);
            androidx.compose.foundation.a_2.b(barsModifier, drawBars, composer, 6);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SignalRestart(quality, changed, defaults, onVideo);
        }
    }

    public static final void videoCall(ActiveCall call, long elapsedSeconds, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-1060522736);
        int stateDirty;
        if ((changed & 0xe) == 0) {
            stateDirty = changed | (composer.changed(call) ? 4 : 2);
        } else {
            stateDirty = changed;
        }
        int dirty = (changed & 0x70) == 0 ? stateDirty | (composer.changedLong(elapsedSeconds) ? 32 : 16) : stateDirty;
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            CallSession session = CallSession.INSTANCE;
            State remoteTrack = StateUtils.collectAsStateDefault(CallSession.remoteVideoTrack, null, null, composer, 56, 2);
            State localTrack = StateUtils.collectAsStateDefault(CallSession.localVideoTrack, null, null, composer, 56, 2);
            State bitrate = StateUtils.collectAsState(CallSession.bitrateKbps, composer);
            MutableState signalQuality = StateUtils.collectAsState(CallSession.signalQuality, composer);
            MutableState peerSharing = StateUtils.collectAsState(CallSession.peerScreenSharing, composer);
            boolean landscape;
            // 2 is Configuration.ORIENTATION_LANDSCAPE. Square or undefined orientations count as
            // portrait.
            if (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.a)).orientation == 2) {
                landscape = true;
            } else {
                landscape = false;
            }
            composer.startReplaceGroup(2110417231);
            Object controlsValue = composer.rememberedValue();
            CompositionLocal empty = ComposerDefaults.EMPTY;
            StructuralPolicy policy = StructuralPolicy.INSTANCE;
            // Controls start visible and keep their state without a key for as long as this call
            // stays composed.
            if (controlsValue == empty) {
                controlsValue = StateUtils.mutableStateOf(Boolean.TRUE, policy);
                composer.updateRememberedValue(controlsValue);
            }
            MutableState controlsVisible = (MutableState) controlsValue;
            composer.end(false);
            // The effect is keyed on both the visibility value and landscape. Toggling controls or
            // rotating restarts it.
            Boolean controlsKey = ((Boolean) controlsVisible.getValue()).booleanValue();
            Boolean landscapeKey = landscape;
            composer.startReplaceGroup(2110417312);
            // The effect object captures landscape by value, so it is rebuilt only when landscape
            // changes.
            boolean landscapeChanged = composer.changedBoolean(landscape);
            Object effectValue = composer.rememberedValue();
            if (landscapeChanged || effectValue == empty) {
                effectValue = new OrientationEffect(landscape, controlsVisible, null);
                composer.updateRememberedValue(effectValue);
            }
            Action2 orientationEffect = (Action2) effectValue;
            composer.end(false);
            Effects.launchedEffectTwoKeys(controlsKey, landscapeKey, orientationEffect, composer);
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            FillElement fill = androidx.compose.foundation.layout.d_2.c;
            long black = Colors.BLACK;
            Shape rectangle = Shapes.RECTANGLE;
            Modifier rootModifier = androidx.compose.foundation.a_2.f(fill, black, rectangle);
            Alignment topStart = Alignments.topStart;
            MeasurePolicy rootPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
            int rootKeyHash = composer.compoundKeyHash;
            CompositionLocalMap rootLocals = composer.currentCompositionLocalMap();
            Modifier rootMaterialized = ComposedModifiers.materialize(composer, rootModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            // The applier is read once and checked again before each node below.
            Applier applier = composer.applier;
            if (!(applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            ComposeHelper.set(composer, rootPolicy, setMeasurePolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            ComposeHelper.set(composer, rootLocals, setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), rootKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(rootKeyHash, composer, rootKeyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.setModifier;
            ComposeHelper.set(composer, rootMaterialized, setModifier);
            androidx.compose.foundation.layout.b_2 boxScope = androidx.compose.foundation.layout.b_2.a;
            VideoTrack remote = (VideoTrack) remoteTrack.getValue();
            // The remote video and the waiting text each sit in their own group. Tapping either
            // toggles the controls.
            if (remote != null) {
                composer.startReplaceGroup(-1513899504);
                composer.startReplaceGroup(-1513899383);
                Object toggleValue = composer.rememberedValue();
                Action0 toggleControls = (Action0) (toggleValue == empty ? RememberHelpers.rememberToggle(controlsVisible, 4, composer) : toggleValue);
                composer.end(false);
                Modifier remoteModifier = androidx.compose.foundation.a_2.m(fill, false, null, toggleControls, 7);
                MeasurePolicy remotePolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                int remoteKeyHash = composer.compoundKeyHash;
                CompositionLocalMap remoteLocals = composer.currentCompositionLocalMap();
                Modifier remoteMaterialized = ComposedModifiers.materialize(composer, remoteModifier);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, remotePolicy, setMeasurePolicy);
                ComposeHelper.set(composer, remoteLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), remoteKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(remoteKeyHash, composer, remoteKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, remoteMaterialized, setModifier);
                androidx.compose.ui.viewinterop.a_2.a(new RemoteVideoFactory(remote), fill, null, composer, 48, 4);
                composer.startReplaceGroup(-1513898600);
                // A "Screen" label is added over the remote video while the peer is sharing.
                if (readBoolean(peerSharing)) {
                    Modifier labelAnchor = boxScope.a(base, topStart);
                    float labelPadding = 8;
                    Modifier labelModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.a_2.o(labelAnchor,
                            labelPadding), Colors.withAlpha(black, 0.55F), RoundedCorners.rounded(6)), labelPadding, 4);
                    MeasurePolicy labelPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                    int labelKeyHash = composer.compoundKeyHash;
                    CompositionLocalMap labelLocals = composer.currentCompositionLocalMap();
                    Modifier labelMaterialized = ComposedModifiers.materialize(composer, labelModifier);
                    if (!(applier instanceof Applier)) {
                        ComposeUtils.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelper.set(composer, labelPolicy, setMeasurePolicy);
                    ComposeHelper.set(composer, labelLocals, setLocals);
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), labelKeyHash)) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(labelKeyHash, composer, labelKeyHash, setKeyHash);
                    }
                    ComposeHelper.set(composer, labelMaterialized, setModifier);
                    Text.show("Screen", null, Colors.WHITE, ComposeUtils.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 3462, 0, 131058);
                    composer.end(true);
                }
                // These close, in order, the label group, the remote box node and the branch group
                // opened at the top of this branch.
                composer.end(false);
                composer.end(true);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1513898067);
                composer.startReplaceGroup(-1513898005);
                Object toggleValue = composer.rememberedValue();
                if (toggleValue == empty) {
                    toggleValue = RememberHelpers.rememberToggle(controlsVisible, 5, composer);
                }
                Action0 toggleControls = (Action0) toggleValue;
                composer.end(false);
                Modifier waitingModifier = androidx.compose.foundation.a_2.m(fill, false, null, toggleControls, 7);
                MeasurePolicy waitingPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false);
                int waitingKeyHash = composer.compoundKeyHash;
                CompositionLocalMap waitingLocals = composer.currentCompositionLocalMap();
                Modifier waitingMaterialized = ComposedModifiers.materialize(composer, waitingModifier);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, waitingPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, waitingLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), waitingKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(waitingKeyHash, composer, waitingKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, waitingMaterialized, setModifier);
                Text.show(StringResources.getString(R.string.call_video_waiting, composer), null, Colors.withAlpha(Colors.WHITE, 0.6F), 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
                composer.end(true);
                composer.end(false);
            }
            VideoTrack local = (VideoTrack) localTrack.getValue();
            composer.startReplaceGroup(-1513897609);
            if (local != null) {
                // Landscape puts the preview at the bottom end with 96 and 16. Portrait puts it at
                // the top end with 120 and 20. The value pair is 0.75 × height and height: (72,
                // 96) or (90, 120).
                Alignment corner = landscape ? Alignments.bottomEnd : Alignments.topEnd;
                float previewHeight = landscape ? 96 : 120;
                Modifier previewModifier = androidx.compose.foundation.a_2.m(androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.p(androidx.compose.foundation.layout.a_2.o(boxScope.a(base,
                        corner), landscape ? (float) 16 : 20), 0.75F * previewHeight, previewHeight), RoundedCorners.rounded(12)), black, rectangle), false, null, CallActions.selfViewClick, 7);
                MeasurePolicy previewPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                int previewKeyHash = composer.compoundKeyHash;
                CompositionLocalMap previewLocals = composer.currentCompositionLocalMap();
                Modifier previewMaterialized = ComposedModifiers.materialize(composer, previewModifier);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, previewPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, previewLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), previewKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(previewKeyHash, composer, previewKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, previewMaterialized, setModifier);
                androidx.compose.ui.viewinterop.a_2.a(new LocalVideoFactory(call, local), fill, null, composer, 48, 4);
                composer.end(true);
            }
            // The panel with name, signal, time and controls is composed only while
            // controlsVisible is true.
            if ((Boolean) InlineHelpers.readInGroup(composer, false, 2110420945, controlsVisible)) {
                // The panel is black at 42% over the video, anchored to the bottom centre.
                Modifier panelModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.e(boxScope.a(base,
                        Alignments.bottomCenter), 1.0F), Colors.withAlpha(black, 0.42F), rectangle), 16, 14);
                HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
                ColumnMeasurePolicy panelPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composer, 48);
                int panelKeyHash = composer.compoundKeyHash;
                CompositionLocalMap panelLocals = composer.currentCompositionLocalMap();
                Modifier panelMaterialized = ComposedModifiers.materialize(composer, panelModifier);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, panelPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, panelLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), panelKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(panelKeyHash, composer, panelKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, panelMaterialized, setModifier);
                State statsState = StateUtils.collectAsState(CallSession.callStats, composer);
                composer.startReplaceGroup(-836604293);
                Object statsValue = composer.rememberedValue();
                if (statsValue == empty) {
                    statsValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                    composer.updateRememberedValue(statsValue);
                }
                MutableState statsVisible = (MutableState) statsValue;
                composer.end(false);
                VerticalAlignment centerVertically = Alignments.centerVertically;
                HorizontalArrangement start = Arrangements.start;
                RowMeasurePolicy headerPolicy = RowPolicies.rowMeasurePolicy(start, centerVertically, composer, 48);
                int headerKeyHash = composer.compoundKeyHash;
                CompositionLocalMap headerLocals = composer.currentCompositionLocalMap();
                Modifier headerMaterialized = ComposedModifiers.materialize(composer, base);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, headerPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, headerLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), headerKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(headerKeyHash, composer, headerKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, headerMaterialized, setModifier);
                String peerName = call.peerName;
                long white = Colors.WHITE;
                Text.show(peerName, null, white, ComposeUtils.sp(18), null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 200064, 0, 131026);
                float gap = 10;
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, gap), composer);
                MeasurePolicy signalPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                int signalKeyHash = composer.compoundKeyHash;
                CompositionLocalMap signalLocals = composer.currentCompositionLocalMap();
                Modifier signalMaterialized = ComposedModifiers.materialize(composer, base);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, signalPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, signalLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), signalKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(signalKeyHash, composer, signalKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, signalMaterialized, setModifier);
                composer.startReplaceGroup(2138619673);
                Object toggleValue = composer.rememberedValue();
                if (toggleValue == empty) {
                    toggleValue = RememberHelpers.rememberToggle(statsVisible, 6, composer);
                }
                Action0 toggleStats = (Action0) toggleValue;
                composer.end(false);
                Modifier clickable = androidx.compose.foundation.a_2.m(base, false, null, toggleStats, 7);
                MeasurePolicy clickPolicy = BoxPolicies.boxMeasurePolicy(topStart, false);
                int clickKeyHash = composer.compoundKeyHash;
                CompositionLocalMap clickLocals = composer.currentCompositionLocalMap();
                Modifier clickMaterialized = ComposedModifiers.materialize(composer, clickable);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, clickPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, clickLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), clickKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(clickKeyHash, composer, clickKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, clickMaterialized, setModifier);
                // changed 48 (0x30) marks the literal onVideo true as never compared. defaults 0
                // means both arguments are used.
                signalBars(readInt(signalQuality), 48, 0, composer, true);
                composer.end(true);
                // The same rule as the audio layout applies: the toggle must be on and rttMs must
                // be above zero.
                statsOverlay((Boolean) statsVisible.getValue() && ((CallStats) statsState.getValue()).rttMs > 0, (CallStats) statsState.getValue(), true, composer, 384);
                composer.end(true);
                composer.end(true);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 2), composer);
                RowMeasurePolicy infoPolicy = RowPolicies.rowMeasurePolicy(start, centerVertically, composer, 48);
                int infoKeyHash = composer.compoundKeyHash;
                CompositionLocalMap infoLocals = composer.currentCompositionLocalMap();
                Modifier infoMaterialized = ComposedModifiers.materialize(composer, base);
                if (!(applier instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, infoPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, infoLocals, setLocals);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), infoKeyHash)) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(infoKeyHash, composer, infoKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, infoMaterialized, setModifier);
                String durationText = formatDuration(elapsedSeconds);
                long durationColor = Colors.withAlpha(white, 0.85F);
                ProvidableLocal typographyLocal = TranscriptionKeys.localTypography;
                Text.show(durationText, null, durationColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(typographyLocal)).bodyStyle,
                        composer, 384, 0, 65530);
                composer.startReplaceGroup(-836603156);
                // A bitrate of zero or below hides the value. For example, 850 gives "850 kbps".
                if (((Number) bitrate.getValue()).intValue() > 0) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, gap), composer);
                    Text.show(((Number) bitrate.getValue()).intValue() + " kbps", null, Colors.withAlpha(white, 0.55F), 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(typographyLocal)).labelStyle, composer, 384, 0, 65530);
                }
                composer.end(false);
                composer.end(true);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 12), composer);
                // 0x30 marks the literal onVideo true as never compared. Only the state slot is
                // forwarded from this call's flags.
                callControls(call, true, composer, dirty & 0xe | 0x30, 0);
                composer.end(true);
            }
            // end(false) closes the group opened before the local preview. end(true) closes the
            // root box node.
            composer.end(false);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The last argument is 1 here and 0 in audioCall.
            scope.updateBlock = new ActiveCallRestart(call, elapsedSeconds, changed, 1);
        }
    }

    /**
     * A null value throws a NullPointerException on unboxing.
     */
    public static final int readInt(MutableState state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * A null value throws a NullPointerException on unboxing.
     */
    public static final boolean readBoolean(MutableState state) {
        return (Boolean) state.getValue();
    }

    public static final void volunteerNotice(Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-98173976);
        // With no parameters, any non-zero changed value prevents skipping.
        if (changed == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Video is only unavailable while the volunteer transport is active.
            if ((TransportSelector.Transport) StateUtils.collectAsState(TransportSelector.INSTANCE.getActiveTransportFlow(), composer).getValue()
                    != TransportSelector.Transport.VOLUNTEER) {
                // The scope is ended before the early return so the restart group is closed on
                // this path as well.
                RecomposeScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateBlock = new VolunteerNoticeRestart(changed, 0);
                }
                return;
            }
            VerticalAlignment centerVertically = Alignments.centerVertically;
            ModifierCompanion base = ModifierCompanion.INSTANCE;
            Modifier rowModifier = androidx.compose.ui.draw.a_2.a(androidx.compose.foundation.layout.a_2.s(base, 0.0F, 0.0F, 0.0F,
                    16, 7), 0.6F);
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48);
            int keyHash = composer.compoundKeyHash;
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier materialized = ComposedModifiers.materialize(composer, rowModifier);
            UiNode.Companion.getClass();
            NodeFactory factory = NodeSetters.factory;
            if (!(composer.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, NodeSetters.setMeasurePolicy);
            ComposeHelper.set(composer, locals, NodeSetters.setLocals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, NodeSetters.setModifier);
            // The icon is built once and kept in VideocamOffIcon.cached for later calls.
            ImageVector icon = VideocamOffIcon.cached;
            if (icon == null) {
                ImageVectorBuilder builder = new ImageVectorBuilder("Filled.VideocamOff", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int fillType = VectorDefaults.DEFAULT_FILL_TYPE;
                SolidColor fill = new SolidColor(Colors.BLACK);
                PathBuilder path = new PathBuilder();
                path.moveTo(21.0F, 6.5F);
                path.lineToRelative(-4.0F, 4.0F);
                path.verticalLineTo(7.0F);
                path.curveToRelative(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.horizontalLineTo(9.82F);
                path.lineTo(21.0F, 17.18F);
                path.verticalLineTo(6.5F);
                path.close();
                path.moveTo(3.27F, 2.0F);
                path.lineTo(2.0F, 3.27F);
                path.lineTo(4.73F, 6.0F);
                path.horizontalLineTo(4.0F);
                path.curveToRelative(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                path.verticalLineToRelative(10.0F);
                path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.horizontalLineToRelative(12.0F);
                path.curveToRelative(0.21F, 0.0F, 0.39F, -0.08F, 0.54F, -0.18F);
                path.lineTo(19.73F, 21.0F);
                path.lineTo(21.0F, 19.73F);
                path.lineTo(3.27F, 2.0F);
                path.close();
                ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
                icon = builder.build();
                VideocamOffIcon.cached = icon;
            }
            long tint = ThemeColors.muted(composer);
            // 432 is passed as the changed bits for the icon, its modifier and its tint.
            IconView.show(icon, null, androidx.compose.foundation.layout.d_2.o(base, 20), tint, composer, 432, 0);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, 8), composer);
            Text.show(StringResources.getString(R.string.call_video_unavailable_volunteer, composer), null, ThemeColors.muted(composer), 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).bodyStyle, composer, 0, 0, 65530);
            composer.end(true);
        }
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new VolunteerNoticeRestart(changed, 1);
        }
    }

    // Formats a number of seconds as minutes and zero-padded seconds.
    public static final String formatDuration(long seconds) {
        Object[] args = new Object[2];
        long sixty = 60;
        // For example, 125 gives "2:05" and 3725 gives "62:05". Minutes are never folded into
        // hours. Java division truncates toward zero, so -5 gives "0:-5".
        long minutes = seconds / sixty;
        long remainder = seconds % sixty;
        args[0] = minutes;
        args[1] = remainder;
        return InlineHelpers.format(args, 2, "%d:%02d", "format(...)");
    }
}
