/*
 * Builds the call screen with Jetpack Compose. callScreen picks a layout by the runtime type of
 * the call state, and the active layout splits into audioCall or videoCall by media type.
 * activeCall owns an elapsed-seconds counter that a ticker effect advances and passes down. The
 * audio and video layouts read live tracks, signal level and network statistics from flows on
 * CallTransport.INSTANCE, and they share callControls, controlButton, signalBars, statsOverlay,
 * peerScreenTile and volunteerNotice. Each composable opens a restart group and derives dirty bits
 * from its changed mask to decide whether to skip. It then emits layout nodes in balanced
 * start/end pairs, closes the group and registers a restart object holding the same arguments.
 */
package app.call;

import app.compose.AppTypography;
import app.compose.IconView;
import app.compose.ProgressIndicator;
import app.compose.Text;
import app.compose.TranscriptionKeys;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.ui.draw.AlphaKt;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.TransportSelector;

import java.util.Arrays;

import org.webrtc.VideoTrack;

import app.chat.ui.AvatarKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material3.IconButtonKt;
import callbacks.ControlsRestart;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import graphics.Colors;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import modifierlambdas.ModifierRestart;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.SnapshotStateKt;
import remembers.RememberHelpers;
import restarts.DismissRestart;
import restarts.StateRestart;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.unit.TextUnitKt;
import runtime.MultiLambda;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.runtime.State;
import kotlin.Unit;
import shape.RoundedCorners;
import androidx.compose.material.icons.filled.CallKt;
import app.theme.ThemeColors;
import androidx.compose.ui.Alignment;
import androidx.compose.material.icons.filled.CallEndKt;
import androidx.compose.material.icons.filled.MicOffKt;
import androidx.compose.ui.Modifier;
import androidx.compose.material.icons.filled.ScreenShareKt;
import androidx.compose.material.icons.filled.VolumeUpKt;
import androidx.compose.material.icons.filled.CameraswitchKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.material.icons.filled.MicKt;
import androidx.compose.material.icons.filled.StopScreenShareKt;
import androidx.compose.material.icons.filled.VolumeOffKt;

import androidx.compose.material.icons.filled.VideocamOffKt;






import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.runtime.RecomposeScopeImplKt;







import nodes.ComposeHelper;

/**
 * Holds only static composables and helpers, and being abstract it cannot be instantiated.
 */
public abstract class CallScreenKt {
    /**
     * Runs the live part of an active call. It keeps a per-call seconds counter, starts the ticker
     * that updates it, and hands the call and the current count to the video or audio layout.
     * Reading the counter here subscribes this function to it, so each write to the counter
     * recomposes it and the chosen layout receives the new value.
     */
    public static final void activeCall(ActiveCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        // The integer is the group key. Remembered slots inside are matched by this key and by
        // position, so changing it drops the state held below on the next composition.
        composer.startRestartGroup(-206133969);
        int dirty;
        // Bits 1–3 of the mask describe the state argument. When the caller left them zero, the
        // composer compares state with its previous value (by equals) and stores 4 for different
        // or 2 for equal. Non-zero caller bits are taken as given.
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Skips only when bit 0 (forced recomposition) is clear and state was reported equal.
        // Example: unchanged state gives dirty 2, 2 & 0xb is 2, and a skipping composer jumps to
        // the group end. Changed state gives 4, 4 & 0xb is 0, and the body runs.
        if ((dirty & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String callId = state.callId;
            // The counter is remembered under callId. A different call id replaces it with a fresh
            // state holding 0, while the same id keeps the running count across recompositions.
            composer.startReplaceGroup(78609149);
            boolean callIdChanged = composer.changed(callId);
            Object elapsedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (callIdChanged || elapsedValue == empty) {
                // structuralEqualityPolicy means that writing an equal number does not invalidate
                // readers, so only real changes of the count recompose.
                elapsedValue = SnapshotStateKt.mutableStateOf(0L, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(elapsedValue);
            }
            MutableState elapsedSeconds = (MutableState) elapsedValue;
            composer.endReplaceGroup();
            Long connectedAt = state.connectedAt;
            composer.startReplaceGroup(78609233);
            // The ticker is rebuilt when the call state was marked different (group value 4) or
            // when the counter object itself is new, for example after callId changed.
            boolean elapsedChanged = composer.changed(elapsedSeconds);
            int stateFlags = dirty & 0xe;
            boolean invalid = stateFlags == 4 | elapsedChanged;
            Object effectValue = composer.rememberedValue();
            if (invalid || effectValue == empty) {
                // CallDurationTicker captures both the call state and the counter. The values it
                // writes into elapsedSeconds are what the two layouts display.
                effectValue = new CallDurationTicker(state, elapsedSeconds);
                composer.updateRememberedValue(effectValue);
            }
            Function2 timerEffect = (Function2) effectValue;
            composer.endReplaceGroup();
            // The effect restarts only when connectedAt changes. A rebuilt ticker object alone
            // does not relaunch the running coroutine, which keeps the ticker it started with.
            // connectedAt is a boxed Long and may be null, which is still a valid key.
            EffectsKt.LaunchedEffect(connectedAt, timerEffect, composer, 0);
            CallMedia video = CallMedia.VIDEO;
            if (state.media == video) {
                // Each media branch has its own replace-group key. Switching between video and
                // audio therefore discards the other branch's slots and nodes instead of reusing
                // them.
                composer.startReplaceGroup(78609417);
                // stateFlags is forwarded as the child's changed bits for its first parameter, so
                // the child reuses this comparison instead of comparing state again. The elapsed
                // group is left zero, so the child compares the seconds itself.
                videoCall(state, ((Number) elapsedSeconds.getValue()).longValue(), composer, stateFlags);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(78609470);
                audioCall(state, ((Number) elapsedSeconds.getValue()).longValue(), composer, stateFlags);
                composer.endReplaceGroup();
            }
        }
        // endRestartGroup returns null when nothing inside needs restarting. Otherwise the restart
        // object re-invokes this function with the same state and the original changed mask.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // activeCall passes 8 as the trailing value. endedCall, incomingCall and outgoingCall
            // pass 9, 10 and 11 to the same StateRestart type.
            scope.updateScope(new StateRestart(state, changed, 8));
        }
    }

    /**
     * Lays out an audio call. The top shows either the peer's shared-screen tile or a large
     * avatar, followed by the peer name. Below come a row with the running duration and tappable
     * signal bars that reveal statistics, an optional volunteer-transport notice, and the call
     * controls.
     */
    public static final void audioCall(ActiveCall state, long elapsedSeconds, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-453579051);
        int stateDirty;
        if ((changed & 0xe) == 0) {
            stateDirty = changed | (composer.changed(state) ? 4 : 2);
        } else {
            stateDirty = changed;
        }
        // Bits 4–6 belong to elapsedSeconds and hold 32 when it changed or 16 when it is equal.
        // Example: both arguments unchanged gives 2 | 16 = 18.
        int dirty = (changed & 0x70) == 0 ? stateDirty | (composer.changed(elapsedSeconds) ? 32 : 16) : stateDirty;
        // 0x5b tests bit 0 and, for each argument group, its lowest and highest bit. Equality with
        // 18 holds for "equal" (2, 16) and "static" (6, 48) but fails for "different" (4, 32).
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Signal quality comes from getBitrateFlowCopy and statistics from
            // getStatsSnapshotFlowCopy. Each collectAsState stays subscribed while this call site
            // is composed and recomposes on every new value.
            State signalQuality = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getBitrateFlowCopy(), null, composer, 0, 1);
            State statsState = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getStatsSnapshotFlowCopy(), null, composer, 0, 1);
            composer.startReplaceGroup(-316130021);
            Object statsValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Remembered with no key, so the statistics toggle survives recompositions and starts
            // hidden. It resets only when this layout leaves composition.
            if (statsValue == empty) {
                statsValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(statsValue);
            }
            MutableState statsVisible = (MutableState) statsValue;
            composer.endReplaceGroup();
            Modifier.Companion base = Modifier.Companion;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(SizeKt.fillMaxSize(Modifier.Companion, 1.0F),
                    ThemeColors.background(composer), RectangleShapeKt.getRectangleShape()), 24);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            // Children stack from the top and are centred horizontally. Every element emitted into
            // this column below inherits that centring.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // The applier check is done once and reused for every nested node below. A failing
            // applier goes to invalidApplier, which throws before any node is emitted.
            boolean validApplier = composer.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // On first composition (inserting), a new layout node comes from the factory. On later
            // passes the node already at this position is reused. For that reason the setters
            // below run in both cases.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The four setters are fetched once from ComposeUiNode.Companion and reused for each
            // nested node. ComposeHelper.set applies each value to the node that is currently
            // open.
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composer, columnPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composer, locals, setLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The composite key hash is written only when the node is new or the remembered hash
            // differs, which avoids a redundant write on ordinary recompositions.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composer, materialized, setModifier);
            // The shared-screen tile has three gates: the flow from getAudioReady, the flow from
            // getVideoReady, and a non-null track from getNegotiationFlowCopy. The track flow is
            // given an explicit null starting value, so the avatar shows until that flow emits a
            // track.
            State peerSharing = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getAudioReady(), null, composer, 0, 1);
            State remoteVideoEnabled = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getVideoReady(), null, composer, 0, 1);
            State remoteTrack = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getNegotiationFlowCopy(), null, null, composer, 56, 2);
            int showPeerScreen;
            if ((Boolean) peerSharing.getValue() && (Boolean) remoteVideoEnabled.getValue() && (VideoTrack) remoteTrack.getValue() != null) {
                showPeerScreen = 1;
            } else {
                showPeerScreen = 0;
            }
            // The tile and avatar branches use distinct replace-group keys. Flipping
            // showPeerScreen therefore removes one branch's nodes and slots entirely before the
            // other is inserted.
            if (showPeerScreen != 0) {
                composer.startReplaceGroup(-1523839262);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 8), composer);
                // The tile gets the column weight with fill true, so it takes the height left
                // after the fixed children. peerScreenTile reads the track again on its own and
                // shows nothing while that read is null.
                peerScreenTile(ColumnScopeInstance.INSTANCE.weight(androidx.compose.foundation.layout.d_2.e(base, 1.0F), 1.0F, true), composer, 0, 0);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 12), composer);
                // With the tile present, the name is 18 sp instead of the avatar branch's 26 sp,
                // leaving more height to the tile.
                Text.show(state.peerName, null, ThemeColors.onBackground(composer), TextUnitKt.getSp(18), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131026);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1523838977);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 72), composer);
                // The size 140 matches the avatar in endedCall, incomingCall and outgoingCall, so
                // the peer keeps one size across call phases.
                AvatarKt.Avatar(state.peerName, 140, null, null, composer, 48, 4);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
                Text.show(state.peerName, null, ThemeColors.onBackground(composer), TextUnitKt.getSp(26), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131026);
                composer.endReplaceGroup();
            }
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4), composer);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            // The row places the duration and the signal area side by side, centred vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, base);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, rowLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, rowModifier, setModifier);
            // elapsedSeconds is the value activeCall read from its counter. formatDuration turns
            // 75 into 1:15.
            Text.show(formatDuration(elapsedSeconds), null, ThemeColors.accent(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0, 65530);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, 10), composer);
            Alignment topStart = Alignment.Companion.getTopStart();
            // The outer box stacks the signal area and the statistics overlay from the top-start
            // corner.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int boxKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, base);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, boxPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, boxLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), boxKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, boxModifier, setModifier);
            // The toggle is created only when nothing is remembered yet, so one handler is kept
            // for the life of this position. It works on statsVisible.
            composer.startReplaceGroup(855618962);
            Object toggleValue = composer.rememberedValue();
            if (toggleValue == empty) {
                toggleValue = RememberHelpers.rememberToggle(statsVisible, 3, composer);
            }
            Function0 toggleStats = (Function0) toggleValue;
            composer.endReplaceGroup();
            Modifier clickable = androidx.compose.foundation.a_2.m(base, false, null, toggleStats, 7);
            MeasurePolicy clickPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int clickKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap clickLocals = composer.getCurrentCompositionLocalMap();
            Modifier clickModifier = ComposedModifierKt.materializeModifier(composer, clickable);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, clickPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, clickLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), clickKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(clickKeyHash, composer, clickKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, clickModifier, setModifier);
            // The arguments map to quality, changed 0 and defaults 2. Defaults bit 2 makes
            // signalBars substitute onVideo = false, so the trailing false is not what selects the
            // colours.
            signalBars(((Number) signalQuality.getValue()).intValue(), 0, 2, composer, false);
            // Closes the inner box. The next two endNode calls close the outer box and then the
            // row, matching the three startReusableNode calls above in reverse order.
            composer.endNode();
            // The overlay shows only when toggled on and the snapshot reports a positive
            // round-trip time, so an rttMs of 0 keeps it hidden even after a tap. Changed 384 (6
            // << 6) marks the third argument, onVideo, as static.
            statsOverlay((Boolean) statsVisible.getValue() && ((NetStats) statsState.getValue()).rttMs > 0, (NetStats) statsState.getValue(), false, composer, 384);
            composer.endNode();
            composer.endNode();
            Modifier bottomSpacer;
            // Without the tile, this modifier takes the column's leftover height through weight.
            // With the tile, the tile already holds the weight, so a fixed value is used instead.
            if (showPeerScreen == 0) {
                composer.startReplaceGroup(-1523837936);
                bottomSpacer = ColumnScopeInstance.INSTANCE.weight(base, 1.0F, true);
            } else {
                composer.startReplaceGroup(-1523837903);
                bottomSpacer = androidx.compose.foundation.layout.d_2.g(base, 16);
            }
            androidx.compose.foundation.layout.a_2.d(bottomSpacer, composer);
            // One endReplaceGroup closes whichever of the two groups was opened above, so each
            // branch must keep exactly one start.
            composer.endReplaceGroup();
            volunteerNotice(composer, 0);
            // Only this function's state bits are forwarded. Defaults 2 makes callControls use
            // onVideo = false.
            callControls(state, false, composer, dirty & 0xe, 2);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 40), composer);
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // ActiveCallRestart is shared with videoCall, which passes 1 where this passes 0.
            scope.updateScope(new ActiveCallRestart(state, elapsedSeconds, changed, 0));
        }
    }

    /**
     * Builds the row of call buttons. Every call gets mute, speaker and hang-up, and video calls
     * add camera switch and screen-share toggle. onVideo selects translucent white styling for
     * drawing over video instead of theme colours.
     */
    public static final void callControls(ActiveCall state, boolean onVideo, Composer composerParam, int changed, int defaults) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(602072183);
        int dirty;
        // Defaults bit 1 would mean state was omitted, which marks its group static (6). Both
        // callers above pass state, so the comparison branch is the one that runs.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Defaults bit 2 means onVideo was omitted. Its group is marked static (0x30) here, and
        // the value is replaced with false only after the skip test.
        int onVideoDefault = defaults & 2;
        if (onVideoDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composer.changed(onVideo) ? 32 : 16;
        }
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The substitution follows the skip test. Restarts receive the original defaults, so
            // they repeat it.
            if (onVideoDefault != 0) {
                onVideo = false;
            }
            composer.startReplaceGroup(728157929);
            // With onVideo true the background is white at 15% alpha behind white content. With
            // false it uses the theme surface and onBackground colours. Each colour sits in its
            // own replace group because only one branch calls into the theme.
            long background = onVideo ? Colors.withAlpha(Colors.WHITE, 0.15F) : ThemeColors.surface(composer);
            composer.endReplaceGroup();
            composer.startReplaceGroup(728158012);
            long content = onVideo ? Colors.WHITE : ThemeColors.onBackground(composer);
            composer.endReplaceGroup();
            Modifier.Companion base = Modifier.Companion;
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.d_2.e(base, 1.0F), 8,
                    0.0F, 2);
            CallMedia mediaType = state.media;
            CallMedia video = CallMedia.VIDEO;
            // Video calls, with five buttons, use SpaceEvenly. Other calls, with three, use
            // SpaceBetween.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(mediaType == video ? Arrangement.INSTANCE.getSpaceEvenly() : Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer, 48);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            boolean muted = state.muted;
            // The icon and label describe the current state and what a tap changes. When muted,
            // the row shows the MicOff icon with the unmute label.
            ImageVector muteIcon = muted ? MicOffKt.getMicOff(Icons.Filled.INSTANCE) : MicKt.getMic(Icons.Filled.INSTANCE);
            String muteLabel = StringResources_androidKt.stringResource(muted ? R.string.call_unmute : R.string.call_mute, composer, 0);
            composer.startReplaceGroup(1076830521);
            int stateFlags = dirty & 0xe;
            // The remembered handler is replaced only when state was marked different (4). When
            // state is equal (2) or static (6), the old instance stays.
            int muteInvalid = stateFlags == 4 ? 1 : 0;
            Object muteValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (muteInvalid != 0 || muteValue == empty) {
                // ToggleAction is built with 0 here, with 1 for the speaker and with 2 for screen
                // share below. It captures the state current when it was built, which is why a
                // changed state rebuilds it.
                muteValue = new ToggleAction(state, 0);
                composer.updateRememberedValue(muteValue);
            }
            Function0 toggleMute = (Function0) muteValue;
            composer.endReplaceGroup();
            // Changed 0 leaves every argument to be compared. Defaults 224 (0x20|0x40|0x80) makes
            // controlButton use large = false, the plain Modifier and enabled = true, overriding
            // the two trailing false values.
            controlButton(0, 224, content, background, composer, null, muteIcon, muteLabel, toggleMute, false, false);
            boolean speakerOn = state.speakerOn;
            ImageVector speakerIcon = speakerOn ? VolumeUpKt.getVolumeUp(Icons.Filled.INSTANCE) : VolumeOffKt.getVolumeOff(Icons.Filled.INSTANCE);
            String speakerLabel = StringResources_androidKt.stringResource(speakerOn ? R.string.call_speaker_off : R.string.call_speaker_on, composer, 0);
            composer.startReplaceGroup(1076830888);
            int speakerInvalid = stateFlags == 4 ? 1 : 0;
            Object speakerValue = composer.rememberedValue();
            if (speakerInvalid != 0 || speakerValue == empty) {
                speakerValue = new ToggleAction(state, 1);
                composer.updateRememberedValue(speakerValue);
            }
            Function0 toggleSpeaker = (Function0) speakerValue;
            composer.endReplaceGroup();
            controlButton(0, 224, content, background, composer, null, speakerIcon, speakerLabel, toggleSpeaker, false, false);
            ImageVector hangUpIcon = CallEndKt.getCallEnd(Icons.Filled.INSTANCE);
            // Changed 221184 is 0x6000 | 0x30000, which marks onClick and large static. Defaults
            // 192 (0x40|0x80) keeps large = true as passed but replaces the modifier and enables
            // the button, so the trailing false is overridden. HANG_UP_CALL is a shared constant
            // and needs no remember.
            controlButton(221184, 192, ThemeColors.onDanger(composer), ThemeColors.danger(composer), composer, null, hangUpIcon, StringResources_androidKt.stringResource(R.string.call_hangup, composer, 0), CallAction.HANG_UP_CALL, true,
                    false);
            composer.startReplaceGroup(728159307);
            // This group wraps the video-only buttons, so a change of media type adds or removes
            // them as one unit.
            if (state.media == video) {
                ImageVector switchIcon = CameraswitchKt.getCameraswitch(Icons.Filled.INSTANCE);
                String switchLabel = StringResources_androidKt.stringResource(R.string.call_switch_camera, composer, 0);
                Function0 switchCamera = CallAction.SWITCH_CAMERA;
                boolean sharing = state.screenSharing;
                // Changed 24576 (0x6000) marks onClick static. Defaults 32 defaults only large, so
                // the alpha modifier and enabled = !sharing take effect: while sharing, this
                // button is drawn at 0.38 alpha and disabled.
                controlButton(24576, 32, content, background, composer, AlphaKt.alpha(base, sharing ? 0.38F : 1.0F), switchIcon, switchLabel, switchCamera, false, !sharing);
                ImageVector shareIcon = sharing ? StopScreenShareKt.getStopScreenShare(Icons.Filled.INSTANCE) : ScreenShareKt.getScreenShare(Icons.Filled.INSTANCE);
                composer.startReplaceGroup(1076831839);
                // While sharing, the share icon takes the danger colour instead of the regular
                // content colour.
                long shareContent = sharing ? ThemeColors.danger(composer) : content;
                composer.endReplaceGroup();
                String shareLabel = sharing ? "Stop sharing" : "Share screen";
                composer.startReplaceGroup(1076832016);
                int shareInvalid = stateFlags == 4 ? 1 : 0;
                Object shareValue = composer.rememberedValue();
                if (shareInvalid != 0 || shareValue == empty) {
                    shareValue = new ToggleAction(state, 2);
                    composer.updateRememberedValue(shareValue);
                }
                Function0 toggleShare = (Function0) shareValue;
                composer.endReplaceGroup();
                // This uses the same flags as mute: normal size, default modifier and enabled.
                controlButton(0, 224, shareContent, background, composer, null, shareIcon, shareLabel, toggleShare, false, false);
            }
            composer.endReplaceGroup();
            // Closes the row node opened above.
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // ControlsRestart receives the substituted onVideo together with the original
            // defaults, so the next run substitutes again.
            scope.updateScope(new ControlsRestart(state, onVideo, changed, defaults));
        }
    }

    /**
     * Entry point. It starts a dismissal effect keyed on the state and an effect holding the
     * Android context, then shows the layout matching the state's runtime type.
     */
    public static final void callScreen(CallState state, Function0 onDismiss, Composer composerParam, int changed) {
        // A null state or null onDismiss throws here, before any group is opened.
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(1865108007);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // onDismiss is compared by instance, so a new lambda object counts as changed even if it
        // behaves the same.
        if ((changed & 0x70) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 32 : 16;
        }
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reading LocalContext ties this scope to that composition local.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            composer.startReplaceGroup(-686083475);
            // invalid is 1 when state was marked different (group 0 equals 4) or onDismiss was
            // marked different (group 1 equals 32).
            int invalid = ((dirty & 0xe) == 4 ? 1 : 0) | ((dirty & 0x70) != 32 ? 0 : 1);
            Object effectValue = composer.rememberedValue();
            if (invalid != 0 || effectValue == Composer.Companion.getEmpty()) {
                // CallStateCheck captures the state and the callback, and it is rebuilt when
                // either was marked different.
                effectValue = new CallStateCheck(state, onDismiss, null);
                composer.updateRememberedValue(effectValue);
            }
            Function2 dismissEffect = (Function2) effectValue;
            composer.endReplaceGroup();
            // Keyed on state, so each new state object relaunches the check with the callback
            // captured for it.
            EffectsKt.LaunchedEffect(state, dismissEffect, composer, 0);
            // The key is the constant Unit.INSTANCE, so it never changes between
            // recompositions. The fresh ContextEffect built on each pass does not change the key.
            EffectsKt.LaunchedEffect(Unit.INSTANCE, new CallServiceStarter(context), composer, 0);
            // Each branch owns a distinct replace-group key. Moving from incoming to active, for
            // example, drops the ringing layout's slots and nodes instead of reusing them.
            if (state instanceof IncomingRingingCall) {
                composer.startReplaceGroup(-686082825);
                incomingCall((IncomingRingingCall) state, composer, 0);
                composer.endReplaceGroup();
            } else if (state instanceof OutgoingRingingCall) {
                composer.startReplaceGroup(-686082759);
                outgoingCall((OutgoingRingingCall) state, composer, 0);
                composer.endReplaceGroup();
            } else if (state instanceof ActiveCall) {
                composer.startReplaceGroup(-686082693);
                activeCall((ActiveCall) state, composer, 0);
                composer.endReplaceGroup();
            } else if (state instanceof EndedCall) {
                composer.startReplaceGroup(-686082629);
                endedCall((EndedCall) state, composer, 0);
                composer.endReplaceGroup();
            } else if (state instanceof IdleCall) {
                composer.startReplaceGroup(-686082566);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-686082558);
                composer.endReplaceGroup();
            }
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // DismissRestart receives state, the original mask and onDismiss, so a restart
            // re-enters with the same inputs.
            scope.updateScope(new DismissRestart(state, changed, 15, onDismiss));
        }
    }

    /**
     * Draws one round button: a box clipped to RoundedCorners.CIRCLE and given the background
     * colour, holding an IconButton whose content comes from ButtonContent. The dirty-bit groups
     * 0–7 are ordered icon, contentColor, backgroundColor, description, onClick, large, modifier,
     * enabled. That order differs from the parameter order, and defaults uses one bit per group in
     * the same order (1, 2, 4, …, 0x80).
     */
    public static final void controlButton(int changed, int defaults, long contentColor, long backgroundColor, Composer composerParam, Modifier modifier, ImageVector icon, String description, Function0 onClick,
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
            dirty |= composer.changed(contentColor) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= composer.changed(backgroundColor) ? 256 : 128;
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
        // When large is defaulted its group becomes static (0x30000). Otherwise it holds 131072
        // for changed or 65536 for equal.
        int largeDefault = defaults & 0x20;
        if (largeDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x70000 & changed) == 0) {
            dirty |= composer.changed(large) ? 131072 : 65536;
        }
        // actualModifier keeps the passed value at this point. It becomes the plain Modifier only
        // after the skip test, and only when defaults bit 0x40 is set.
        int modifierDefault = defaults & 0x40;
        Modifier actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x180000;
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
            dirty |= composer.changed(enabled) ? 8388608 : 4194304;
        }
        // Skips only when all eight groups read equal or static. Example: every group equal gives
        // 2+16+128+1024+8192+65536+524288+4194304 = 4793490.
        if ((dirty & 0x16db6db) == 4793490 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The substitutions are: large becomes false, modifier becomes Modifier and enabled
            // becomes true. Callers using these defaults can pass any placeholder values.
            if (largeDefault != 0) {
                large = false;
            }
            if (modifierDefault != 0) {
                actualModifier = Modifier.Companion;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            // large selects 76 over 64 for the box. The clip to RoundedCorners.CIRCLE comes before
            // the background colour in the chain.
            Modifier buttonModifier = androidx.compose.foundation.a_2.f(ClipKt.clip(androidx.compose.foundation.layout.d_2.o(actualModifier,
                    large ? 76 : 64), RoundedCorners.CIRCLE), backgroundColor, RectangleShapeKt.getRectangleShape());
            // The box centres its child, and the icon button fills the box.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, buttonModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            // IconButton's mask is rebuilt from this dirty mask. Shifting by 12 moves the onClick
            // group into its first group, shifting by 15 moves enabled into its third, and 0x30030
            // marks its modifier and content lambda static. rememberComposableLambda keeps one
            // lambda instance at this position while the captured ButtonContent is refreshed.
            IconButtonKt.IconButton(onClick, SizeKt.fillMaxSize(Modifier.Companion, 1.0F), enabled, null, null,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(1654548647, true, new ButtonContent(large, icon, description, contentColor, 0), composer, 54), composer,
                    dirty >> 12 & 0xe | 0x30030 | dirty >> 15 & 0x380, 24);
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart receives actualModifier, which may already be the substituted Modifier.
            // The unchanged defaults then trigger the substitution again.
            scope.updateScope(new ControlButtonRestart(icon, contentColor, backgroundColor, description, onClick, large, actualModifier, enabled, changed, defaults));
        }
    }

    /**
     * Shows a finished call: avatar, name, a message chosen from the result's ordinal and, when
     * positive, the call's length.
     */
    public static final void endedCall(EndedCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(1186204599);
        // This is the same dirty computation as activeCall, written inline. The body is skipped
        // when state was reported equal and the composer is skipping.
        if ((((changed & 0xe) == 0 ? (composer.changed(state) ? 4 : 2) | changed : changed) & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion base = Modifier.Companion;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(SizeKt.fillMaxSize(Modifier.Companion, 1.0F),
                    ThemeColors.background(composer), RectangleShapeKt.getRectangleShape()), 24);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 72), composer);
            AvatarKt.Avatar(state.peerName, 140, null, null, composer, 48, 4);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
            Text.show(state.peerName, null, ThemeColors.onBackground(composer), TextUnitKt.getSp(22), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 10), composer);
            // Messages follow the declaration order of the result enum: ordinal 0 answered, 1
            // missed, 2 rejected, 3 failed, 4 cancelled and 5 elsewhere. Reordering that enum
            // changes which message appears.
            int ordinal = state.result.ordinal();
            int reasonRes;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal != 5) {
                                    // Any ordinal above 5 throws here, so a new result value needs
                                    // a matching message.
                                    throw new NoWhenBranchMatchedException();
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
            // The reason uses the muted colour and default text styling, unlike the duration
            // below, which uses the title style.
            Text.show(StringResources_androidKt.stringResource(reasonRes, composer, 0), null, ThemeColors.muted(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131066);
            composer.startReplaceGroup(1695526203);
            long duration = state.durationSec;
            // A duration of 0 or less hides the line, while 95 seconds shows 1:35. The replace
            // group surrounds the condition so the slots stay consistent either way.
            if (duration > 0L) {
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4), composer);
                Text.show(formatDuration(duration), null, ThemeColors.onBackground(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0, 65530);
            }
            composer.endReplaceGroup();
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StateRestart(state, changed, 9));
        }
    }

    /**
     * Shows an incoming call: a title, avatar, name and media kind, then a row with the reject
     * button and either the accept button or, once accepting, a progress indicator.
     */
    public static final void incomingCall(IncomingRingingCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-34846339);
        if ((((changed & 0xe) == 0 ? (composer.changed(state) ? 4 : 2) | changed : changed) & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion base = Modifier.Companion;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(SizeKt.fillMaxSize(Modifier.Companion, 1.0F),
                    ThemeColors.background(composer), RectangleShapeKt.getRectangleShape()), 24);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            boolean validApplier = composer.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composer, columnPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composer, locals, setLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composer, materialized, setModifier);
            // 72 serves as both the top gap and the size of the progress box, so changing it
            // affects both.
            float large = 72;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, large), composer);
            // accepting swaps the title from the incoming text to the connecting text.
            Text.show(StringResources_androidKt.stringResource(state.accepting ? R.string.call_connecting : R.string.call_incoming_title, composer, 0), null, ThemeColors.muted(composer), 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0,
                    65530);
            // 20 is used for the gap after the title and again for the button row below.
            float medium = 20;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, medium), composer);
            AvatarKt.Avatar(state.peerName, 140, null, null, composer, 48, 4);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
            Text.show(state.peerName, null, ThemeColors.onBackground(composer), TextUnitKt.getSp(26), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4), composer);
            CallMedia video = CallMedia.VIDEO;
            // VIDEO shows the video label, and every other media value shows the audio label.
            Text.show(StringResources_androidKt.stringResource(state.media == video ? R.string.call_media_video : R.string.call_media_audio, composer, 0), null,
                    ThemeColors.muted(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131066);
            // The weighted modifier takes the column's remaining height, so the button row sits
            // below all remaining free space.
            androidx.compose.foundation.layout.a_2.d(ColumnScopeInstance.INSTANCE.weight(base, 1.0F, true), composer);
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.d_2.e(base, 1.0F),
                    medium, 0.0F, 2);
            // SpaceBetween places the two controls at opposite ends of the row.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getTop(), composer, 6);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, rowLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, rowMaterialized, setModifier);
            ImageVector rejectIcon = CallEndKt.getCallEnd(Icons.Filled.INSTANCE);
            // Changed 24576 marks the onClick constant static. Defaults 224 forces normal size,
            // the default modifier and enabled, so the trailing false values are replaced.
            controlButton(24576, 224, ThemeColors.onDanger(composer), ThemeColors.danger(composer), composer, null, rejectIcon, StringResources_androidKt.stringResource(R.string.call_reject, composer, 0), CallAction.MUTE_AUDIO, false,
                    false);
            // While accepting, a progress indicator in a box sized by the same 72 value takes the
            // accept button's place. The reject button stays.
            if (state.accepting) {
                composer.startReplaceGroup(389381638);
                Modifier progressModifier = androidx.compose.foundation.layout.d_2.o(base, large);
                MeasurePolicy progressPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int progressKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap progressLocals = composer.getCurrentCompositionLocalMap();
                Modifier progressMaterialized = ComposedModifierKt.materializeModifier(composer, progressModifier);
                if (!validApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, progressPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, progressLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), progressKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(progressKeyHash, composer, progressKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, progressMaterialized, setModifier);
                // The indicator colour is the same constant used below as the accept button's
                // background.
                ProgressIndicator.show(0.0F, 0, 48, 29, ColorKt.Color(4281257073L), 0L, composer, null);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(389381909);
                // Material's Filled.Call icon, built once by the icon library.
                ImageVector acceptIcon = CallKt.getCall(Icons.Filled.INSTANCE);
                // Changed 25008 is 0x6000 | 0x180 | 0x30, which marks onClick, the background and
                // the content colour static. Defaults 224 applies as for reject.
                controlButton(25008, 224, Colors.WHITE, ColorKt.Color(4281257073L), composer, null, acceptIcon,
                        StringResources_androidKt.stringResource(R.string.call_accept, composer, 0), CallAction.END_CALL, false, false);
                composer.endReplaceGroup();
            }
            // Closes the button row. The endNode after the following element closes the column.
            composer.endNode();
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 40), composer);
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StateRestart(state, changed, 10));
        }
    }

    /**
     * Shows round-trip time, packet loss to one decimal and, when positive, available bandwidth,
     * each on its own line in a small rounded panel.
     */
    public static final void statsOverlay(boolean visible, NetStats stats, boolean onVideo, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(43867530);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(visible) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(stats) ? 32 : 16;
        }
        // Three groups are checked here. All equal gives 2+16+128 = 146. stats is compared with
        // equals, so an equal snapshot allows a skip.
        if ((((changed & 0x380) == 0 ? dirty | (composer.changed(onVideo) ? 256 : 128) : dirty) & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Nothing is drawn while the overlay is hidden.
            if (!visible) {
                // The early exit has to close the restart group and register the restart itself,
                // because return bypasses the shared tail. The restart gets 0 here and 1 at the
                // normal end.
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new CallControlsLambda(visible, stats, onVideo, changed, 0));
                }
                return;
            }
            composer.startReplaceGroup(586394461);
            // Over video the panel is black at 75% alpha. Otherwise it is onBackground at 6%
            // alpha.
            long background = onVideo ? Colors.withAlpha(Colors.BLACK, 0.75F) : Colors.withAlpha(ThemeColors.onBackground(composer), 0.06F);
            composer.endReplaceGroup();
            composer.startReplaceGroup(586394575);
            long content = onVideo ? Colors.WHITE : ThemeColors.onBackground(composer);
            composer.endReplaceGroup();
            Modifier.Companion base = Modifier.Companion;
            Modifier boxModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.a_2.o(Modifier.Companion, 22),
                    background, RoundedCorners.rounded(8)), 10, 6);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            boolean validApplier = composer.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composer, boxPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composer, locals, setLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composer, materialized, setModifier);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, base);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, columnPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, columnLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, columnModifier, setModifier);
            // Example: rttMs 120 gives the line RTT 120 ms.
            Text.show(new StringBuilder("RTT ").append(stats.rttMs).append(" ms").toString(), null, content, TextUnitKt.getSp(11), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
            // String.format uses the default locale. A loss of 12.34 shows as 12.3, or as 12,3
            // where the decimal separator is a comma.
            String loss = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(stats.lossPct)}, 1));
            Intrinsics.checkNotNullExpressionValue(loss, "format(...)");
            Text.show("Loss " + loss + "%", null, content, TextUnitKt.getSp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 3072, 0, 131058);
            composer.startReplaceGroup(-299442977);
            int bandwidth = stats.availKbps;
            // Zero or negative bandwidth omits the line. The replace group keeps the slots
            // consistent when the line appears or disappears.
            if (bandwidth > 0) {
                Text.show("BW " + bandwidth + " kbps", null, content, TextUnitKt.getSp(11), null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 131058);
            }
            composer.endReplaceGroup();
            // Closes the inner column, then the panel box.
            composer.endNode();
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new CallControlsLambda(visible, stats, onVideo, changed, 1));
        }
    }

    /**
     * Shows a ringing outgoing call: the status text, avatar, name and a single cancel button
     * below the free space.
     */
    public static final void outgoingCall(OutgoingRingingCall state, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(184297405);
        if ((((changed & 0xe) == 0 ? (composer.changed(state) ? 4 : 2) | changed : changed) & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion base = Modifier.Companion;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(SizeKt.fillMaxSize(Modifier.Companion, 1.0F),
                    ThemeColors.background(composer), RectangleShapeKt.getRectangleShape()), 24);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 72), composer);
            Text.show(StringResources_androidKt.stringResource(R.string.call_outgoing_ringing, composer, 0), null, ThemeColors.muted(composer), 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).titleStyle, composer, 0, 0, 65530);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 20), composer);
            AvatarKt.Avatar(state.peerName, 140, null, null, composer, 48, 4);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 16), composer);
            Text.show(state.peerName, null, ThemeColors.onBackground(composer), TextUnitKt.getSp(26), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026);
            // The weighted modifier takes the leftover column height, leaving the cancel button
            // below it.
            androidx.compose.foundation.layout.a_2.d(ColumnScopeInstance.INSTANCE.weight(base, 1.0F, true), composer);
            ImageVector cancelIcon = CallEndKt.getCallEnd(Icons.Filled.INSTANCE);
            // The flags match the reject button: static onClick, normal size, default modifier and
            // enabled.
            controlButton(24576, 224, ThemeColors.onDanger(composer), ThemeColors.danger(composer), composer, null, cancelIcon, StringResources_androidKt.stringResource(R.string.call_cancel, composer, 0), CallAction.CALL_CLEANUP, false,
                    false);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 40), composer);
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StateRestart(state, changed, 11));
        }
    }

    /**
     * Shows the peer's track from getNegotiationFlowCopy in a rounded black tile with a label in
     * the top-start corner. Nothing is shown while that track is null.
     */
    public static final void peerScreenTile(Modifier modifier, Composer composerParam, int changed, int defaults) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(574361487);
        int modifierDefault = defaults & 1;
        int dirty;
        Modifier actualModifier;
        // Only modifier has a default. Defaults bit 1 marks its group static here and replaces the
        // value with the plain Modifier after the skip test.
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
        // The body is skipped when the modifier was reported equal or static and the composer is
        // skipping.
        if ((dirty & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion base = Modifier.Companion;
            if (modifierDefault != 0) {
                actualModifier = base;
            }
            // The track is read here separately from the caller's read, so this tile recomposes on
            // its own when the track changes.
            VideoTrack track = (VideoTrack) SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getNegotiationFlowCopy(), null, null, composer, 56, 2).getValue();
            // With no track, the group is closed and the restart registered on this path. That
            // restart gets 2, while the normal end passes 1.
            if (track == null) {
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new ModifierRestart(actualModifier, changed, defaults, 2));
                }
                return;
            }
            // The 12 radius clip comes before the black background, so content inside the tile is
            // confined to the rounded shape.
            Modifier clipped = ClipKt.clip(actualModifier, RoundedCorners.rounded(12));
            long black = Colors.BLACK;
            Modifier tileModifier = androidx.compose.foundation.a_2.f(clipped, black, RectangleShapeKt.getRectangleShape());
            Alignment topStart = Alignment.Companion.getTopStart();
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, tileModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            boolean validApplier = composer.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composer, boxPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composer, locals, setLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composer, materialized, setModifier);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Modifier fill = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // VideoTrackRendererFactory creates the view from this track, and MultiLambda with 24
            // receives the same box scope and track.
            AndroidView_androidKt.AndroidView(new VideoTrackRendererFactory(track), fill, null, new MultiLambda(24, boxScope, track), null, composer, 48,
                    20);
            // The label is aligned to the tile's top-start corner, over the video.
            Modifier labelAnchor = boxScope.align(base, topStart);
            float labelPadding = 8;
            Modifier labelModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.a_2.o(labelAnchor,
                    labelPadding), Colors.withAlpha(black, 0.55F), RoundedCorners.rounded(6)), labelPadding, 4);
            MeasurePolicy labelPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int labelKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap labelLocals = composer.getCurrentCompositionLocalMap();
            Modifier labelMaterialized = ComposedModifierKt.materializeModifier(composer, labelModifier);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, labelPolicy, setMeasurePolicy);
            ComposeHelper.set(composer, labelLocals, setLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), labelKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(labelKeyHash, composer, labelKeyHash, setKeyHash);
            }
            ComposeHelper.set(composer, labelMaterialized, setModifier);
            // The label text is white at 11 sp on black at 55% alpha.
            String label = StringResources_androidKt.stringResource(R.string.call_peer_screen, composer, 0);
            long white = Colors.WHITE;
            long textSize = TextUnitKt.getSp(11);
            ComposerImpl textComposer;
            composer = textComposer = composer;
            Text.show(label, null, white, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, textComposer, 3456, 0,
                    131058);
            composer.endNode();
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ModifierRestart(actualModifier, changed, defaults, 1));
        }
    }

    /**
     * Draws the signal indicator through a remembered BarsDrawer built from the quality and two
     * colours. The mask arguments come between quality and the composer, and onVideo comes last.
     */
    public static final void signalBars(int quality, int changed, int defaults, Composer composerParam, boolean onVideo) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(1902646758);
        int dirty;
        // Defaults bit 1 would default quality. Bit 2 marks onVideo static and sets it to false
        // after the skip test.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.changed(quality) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int onVideoDefault = defaults & 2;
        if (onVideoDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composer.changed(onVideo) ? 32 : 16;
        }
        // The body is skipped when quality and onVideo both read equal or static.
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (onVideoDefault != 0) {
                onVideo = false;
            }
            composer.startReplaceGroup(336363851);
            long baseColor;
            float alpha;
            // The unlit track colour is white at 25% alpha over video, or the muted theme colour
            // at 50% otherwise.
            if (onVideo) {
                baseColor = Colors.WHITE;
                alpha = 0.25F;
            } else {
                baseColor = ThemeColors.muted(composer);
                alpha = 0.5F;
            }
            long trackColor = Colors.withAlpha(baseColor, alpha);
            composer.endReplaceGroup();
            long barColor;
            // A single bar means a weak signal and is drawn in the danger colour.
            if (quality <= 1 && quality > 0) {
                composer.startReplaceGroup(336364007);
                barColor = ThemeColors.danger(composer);
                composer.endReplaceGroup();
            } else if (onVideo) {
                composer.startReplaceGroup(336364062);
                composer.endReplaceGroup();
                barColor = Colors.WHITE;
            } else {
                composer.startReplaceGroup(336364107);
                barColor = ThemeColors.onBackground(composer);
                composer.endReplaceGroup();
            }
            Modifier barsModifier = androidx.compose.foundation.layout.d_2.p(Modifier.Companion, 18, 14);
            composer.startReplaceGroup(336364198);
            boolean qualityChanged = (dirty & 0xe) == 4;
            // The non-short-circuiting | makes both composer.changed calls run on every pass. This
            // keeps the composer's slot reads in the same order whether or not quality changed.
            boolean invalid = composer.changed(barColor) | qualityChanged | composer.changed(trackColor);
            Object drawValue = composer.rememberedValue();
            // BarsDrawer captures quality and both colours by value. It must be replaced
            // whenever any of them changes, or the bars keep drawing stale values.
            if (invalid || drawValue == Composer.Companion.getEmpty()) {
                BarsDrawer drawer = new BarsDrawer(quality, barColor, trackColor);
                composer.updateRememberedValue(drawer);
                drawValue = drawer;
            }
            Function1 drawBars = (Function1) drawValue;
            composer.endReplaceGroup();
            // Changed 6 marks the first argument, the fixed-size modifier, as static.
            androidx.compose.foundation.a_2.b(barsModifier, drawBars, composer, 6);
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // CallContentRenderer receives quality, both masks and onVideo, so a restart redraws
            // with the same inputs.
            scope.updateScope(new CallContentRenderer(quality, changed, defaults, onVideo));
        }
    }

    /**
     * Lays out a video call on black. The remote track fills the screen, or a waiting message
     * shows until it arrives, and the local preview sits in a corner. While controls are visible,
     * a bottom panel shows the name, signal, statistics, duration, bitrate and call buttons.
     * Tapping the remote area works on the controls flag, and FlagResetTimer also holds that flag.
     */
    public static final void videoCall(ActiveCall call, long elapsedSeconds, Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-1060522736);
        int stateDirty;
        if ((changed & 0xe) == 0) {
            stateDirty = changed | (composer.changed(call) ? 4 : 2);
        } else {
            stateDirty = changed;
        }
        int dirty = (changed & 0x70) == 0 ? stateDirty | (composer.changed(elapsedSeconds) ? 32 : 16) : stateDirty;
        if ((dirty & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            CallTransport session = CallTransport.INSTANCE;
            // The remote track (getNegotiationFlowCopy) and the local track
            // (getRenegotiateFlowCopy) start from an explicit null. The other three calls pass no
            // starting value.
            State remoteTrack = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getNegotiationFlowCopy(), null, null, composer, 56, 2);
            State localTrack = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getRenegotiateFlowCopy(), null, null, composer, 56, 2);
            // getFrameCountFlowCopy feeds the number shown with the kbps suffix, and
            // getBitrateFlowCopy feeds the signal bars, as in audioCall.
            State bitrate = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getFrameCountFlowCopy(), null, composer, 0, 1);
            State signalQuality = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getBitrateFlowCopy(), null, composer, 0, 1);
            State peerSharing = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getAudioReady(), null, composer, 0, 1);
            boolean landscape;
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Every other value, including
            // undefined, lays out as portrait.
            if (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).orientation == 2) {
                landscape = true;
            } else {
                landscape = false;
            }
            composer.startReplaceGroup(2110417231);
            Object controlsValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
            // The controls flag starts true and is remembered without a key, so it survives
            // ordinary recompositions of this layout.
            if (controlsValue == empty) {
                controlsValue = SnapshotStateKt.mutableStateOf(Boolean.TRUE, policy);
                composer.updateRememberedValue(controlsValue);
            }
            MutableState controlsVisible = (MutableState) controlsValue;
            composer.endReplaceGroup();
            // Reading the flag here subscribes videoCall to it, and its current value becomes the
            // first effect key.
            Boolean controlsKey = ((Boolean) controlsVisible.getValue()).booleanValue();
            Boolean landscapeKey = landscape;
            composer.startReplaceGroup(2110417312);
            // FlagResetTimer is rebuilt only when landscape changes. It captures the orientation
            // and the controls flag.
            boolean landscapeChanged = composer.changed(landscape);
            Object effectValue = composer.rememberedValue();
            if (landscapeChanged || effectValue == empty) {
                effectValue = new FlagResetTimer(landscape, controlsVisible);
                composer.updateRememberedValue(effectValue);
            }
            Function2 orientationEffect = (Function2) effectValue;
            composer.endReplaceGroup();
            // The effect relaunches whenever the flag flips or the orientation changes, so each
            // change of controls visibility starts the FlagResetTimer block afresh.
            EffectsKt.LaunchedEffect(controlsKey, landscapeKey, orientationEffect, composer, 0);
            Modifier.Companion base = Modifier.Companion;
            Modifier fill = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            long black = Colors.BLACK;
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            // The black colour, the rectangle shape and the fill modifier built here are reused by
            // several elements below.
            Modifier rootModifier = androidx.compose.foundation.a_2.f(fill, black, rectangle);
            Alignment topStart = Alignment.Companion.getTopStart();
            MeasurePolicy rootPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int rootKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rootLocals = composer.getCurrentCompositionLocalMap();
            Modifier rootMaterialized = ComposedModifierKt.materializeModifier(composer, rootModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // The applier is fetched once, and each nested node repeats the instanceof check
            // against that same object.
            Applier applier = composer.getApplier();
            if (!(applier instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composer, rootPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composer, rootLocals, setLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rootKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(rootKeyHash, composer, rootKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composer, rootMaterialized, setModifier);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The remote and waiting branches have their own replace groups, so the arrival of a
            // remote track swaps the waiting message for the video view.
            VideoTrack remote = (VideoTrack) remoteTrack.getValue();
            if (remote != null) {
                composer.startReplaceGroup(-1513899504);
                composer.startReplaceGroup(-1513899383);
                Object toggleValue = composer.rememberedValue();
                // The toggle handlers differ by the number given to rememberToggle: 3 in
                // audioCall, 4 here, 5 in the waiting branch and 6 for statistics.
                Function0 toggleControls = (Function0) (toggleValue == empty ? RememberHelpers.rememberToggle(controlsVisible, 4, composer) : toggleValue);
                composer.endReplaceGroup();
                Modifier remoteModifier = androidx.compose.foundation.a_2.m(fill, false, null, toggleControls, 7);
                MeasurePolicy remotePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                int remoteKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap remoteLocals = composer.getCurrentCompositionLocalMap();
                Modifier remoteMaterialized = ComposedModifierKt.materializeModifier(composer, remoteModifier);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, remotePolicy, setMeasurePolicy);
                ComposeHelper.set(composer, remoteLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), remoteKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(remoteKeyHash, composer, remoteKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, remoteMaterialized, setModifier);
                // RendererFactory is given the remote track read on this pass.
                AndroidView_androidKt.AndroidView(new RendererFactory(remote), fill, null, composer, 48, 4);
                composer.startReplaceGroup(-1513898600);
                // The Screen label appears over the remote video while the getAudioReady flow
                // reads true. The surrounding group lets it be added or removed without shifting
                // later slots.
                if (readBoolean(peerSharing)) {
                    Modifier labelAnchor = boxScope.align(base, topStart);
                    float labelPadding = 8;
                    Modifier labelModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.a_2.o(labelAnchor,
                            labelPadding), Colors.withAlpha(black, 0.55F), RoundedCorners.rounded(6)), labelPadding, 4);
                    MeasurePolicy labelPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                    int labelKeyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap labelLocals = composer.getCurrentCompositionLocalMap();
                    Modifier labelMaterialized = ComposedModifierKt.materializeModifier(composer, labelModifier);
                    if (!(applier instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelper.set(composer, labelPolicy, setMeasurePolicy);
                    ComposeHelper.set(composer, labelLocals, setLocals);
                    if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), labelKeyHash)) {
                        app.updater.ComposeHelper.setCompositeKeyHash(labelKeyHash, composer, labelKeyHash, setKeyHash);
                    }
                    ComposeHelper.set(composer, labelMaterialized, setModifier);
                    Text.show("Screen", null, Colors.WHITE, TextUnitKt.getSp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 3462, 0, 131058);
                    composer.endNode();
                }
                composer.endReplaceGroup();
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1513898067);
                composer.startReplaceGroup(-1513898005);
                Object toggleValue = composer.rememberedValue();
                if (toggleValue == empty) {
                    toggleValue = RememberHelpers.rememberToggle(controlsVisible, 5, composer);
                }
                Function0 toggleControls = (Function0) toggleValue;
                composer.endReplaceGroup();
                // The waiting box also fills the screen and carries a controls toggle, so the
                // panel can be toggled before any video arrives.
                Modifier waitingModifier = androidx.compose.foundation.a_2.m(fill, false, null, toggleControls, 7);
                MeasurePolicy waitingPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int waitingKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap waitingLocals = composer.getCurrentCompositionLocalMap();
                Modifier waitingMaterialized = ComposedModifierKt.materializeModifier(composer, waitingModifier);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, waitingPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, waitingLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), waitingKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(waitingKeyHash, composer, waitingKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, waitingMaterialized, setModifier);
                Text.show(StringResources_androidKt.stringResource(R.string.call_video_waiting, composer, 0), null, Colors.withAlpha(Colors.WHITE, 0.6F), 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
                composer.endNode();
                composer.endReplaceGroup();
            }
            // The local preview requires a non-null track from getRenegotiateFlowCopy.
            VideoTrack local = (VideoTrack) localTrack.getValue();
            // This replace group closes only after the controls panel, so it spans both the
            // optional preview and the optional panel.
            composer.startReplaceGroup(-1513897609);
            if (local != null) {
                Alignment corner = landscape ? Alignment.Companion.getBottomEnd() : Alignment.Companion.getTopEnd();
                // The preview is 96 tall and 72 wide (0.75 × 96) in landscape, placed bottom-end.
                // In portrait it is 120 tall and 90 wide, placed top-end. The alignment is
                // followed by 16 in landscape or 20 in portrait.
                float previewHeight = landscape ? 96 : 120;
                Modifier previewModifier = androidx.compose.foundation.a_2.m(androidx.compose.foundation.a_2.f(ClipKt.clip(androidx.compose.foundation.layout.d_2.p(androidx.compose.foundation.layout.a_2.o(boxScope.align(base,
                        corner), landscape ? (float) 16 : 20), 0.75F * previewHeight, previewHeight), RoundedCorners.rounded(12)), black, rectangle), false, null, CallAction.SWITCH_CAMERA_ALT, 7);
                MeasurePolicy previewPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                int previewKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap previewLocals = composer.getCurrentCompositionLocalMap();
                Modifier previewMaterialized = ComposedModifierKt.materializeModifier(composer, previewModifier);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, previewPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, previewLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), previewKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(previewKeyHash, composer, previewKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, previewMaterialized, setModifier);
                // MirroredRendererFactory receives both the call and the local track.
                AndroidView_androidKt.AndroidView(new MirroredRendererFactory(call, local), fill, null, composer, 48, 4);
                composer.endNode();
            }
            // The whole panel, including its own statistics toggle, is composed only while the
            // controls flag is true.
            if ((Boolean) controlsVisible.getValue()) {
                // The panel is full width at the bottom centre, over black at 42% alpha.
                Modifier panelModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.e(boxScope.align(base,
                        Alignment.Companion.getBottomCenter()), 1.0F), Colors.withAlpha(black, 0.42F), rectangle), 16, 14);
                Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
                MeasurePolicy panelPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
                int panelKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap panelLocals = composer.getCurrentCompositionLocalMap();
                Modifier panelMaterialized = ComposedModifierKt.materializeModifier(composer, panelModifier);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, panelPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, panelLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), panelKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(panelKeyHash, composer, panelKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, panelMaterialized, setModifier);
                State statsState = SnapshotStateKt.collectAsState(CallTransport.INSTANCE.getStatsSnapshotFlowCopy(), null, composer, 0, 1);
                composer.startReplaceGroup(-836604293);
                Object statsValue = composer.rememberedValue();
                // Like the audio layout's flag, this one is remembered without a key and starts
                // hidden, but it is a separate state.
                if (statsValue == empty) {
                    statsValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                    composer.updateRememberedValue(statsValue);
                }
                MutableState statsVisible = (MutableState) statsValue;
                composer.endReplaceGroup();
                Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
                MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48);
                int headerKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
                Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composer, base);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, headerPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, headerLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), headerKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(headerKeyHash, composer, headerKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, headerMaterialized, setModifier);
                String peerName = call.peerName;
                long white = Colors.WHITE;
                Text.show(peerName, null, white, TextUnitKt.getSp(18), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 200064, 0, 131026);
                float gap = 10;
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, gap), composer);
                MeasurePolicy signalPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                int signalKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap signalLocals = composer.getCurrentCompositionLocalMap();
                Modifier signalMaterialized = ComposedModifierKt.materializeModifier(composer, base);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, signalPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, signalLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), signalKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(signalKeyHash, composer, signalKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, signalMaterialized, setModifier);
                composer.startReplaceGroup(2138619673);
                Object toggleValue = composer.rememberedValue();
                if (toggleValue == empty) {
                    toggleValue = RememberHelpers.rememberToggle(statsVisible, 6, composer);
                }
                Function0 toggleStats = (Function0) toggleValue;
                composer.endReplaceGroup();
                Modifier clickable = androidx.compose.foundation.a_2.m(base, false, null, toggleStats, 7);
                MeasurePolicy clickPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                int clickKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap clickLocals = composer.getCurrentCompositionLocalMap();
                Modifier clickMaterialized = ComposedModifierKt.materializeModifier(composer, clickable);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, clickPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, clickLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), clickKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(clickKeyHash, composer, clickKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, clickMaterialized, setModifier);
                // Here quality comes from readInt. Changed 48 marks onVideo static, defaults 0
                // keeps the passed true, and white bars result.
                signalBars(readInt(signalQuality), 48, 0, composer, true);
                composer.endNode();
                // The gating is the same as in audioCall: the tap state plus a positive round-trip
                // time. 384 marks onVideo static.
                statsOverlay((Boolean) statsVisible.getValue() && ((NetStats) statsState.getValue()).rttMs > 0, (NetStats) statsState.getValue(), true, composer, 384);
                composer.endNode();
                composer.endNode();
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 2), composer);
                MeasurePolicy infoPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48);
                int infoKeyHash = composer.getCompoundKeyHash();
                CompositionLocalMap infoLocals = composer.getCurrentCompositionLocalMap();
                Modifier infoMaterialized = ComposedModifierKt.materializeModifier(composer, base);
                if (!(applier instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeHelper.set(composer, infoPolicy, setMeasurePolicy);
                ComposeHelper.set(composer, infoLocals, setLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), infoKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(infoKeyHash, composer, infoKeyHash, setKeyHash);
                }
                ComposeHelper.set(composer, infoMaterialized, setModifier);
                // The duration is white at 85% alpha in the theme body style, so 600 seconds shows
                // 10:00.
                String durationText = formatDuration(elapsedSeconds);
                long durationColor = Colors.withAlpha(white, 0.85F);
                ProvidableCompositionLocal typographyLocal = TranscriptionKeys.localTypography;
                Text.show(durationText, null, durationColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(typographyLocal)).bodyStyle,
                        composer, 384, 0, 65530);
                composer.startReplaceGroup(-836603156);
                // The value from getFrameCountFlowCopy appears only above zero. The replace group
                // keeps the slots consistent as it comes and goes.
                if (((Number) bitrate.getValue()).intValue() > 0) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, gap), composer);
                    Text.show(((Number) bitrate.getValue()).intValue() + " kbps", null, Colors.withAlpha(white, 0.55F), 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(typographyLocal)).labelStyle, composer, 384, 0, 65530);
                }
                composer.endReplaceGroup();
                composer.endNode();
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 12), composer);
                // Passes this function's state bits plus 0x30, so callControls treats onVideo =
                // true as static. Defaults 0 keeps the passed value.
                callControls(call, true, composer, dirty & 0xe | 0x30, 0);
                composer.endNode();
            }
            // Closes the group opened before the preview, and the final endNode closes the root
            // box.
            composer.endReplaceGroup();
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ActiveCallRestart(call, elapsedSeconds, changed, 1));
        }
    }

    /**
     * Unboxes whatever Number the state holds to an int. A null value throws NullPointerException.
     */
    public static final int readInt(State state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * Unboxes the state's Boolean. A null value throws NullPointerException.
     */
    public static final boolean readBoolean(State state) {
        return (Boolean) state.getValue();
    }

    /**
     * Shows a dimmed row with a video-off icon and an explanatory message, depending on the
     * transport reported by TransportSelector.
     */
    public static final void volunteerNotice(Composer composerParam, int changed) {
        ComposerImpl composer = (ComposerImpl) composerParam;
        composer.startRestartGroup(-98173976);
        // With no parameters, a changed mask of 0 and a skipping composer are enough to skip.
        if (changed == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Video is only unavailable while the volunteer transport is active.
            if ((TransportSelector.Transport) SnapshotStateKt.collectAsState(TransportSelector.INSTANCE.getActiveTransportFlow(), null, composer, 0, 1).getValue()
                    != TransportSelector.Transport.VOLUNTEER) {
                // The flow was collected before this exit, so the subscription stays. A later
                // switch to VOLUNTEER recomposes this scope into the visible row. The restart gets
                // 0 here and 1 at the normal end.
                ScopeUpdateScope scope = composer.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new VolunteerNoticeRestart(changed, 0));
                }
                return;
            }
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Modifier.Companion base = Modifier.Companion;
            // The whole row, icon and text alike, is drawn at 60% alpha.
            Modifier rowModifier = AlphaKt.alpha(androidx.compose.foundation.layout.a_2.s(base, 0.0F, 0.0F, 0.0F,
                    16, 7), 0.6F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeHelper.set(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            ComposeHelper.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            // Material's Filled.VideocamOff icon, built once by the icon library.
            ImageVector icon = VideocamOffKt.getVideocamOff(Icons.Filled.INSTANCE);
            long tint = ThemeColors.muted(composer);
            // The icon and the message share the muted theme colour.
            IconView.show(icon, null, androidx.compose.foundation.layout.d_2.o(base, 20), tint, composer, 432, 0);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(base, 8), composer);
            Text.show(StringResources_androidKt.stringResource(R.string.call_video_unavailable_volunteer, composer, 0), null, ThemeColors.muted(composer), 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, ((AppTypography) composer.consume(TranscriptionKeys.localTypography)).bodyStyle, composer, 0, 0, 65530);
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new VolunteerNoticeRestart(changed, 1));
        }
    }

    // Formats a number of seconds as minutes and zero-padded seconds.
    public static final String formatDuration(long seconds) {
        Object[] args = new Object[2];
        long sixty = 60;
        // Integer division, so 3725 seconds gives 62 minutes and 5 seconds, printed as 62:05, with
        // no hour field.
        long minutes = seconds / sixty;
        long remainder = seconds % sixty;
        args[0] = minutes;
        args[1] = remainder;
        // 65 seconds becomes 1:05. The default locale applies to the digits.
        return String.format("%d:%02d", Arrays.copyOf(args, 2));
    }
}
