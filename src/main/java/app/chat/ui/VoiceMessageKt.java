/*
 * Renders a chat voice-message bubble in Jetpack Compose, along with the small helpers it uses.
 * voiceBubble keeps each message's playback state (progress, playing flag, MediaPlayer holder,
 * cache-file holder) in remembered MutableStates keyed on the message id, and reads the speed
 * index from preferences. It shares a PlayerState, obtained from rememberRegistry, whose current
 * and playing ids key the LaunchedEffects the bubble starts. The bubble shows a play button,
 * waveform bars and a speedLabel chip, then a footer, then summary and transcript cards or a
 * transcribe button. startPlayback builds the MediaPlayer from the voice bytes at a rate from
 * speeds; formatTime and encodeThumbnail stand alone.
 */
package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.Base64;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.actions.ActionLambda;
import app.buttons.AppBar;
import app.chat.VoiceMessage;
import app.graphics.ColorStop;
import app.colors.ShapeDefaults;
import app.compose.ActionButton;
import app.compose.AppTypography;
import app.compose.FloatArrayContentLambda;
import app.compose.Text;
import app.compose.TranscriptionKeys;
import app.compose.ValueProvider;
import app.core.AppUtils2;
import app.core.ChatScreensKt;
import app.core.CloseHelper;
import app.core.MutableStateFactory;
import app.core.NumberUtils;
import app.core.PlayArrowIcon;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import app.fonts.FontFamilies;
import app.fonts.FontWeights;
import app.helpers.Helpers;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.foundation.layout.BoxKt;
import app.layout.ColumnLayout;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.Arrangement;
import app.layout.LayoutDefaults;
import app.layout.RowLayout;
import androidx.compose.ui.ComposedModifierKt;
import app.nodes.ComposeNodeCompanion;
import app.shapes.CornerShapes;
import app.support.ComposeUtils;
import app.text.StringUtils;
import app.theme.ButtonDefaultsKt;
import androidx.compose.ui.text.TextStyle;
import app.ui3.HashCombiner;
import app.updater.ComposeHelper;

import com.bratenor.messenger.ai.WhisperEngine;
import com.bratenor.messenger.data.entities.MessageEntity;
import com.bratenor.messenger.foss.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds only static members and is abstract, so it is never instantiated.
 */
public abstract class VoiceMessageKt {
    /**
     * Playback rates, indexed by the speed index stored under "speed_idx". voiceBubble clamps that
     * index into 0..2, the three valid positions, so a stored value such as 5 becomes 2 and plays
     * at 2.0x instead of indexing past the end.
     */
    public static final float[] speeds = {1.0F, 1.5F, 2.0F};

    /**
     * Draws the rounded speed chip and calls onClick when it is tapped. The three standard rates
     * match exactly because 1.0, 1.5 and 2.0 are exact in float, and they take localized strings.
     * Any other value falls back to plain concatenation, so 1.25F shows as "1.25x".
     */
    public static final void speedLabel(float speed, Function0 onClick, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(248741467);
        int dirty;
        // changed carries the caller's change bits, three per parameter: 0xe for speed and 0x70
        // for onClick. When a slot is zero (unknown), the composer is asked instead. The slot then
        // gets 4 for different or 2 for same, which is 32 or 16 for onClick.
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(speed) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 32 : 16;
        }
        // 18 is 2 | 16, meaning both parameters are the same as last time. In that case, and only
        // if the composer also allows skipping, the whole body is skipped and the previous output
        // is kept.
        if ((dirty & 0x5b) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String label;
            if (speed == 1.0F) {
                label = HashCombiner.stringResource(composerImpl, -2006265080, R.string.voice_speed_1x, composerImpl, false);
            } else if (speed == 1.5F) {
                label = HashCombiner.stringResource(composerImpl, -2006265024, R.string.voice_speed_15x, composerImpl, false);
            } else if (speed == 2.0F) {
                label = HashCombiner.stringResource(composerImpl, -2006264967, R.string.voice_speed_2x, composerImpl, false);
            } else {
                composerImpl.startReplaceableGroup(-2006264911);
                composerImpl.endReplaceableGroup();
                label = speed + "x";
            }
            // The chip background is the primary color at half alpha, clipped to a rounded shape
            // of 10.
            Modifier background = androidx.compose.foundation.a_2.f(
                    androidx.compose.ui.draw.ClipKt.clip(Modifier.Companion, CornerShapes.rounded(10)),
                    ColorStop.withAlpha(ButtonDefaultsKt.primaryColor(composerImpl), 0.5F), ShapeDefaults.rectangle);
            composerImpl.startReplaceableGroup(-2006264732);
            // The click wrapper is remembered and rebuilt only when onClick was flagged different.
            // A recomposition that passes the same lambda therefore keeps the same wrapper
            // instance, and the clickable modifier sees no new lambda.
            boolean onClickChanged = (dirty & 0x70) == 32;
            Object remembered = composerImpl.rememberedValue();
            if (onClickChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new ValueProvider(onClick, 6);
                composerImpl.updateRememberedValue(remembered);
            }
            Function0 clickAction = (Function0) remembered;
            composerImpl.endReplaceableGroup();
            Modifier chipModifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.a_2.m(background, false, null, clickAction, 7), 8, 3);
            // Each layout node in this file is emitted in the same order: measure policy, compound
            // key hash, composition locals and materialized modifier, then the applier check. Next
            // come startNode, create on first insert or reuse afterwards, the four setters, the
            // children and endNode. Every startNode must be matched by exactly one endNode.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int keyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, chipModifier);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composerImpl.startNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeCompanion.constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, boxPolicy, ComposeNodeCompanion.setMeasurePolicy);
            ComposeHelper.set(composerImpl, localMap, ComposeNodeCompanion.setCompositionLocalMap);
            // The key hash is written only on first insertion or when the value remembered in that
            // slot differs. This avoids calling the setter again on every recomposition.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), keyHash)) {
                ComposeHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, ComposeNodeCompanion.setCompositeKeyHash);
            }
            ComposeHelper.set(composerImpl, materialized, ComposeNodeCompanion.setModifier);
            // 11 sp text in medium weight, colored with the on-surface text color.
            long fontSize = ComposeUtils.sp(11);
            Text.show(label, null, ButtonDefaultsKt.onSurfaceText(composerImpl), fontSize, null, FontWeights.medium, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026);
            composerImpl.endNode();
        }
        // endRestartGroup returns null when nothing read in this run can trigger a recomposition.
        // Otherwise the scope gets a block that re-enters this function with the same speed,
        // onClick and changed flags.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new FloatPanelLambda(speed, onClick, changed));
        }
    }

    /**
     * Builds a whole voice message: the bubble with its controls and footer, then optional cards
     * or a transcribe button below it. State belonging to one message is remembered per message
     * id. The registry is shared with other bubbles, and its currentMessageId, playing and lock
     * entries link this bubble to the message the registry marks as active.
     */
    public static final void voiceBubble(MessageEntity msg, VoiceMessage voice, PlayerState registry, List allMessages,
            Function0 onTranscribe, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(41173105);
        Function0 transcribeAction;
        // onTranscribe is the fifth parameter, so bit 0x10 of defaults marks it as omitted and
        // NoOpAction stands in. The resolved action is also what the recomposition block at the
        // end captures.
        if ((defaults & 0x10) != 0) {
            transcribeAction = NoOpAction.INSTANCE;
        } else {
            transcribeAction = onTranscribe;
        }
        // The context comes from a composition local, so this must run inside a composition that
        // provides LocalContext.
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        boolean outgoing = msg.isOutgoing();
        Alignment.Horizontal start = Alignment.Companion.getStart();
        // Outgoing messages sit at the end edge and incoming ones at the start edge. The same flag
        // later picks the bubble color, the corner radii and whether a delivery status icon is
        // drawn.
        Alignment.Horizontal bubbleAlignment = outgoing ? Alignment.Companion.getEnd() : start;
        long bubbleColor;
        if (msg.isOutgoing()) {
            composerImpl.startReplaceableGroup(2059091891);
            bubbleColor = ButtonDefaultsKt.bubbleOutgoing(composerImpl);
        } else {
            composerImpl.startReplaceableGroup(2059091915);
            bubbleColor = ButtonDefaultsKt.bubbleIncoming(composerImpl);
        }
        composerImpl.endReplaceableGroup();
        composerImpl.startReplaceableGroup(2059092171);
        Object rememberedPrefs = composerImpl.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // The preferences are fetched once for this slot (mode 0, private to the app) and reused
        // on later recompositions.
        if (rememberedPrefs == empty) {
            rememberedPrefs = context.getSharedPreferences("voice_playback", 0);
            composerImpl.updateRememberedValue(rememberedPrefs);
        }
        SharedPreferences preferences = (SharedPreferences) rememberedPrefs;
        Object rememberedSpeed = Helpers.nextRememberedValue(composerImpl, false, 2059092285);
        SnapshotMutationPolicy policy = androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy();
        if (rememberedSpeed == empty) {
            // The saved index is read once, when the slot is first filled, and clamped to 0..2. A
            // missing key yields 0, which is 1.0x. Later speed changes live in the remembered
            // state and do not re-read this key.
            rememberedSpeed = MutableStateFactory.create(NumberUtils.coerceIn(preferences.getInt("speed_idx", 0), 0, 2), policy);
            composerImpl.updateRememberedValue(rememberedSpeed);
        }
        MutableState speedIndex = (MutableState) rememberedSpeed;
        composerImpl.endReplaceableGroup();
        // progress, isPlaying, player and playerFile are each keyed on the message id. If this
        // slot is reused for a different message, all four start fresh at 0, false, null and null
        // rather than inheriting the previous message's player.
        String progressKey = msg.getId();
        composerImpl.startReplaceableGroup(2059092420);
        boolean progressKeyChanged = composerImpl.changed(progressKey);
        Object rememberedProgress = composerImpl.rememberedValue();
        if (progressKeyChanged || rememberedProgress == empty) {
            rememberedProgress = MutableStateFactory.create(0, policy);
            composerImpl.updateRememberedValue(rememberedProgress);
        }
        MutableState progress = (MutableState) rememberedProgress;
        composerImpl.endReplaceableGroup();
        String playingKey = msg.getId();
        composerImpl.startReplaceableGroup(2059092478);
        boolean playingKeyChanged = composerImpl.changed(playingKey);
        Object rememberedPlaying = composerImpl.rememberedValue();
        if (playingKeyChanged || rememberedPlaying == empty) {
            rememberedPlaying = MutableStateFactory.create(Boolean.FALSE, policy);
            composerImpl.updateRememberedValue(rememberedPlaying);
        }
        MutableState isPlaying = (MutableState) rememberedPlaying;
        composerImpl.endReplaceableGroup();
        String playerKey = msg.getId();
        composerImpl.startReplaceableGroup(2059092539);
        boolean playerKeyChanged = composerImpl.changed(playerKey);
        Object rememberedPlayer = composerImpl.rememberedValue();
        if (playerKeyChanged || rememberedPlayer == empty) {
            rememberedPlayer = MutableStateFactory.create(null, policy);
            composerImpl.updateRememberedValue(rememberedPlayer);
        }
        MutableState player = (MutableState) rememberedPlayer;
        composerImpl.endReplaceableGroup();
        String fileKey = msg.getId();
        composerImpl.startReplaceableGroup(2059092614);
        boolean fileKeyChanged = composerImpl.changed(fileKey);
        Object rememberedFile = composerImpl.rememberedValue();
        if (fileKeyChanged || rememberedFile == empty) {
            rememberedFile = MutableStateFactory.create(null, policy);
            composerImpl.updateRememberedValue(rememberedFile);
        }
        MutableState playerFile = (MutableState) rememberedFile;
        composerImpl.endReplaceableGroup();
        // lock maps message ids to Booleans; a missing entry, a null or any value other than TRUE
        // counts as unlocked. The result is passed only to the play icon content.
        boolean locked = Intrinsics.areEqual(registry.lock.get(msg.getId()), Boolean.TRUE);
        // Reading currentMessageId's value subscribes this composition to it, and the same value
        // keys the first LaunchedEffect below.
        String currentId = (String) registry.currentMessageId.getValue();
        composerImpl.startReplaceableGroup(2059092829);
        // The effect block is rebuilt when msg (bits 0xe) or registry (bits 0x380) is flagged or
        // reported changed, or when the isPlaying or player holder is a new instance. This keeps
        // the remembered block pointing at the current message's holders.
        boolean effectInputsChanged = ((changed & 0x380 ^ 0x180) > 256 && composerImpl.changed(registry) || (changed & 0x180) == 256)
                | ((changed & 0xe ^ 6) > 4 && composerImpl.changed(msg) || (changed & 6) == 4)
                | composerImpl.changed(isPlaying) | composerImpl.changed(player);
        Object rememberedEffect = composerImpl.rememberedValue();
        if (effectInputsChanged || rememberedEffect == empty) {
            rememberedEffect = new StopPlaybackAction(registry, msg, player, isPlaying, null);
            composerImpl.updateRememberedValue(rememberedEffect);
        }
        Function2 currentMessageEffect = (Function2) rememberedEffect;
        composerImpl.endReplaceableGroup();
        // Keyed on the current message id, so this block is cancelled and relaunched each time the
        // registry switches to another message, including to or from null.
        androidx.compose.runtime.EffectsKt.LaunchedEffect(currentId, currentMessageEffect, composerImpl, 0);
        // Keyed on the registry's playing id, and relaunched on each change. The block receives
        // the context, voice data, player and file holders and speed index: the same inputs
        // startPlayback takes.
        androidx.compose.runtime.EffectsKt.LaunchedEffect((String) registry.playing.getValue(),
                new PlayRequestEffect(registry, msg, context, voice, player, playerFile, speedIndex, isPlaying, null), composerImpl, 0);
        // Keyed on the playing flag, so it relaunches on every play or pause transition. It holds
        // the player, the voice data and the progress holder.
        androidx.compose.runtime.EffectsKt.LaunchedEffect(((Boolean) isPlaying.getValue()).booleanValue(),
                new PlaybackTracker(player, voice, registry, msg, isPlaying, progress), composerImpl, 0);
        String disposeKey = msg.getId();
        composerImpl.startReplaceableGroup(2059093999);
        // The handler is rebuilt when the player or file holder instance changes. The
        // DisposableEffect is keyed on the message id, so its dispose side runs when the id
        // changes or when this bubble leaves the composition.
        boolean disposeChanged = composerImpl.changed(player) | composerImpl.changed(playerFile);
        Object rememberedDispose = composerImpl.rememberedValue();
        if (disposeChanged || rememberedDispose == empty) {
            rememberedDispose = new ValueChangeHandler(player, playerFile, 2);
            composerImpl.updateRememberedValue(rememberedDispose);
        }
        Function1 disposeEffect = (Function1) rememberedDispose;
        composerImpl.endReplaceableGroup();
        androidx.compose.runtime.EffectsKt.DisposableEffect(disposeKey, disposeEffect, composerImpl, 0);
        String waveformKey = msg.getId();
        composerImpl.startReplaceableGroup(2059094097);
        boolean waveformKeyChanged = composerImpl.changed(waveformKey);
        Object rememberedWaveform = composerImpl.rememberedValue();
        if (waveformKeyChanged || rememberedWaveform == empty) {
            // The amplitudes are computed once per message id and kept across recompositions.
            // Progress updates redraw the bars without recomputing them.
            rememberedWaveform = voice.waveform();
            composerImpl.updateRememberedValue(rememberedWaveform);
        }
        float[] amplitudes = (float[]) rememberedWaveform;
        composerImpl.endReplaceableGroup();
        // Elapsed milliseconds divided by the duration, clamped to 0..1. For 15000 ms into a 60000
        // ms message the fraction is 0.25. A duration of zero or less gives 0 instead of dividing
        // by zero, and progress past the end clamps to 1.
        float fraction = voice.durationMs > 0
                ? NumberUtils.coerceIn((float) ((Number) progress.getValue()).intValue() / voice.durationMs, 0.0F, 1.0F)
                : 0.0F;
        // The play/pause handler and the speed cycler are built anew on each recomposition rather
        // than remembered. Both close over the same state holders the effects above use, so they
        // act on the same player.
        PlayPauseAction playPause = new PlayPauseAction(player, registry, msg, context, voice, playerFile, isPlaying,
                speedIndex, allMessages, progress);
        ActionLambda cycleSpeed = new ActionLambda(preferences, player, speedIndex, 14);
        Modifier modifier = Modifier.Companion;

        // Outer column aligned to the bubble side
        Modifier fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0F);
        Arrangement.Vertical top = LayoutDefaults.top;
        MeasurePolicy outerPolicy = ColumnLayout.measurePolicy(top, bubbleAlignment, composerImpl, 0);
        int outerKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap outerLocalMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier outerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, fillWidth);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposeUtils.invalidApplier();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeNodeCompanion.constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, outerPolicy, ComposeNodeCompanion.setMeasurePolicy);
        ComposeHelper.set(composerImpl, outerLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), outerKeyHash)) {
            ComposeHelper.setCompositeKeyHash(outerKeyHash, composerImpl, outerKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
        }
        ComposeHelper.set(composerImpl, outerMaterialized, ComposeNodeCompanion.setModifier);

        // Bubble box
        float maxWidth = 280;
        Modifier bubbleSize = androidx.compose.foundation.layout.d_2.t(modifier, Float.NaN, maxWidth);
        // Outgoing bubbles get a tight 4 top-end corner and incoming ones a tight 4 top-start
        // corner. The other top corner and both bottom corners are 16, so the tight corner points
        // toward the sender's side.
        float topStartRadius = msg.isOutgoing() ? (float) 16 : 4;
        float topEndRadius;
        if (msg.isOutgoing()) {
            topEndRadius = 4;
        } else {
            topEndRadius = 16;
        }
        float bottomRadius = 16;
        Modifier bubbleBackground = androidx.compose.foundation.a_2.f(bubbleSize, bubbleColor,
                CornerShapes.roundedCorners(topStartRadius, topEndRadius, bottomRadius, bottomRadius));
        float paddingMedium = 8;
        float paddingSmall = 6;
        Modifier bubbleModifier = androidx.compose.foundation.layout.a_2.p(bubbleBackground, paddingMedium, paddingSmall);
        Alignment boxAlignment = Alignment.Companion.getCenter();
        // The same center alignment is reused later for the summary and transcript boxes.
        MeasurePolicy bubblePolicy = BoxKt.maybeCachedBoxMeasurePolicy(boxAlignment, false);
        int bubbleKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap bubbleLocalMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier bubbleMaterialized = ComposedModifierKt.materializeModifier(composerImpl, bubbleModifier);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposeUtils.invalidApplier();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeNodeCompanion.constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, bubblePolicy, ComposeNodeCompanion.setMeasurePolicy);
        ComposeHelper.set(composerImpl, bubbleLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), bubbleKeyHash)) {
            ComposeHelper.setCompositeKeyHash(bubbleKeyHash, composerImpl, bubbleKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
        }
        ComposeHelper.set(composerImpl, bubbleMaterialized, ComposeNodeCompanion.setModifier);

        // Column inside the bubble
        MeasurePolicy innerPolicy = ColumnLayout.measurePolicy(top, start, composerImpl, 0);
        int innerKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap innerLocalMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier innerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposeUtils.invalidApplier();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeNodeCompanion.constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, innerPolicy, ComposeNodeCompanion.setMeasurePolicy);
        ComposeHelper.set(composerImpl, innerLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), innerKeyHash)) {
            ComposeHelper.setCompositeKeyHash(innerKeyHash, composerImpl, innerKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
        }
        ComposeHelper.set(composerImpl, innerMaterialized, ComposeNodeCompanion.setModifier);

        // Play button, waveform and speed chip
        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
        // Player row: play button, spacer, waveform, spacer and speed chip, all centered
        // vertically.
        MeasurePolicy playerRowPolicy = RowLayout.measurePolicy(LayoutDefaults.start, centerVertically, composerImpl, 48);
        int playerRowKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap playerRowLocalMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier playerRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposeUtils.invalidApplier();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeNodeCompanion.constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, playerRowPolicy, ComposeNodeCompanion.setMeasurePolicy);
        ComposeHelper.set(composerImpl, playerRowLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), playerRowKeyHash)) {
            ComposeHelper.setCompositeKeyHash(playerRowKeyHash, composerImpl, playerRowKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
        }
        ComposeHelper.set(composerImpl, playerRowMaterialized, ComposeNodeCompanion.setModifier);
        // The play button's modifier is built with 44, and its icon lambda is built from locked
        // and isPlaying. Taps go to playPause.
        Modifier playButtonSize = androidx.compose.foundation.layout.d_2.o(modifier, 44);
        ComposableLambda playIcon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(311366692, true, new PlayIconContent(locked, isPlaying, 1), composerImpl, 54);
        AppBar.button(playPause, playButtonSize, false, null, null, playIcon, composerImpl, 196656, 28);
        float spacingSmall = 4;
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, spacingSmall), composerImpl);
        if (!(1.0F > 0.0)) {
            String message = Helpers.join("invalid weight ", 1.0F, "; must be greater than zero");
            throw new IllegalArgumentException(message.toString());
        }
        // The waveform takes weight 1 in the row, so it fills whatever width remains after the
        // play button, the spacers and the speed chip.
        waveform(amplitudes, fraction,
                androidx.compose.foundation.layout.d_2.g(new LayoutWeightElement(NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true),
                        28), composerImpl, 8, 0);
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, paddingSmall), composerImpl);
        // speedIndex was clamped to 0..2 when first read, which matches the three entries of
        // speeds.
        speedLabel(speeds[((Number) speedIndex.getValue()).intValue()], cycleSpeed, composerImpl, 0);
        composerImpl.endNode();

        // Duration, time and delivery status
        Arrangement.Horizontal spaceBetween = LayoutDefaults.spaceBetween;
        // Footer row with space-between arrangement: duration on one side, time and status on the
        // other.
        Modifier footerWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0F);
        float spacingTiny = 2;
        Modifier footerModifier = androidx.compose.foundation.layout.a_2.s(footerWidth, 0.0F, spacingTiny, spacingSmall, 0.0F, 9);
        MeasurePolicy footerPolicy = RowLayout.measurePolicy(spaceBetween, centerVertically, composerImpl, 54);
        int footerKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap footerLocalMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier footerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, footerModifier);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposeUtils.invalidApplier();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeNodeCompanion.constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, footerPolicy, ComposeNodeCompanion.setMeasurePolicy);
        ComposeHelper.set(composerImpl, footerLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), footerKeyHash)) {
            ComposeHelper.setCompositeKeyHash(footerKeyHash, composerImpl, footerKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
        }
        ComposeHelper.set(composerImpl, footerMaterialized, ComposeNodeCompanion.setModifier);
        // Full duration until playback has started, elapsed position afterwards
        String durationText = app.core.ub.y(
                !((Boolean) isPlaying.getValue()).booleanValue() && ((Number) progress.getValue()).intValue() <= 0
                        ? voice.durationMs : ((Number) progress.getValue()).intValue());
        long durationSize = ComposeUtils.sp(11);
        Text.show(durationText, null, ButtonDefaultsKt.mutedColor(composerImpl), durationSize, null, null, FontFamilies.monospace, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3072, 0, 130994);
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, paddingSmall), composerImpl);
        // The message timestamp is shown as 24-hour HH:mm.
        String timeText = formatTime(msg.getTimestamp());
        TextStyle timeStyle = ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).primaryText;
        Text.show(timeText, null, ButtonDefaultsKt.labelColor(composerImpl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                0, null, timeStyle, composerImpl, 0, 0, 65530);
        composerImpl.startReplaceableGroup(1871619634);
        // Only outgoing messages show a delivery status. It is derived from delivered, readAt and
        // whether a send error is present.
        if (msg.isOutgoing()) {
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, spacingSmall), composerImpl);
            ChatScreensKt.DeliveryStatusIcon(ChatScreensKt.deliveryStatusOf(msg.getDelivered(), msg.getReadAt(), msg.getSendError() != null),
                    null, composerImpl, 0, 2);
        }
        composerImpl.endReplaceableGroup();
        // These three calls close, in order, the footer row, the inner column and the bubble box.
        // The outer column stays open so the summary, transcript or transcribe button below stack
        // under the bubble inside it.
        composerImpl.endNode();
        composerImpl.endNode();
        composerImpl.endNode();

        // A transcript counts only when it is non-null and not blank; otherwise the
        // transcribe-button branch runs instead of the cards.
        String transcript = msg.getTranscript();
        if (transcript != null && !StringUtils.isBlank(transcript)) {
            composerImpl.startReplaceableGroup(1749963264);
            String transcriptKey = msg.getId();
            composerImpl.startReplaceableGroup(1749963639);
            boolean transcriptKeyChanged = composerImpl.changed(transcriptKey);
            Object rememberedShow = composerImpl.rememberedValue();
            if (transcriptKeyChanged || rememberedShow == empty) {
                String voiceSummary = msg.getVoiceSummary();
                // With a summary present, the transcript starts hidden behind a toggle. With no
                // summary it starts shown, and because the toggle exists only inside the summary
                // card, the transcript card then stays visible.
                rememberedShow = MutableStateFactory.create(voiceSummary == null || StringUtils.isBlank(voiceSummary), policy);
                composerImpl.updateRememberedValue(rememberedShow);
            }
            MutableState showTranscript = (MutableState) rememberedShow;
            composerImpl.endReplaceableGroup();
            composerImpl.startReplaceableGroup(1749963749);
            String voiceSummary = msg.getVoiceSummary();
            if (voiceSummary != null && !StringUtils.isBlank(voiceSummary)) {
                // Summary card with the transcript toggle
                Modifier summarySize = androidx.compose.foundation.layout.a_2.s(androidx.compose.foundation.layout.d_2.t(modifier,
                        Float.NaN, maxWidth), 0.0F, spacingSmall, 0.0F, 0.0F, 13);
                // The summary card uses the primary color at 10% alpha, corners and horizontal
                // padding of 10, and the same maxWidth value as the bubble.
                long summaryBackground = ColorStop.withAlpha(ButtonDefaultsKt.primaryColor(composerImpl), 0.1F);
                float cardCorner = 10;
                Modifier summaryModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(summarySize,
                        summaryBackground, CornerShapes.rounded(cardCorner)), cardCorner, paddingMedium);
                MeasurePolicy summaryBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(boxAlignment, false);
                int summaryBoxKeyHash = composerImpl.getCompoundKeyHash();
                CompositionLocalMap summaryBoxLocalMap = composerImpl.getCurrentCompositionLocalMap();
                Modifier summaryBoxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, summaryModifier);
                if (!(composerImpl.getApplier() instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composerImpl.startNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(ComposeNodeCompanion.constructor);
                } else {
                    composerImpl.useNode();
                }
                ComposeHelper.set(composerImpl, summaryBoxPolicy, ComposeNodeCompanion.setMeasurePolicy);
                ComposeHelper.set(composerImpl, summaryBoxLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), summaryBoxKeyHash)) {
                    ComposeHelper.setCompositeKeyHash(summaryBoxKeyHash, composerImpl, summaryBoxKeyHash,
                            ComposeNodeCompanion.setCompositeKeyHash);
                }
                ComposeHelper.set(composerImpl, summaryBoxMaterialized, ComposeNodeCompanion.setModifier);
                MeasurePolicy summaryColumnPolicy = ColumnLayout.measurePolicy(top, start, composerImpl, 0);
                int summaryColumnKeyHash = composerImpl.getCompoundKeyHash();
                CompositionLocalMap summaryColumnLocalMap = composerImpl.getCurrentCompositionLocalMap();
                Modifier summaryColumnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                if (!(composerImpl.getApplier() instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composerImpl.startNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(ComposeNodeCompanion.constructor);
                } else {
                    composerImpl.useNode();
                }
                ComposeHelper.set(composerImpl, summaryColumnPolicy, ComposeNodeCompanion.setMeasurePolicy);
                ComposeHelper.set(composerImpl, summaryColumnLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), summaryColumnKeyHash)) {
                    ComposeHelper.setCompositeKeyHash(summaryColumnKeyHash, composerImpl, summaryColumnKeyHash,
                            ComposeNodeCompanion.setCompositeKeyHash);
                }
                ComposeHelper.set(composerImpl, summaryColumnMaterialized, ComposeNodeCompanion.setModifier);
                // A fixed header, then the summary text, then a small spacer before the toggle.
                Text.show("\u2728 Summary", null, ButtonDefaultsKt.primaryColor(composerImpl), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).primaryText,
                        composerImpl, 6, 0, 65530);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, spacingTiny), composerImpl);
                String summaryText = msg.getVoiceSummary();
                Text.show(summaryText, null, ButtonDefaultsKt.onSurfaceText(composerImpl), 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).secondaryText,
                        composerImpl, 0, 0, 65530);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, spacingSmall), composerImpl);
                // The label follows the state. Tapping the text runs the toggle action, which is
                // rebuilt only when the showTranscript holder changes.
                String toggleLabel = ((Boolean) showTranscript.getValue()).booleanValue() ? "Hide transcript" : "Show transcript";
                long toggleColor = ButtonDefaultsKt.primaryColor(composerImpl);
                TextStyle toggleStyle = ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).primaryText;
                composerImpl.startReplaceableGroup(1871622558);
                boolean toggleChanged = composerImpl.changed(showTranscript);
                Object rememberedToggle = composerImpl.rememberedValue();
                Function0 toggle = (Function0) (toggleChanged || rememberedToggle == empty
                        ? HashCombiner.rememberAction(showTranscript, 23, composerImpl) : rememberedToggle);
                composerImpl.endReplaceableGroup();
                Text.show(toggleLabel, androidx.compose.foundation.a_2.m(modifier, false, null, toggle, 7), toggleColor, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, toggleStyle, composerImpl, 0, 0, 65528);
                // Closes the summary column, then the summary box.
                composerImpl.endNode();
                composerImpl.endNode();
            }
            composerImpl.endReplaceableGroup();
            // Reading the state here makes a toggle recompose this section, which adds or removes
            // the transcript card.
            if ((Boolean) showTranscript.getValue()) {
                // Transcript card
                Modifier transcriptSize = androidx.compose.foundation.layout.a_2.s(androidx.compose.foundation.layout.d_2.t(modifier,
                        Float.NaN, maxWidth), 0.0F, spacingSmall, 0.0F, 0.0F, 13);
                // The transcript card uses the secondary bubble color with the same 10 corners and
                // padding as the summary card.
                long transcriptBackground = ButtonDefaultsKt.secondaryBubble(composerImpl);
                float cardCorner = 10;
                Modifier transcriptModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(
                        transcriptSize, transcriptBackground, CornerShapes.rounded(cardCorner)), cardCorner, paddingMedium);
                MeasurePolicy transcriptBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(boxAlignment, false);
                int transcriptKeyHash = composerImpl.getCompoundKeyHash();
                CompositionLocalMap transcriptLocalMap = composerImpl.getCurrentCompositionLocalMap();
                Modifier transcriptMaterialized = ComposedModifierKt.materializeModifier(composerImpl, transcriptModifier);
                if (!(composerImpl.getApplier() instanceof Applier)) {
                    ComposeUtils.invalidApplier();
                    throw null;
                }
                composerImpl.startNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(ComposeNodeCompanion.constructor);
                } else {
                    composerImpl.useNode();
                }
                ComposeHelper.set(composerImpl, transcriptBoxPolicy, ComposeNodeCompanion.setMeasurePolicy);
                ComposeHelper.set(composerImpl, transcriptLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), transcriptKeyHash)) {
                    ComposeHelper.setCompositeKeyHash(transcriptKeyHash, composerImpl, transcriptKeyHash,
                            ComposeNodeCompanion.setCompositeKeyHash);
                }
                ComposeHelper.set(composerImpl, transcriptMaterialized, ComposeNodeCompanion.setModifier);
                String transcriptText = msg.getTranscript();
                Text.show(transcriptText, null, ButtonDefaultsKt.onSurfaceText(composerImpl), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).secondaryText,
                        composerImpl, 0, 0, 65530);
                composerImpl.endNode();
            }
            composerImpl.endReplaceableGroup();
        } else {
            composerImpl.startReplaceableGroup(1749962774);
            WhisperEngine engine = WhisperEngine.INSTANCE;
            // Offer transcription only when the speech library is available
            if (WhisperEngine.libraryLoaded) {
                // changed >> 12 & 0xe moves the fifth parameter's three flag bits (13 to 15) into
                // the first slot of TextButton, whose first argument is the transcribe action.
                androidx.compose.material3.ButtonKt.TextButton(transcribeAction, androidx.compose.foundation.layout.a_2.s(modifier, 0.0F, spacingTiny,
                        spacingTiny, 0.0F, 9), false, null, null, null, null, null, null,
                        VoiceMessageSingletons.transcribeButtonContent, composerImpl, changed >> 12 & 0xe | 0x30000030, 508);
            }
            composerImpl.endReplaceableGroup();
        }
        // Closes the outer column opened before the bubble.
        composerImpl.endNode();
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Recomposition re-enters with the resolved transcribeAction and the original changed
            // and defaults values.
            scope.updateScope(new VoiceBubbleBlock(msg, voice, registry, allMessages, transcribeAction, changed, defaults, 4));
        }
    }

    /**
     * Draws a full-width bar for the registry's current message: a play arrow, a label and a
     * trailing 32 button. When no message is current it emits no nodes and returns right after
     * ending its restart group.
     */
    public static final void playButton(PlayerState registry, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1018274411);
        int dirty;
        // There is only one parameter slot: 0xe for registry, filled with 4 or 2 from the composer
        // when the caller left it unknown. (dirty & 0xb) == 2 means registry is unchanged and
        // skipping is possible.
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(registry) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 0xb) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The early return must still end the restart group and register a scope. Without
            // that, a later change to currentMessageId would not recompose this function, and the
            // bar would never appear.
            if ((String) registry.currentMessageId.getValue() == null) {
                ScopeUpdateScope scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new ReportScreenLambda(registry, changed, 1));
                }
                return;
            }
            // A non-null error text replaces the localized play label. The error's value is read
            // inside composition, so a change to it recomposes the bar.
            String status = (String) registry.error.getValue();
            composerImpl.startReplaceableGroup(1700116249);
            String label = status == null ? androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.voice_play, composerImpl, 0) : status;
            composerImpl.endReplaceableGroup();
            Modifier modifier = Modifier.Companion;
            // The bar background is the primary color at 18% alpha, with padding of 12 and 8.
            Modifier background = androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.e(modifier, 1.0F),
                    ColorStop.withAlpha(ButtonDefaultsKt.primaryColor(composerImpl), 0.18F), ShapeDefaults.rectangle);
            float spacing = 8;
            Modifier barModifier = androidx.compose.foundation.layout.a_2.p(background, 12, spacing);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int boxKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap boxLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, barModifier);
            // The applier check is evaluated once and reused for the inner row, because both nodes
            // are emitted into the same applier.
            boolean validApplier = composerImpl.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composerImpl.startNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeCompanion.constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, boxPolicy, ComposeNodeCompanion.setMeasurePolicy);
            ComposeHelper.set(composerImpl, boxLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), boxKeyHash)) {
                ComposeHelper.setCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
            }
            ComposeHelper.set(composerImpl, boxMaterialized, ComposeNodeCompanion.setModifier);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Modifier rowWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0F);
            MeasurePolicy rowPolicy = RowLayout.measurePolicy(LayoutDefaults.start, centerVertically, composerImpl, 48);
            int rowKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowWidth);
            if (!validApplier) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            composerImpl.startNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeNodeCompanion.constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, rowPolicy, ComposeNodeCompanion.setMeasurePolicy);
            ComposeHelper.set(composerImpl, rowLocalMap, ComposeNodeCompanion.setCompositionLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), rowKeyHash)) {
                ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, ComposeNodeCompanion.setCompositeKeyHash);
            }
            ComposeHelper.set(composerImpl, rowMaterialized, ComposeNodeCompanion.setModifier);
            ActionButton.icon(PlayArrowIcon.getPlayArrow(), null, androidx.compose.foundation.layout.d_2.o(modifier, 18),
                    ButtonDefaultsKt.primaryColor(composerImpl), composerImpl, 432, 0);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, spacing), composerImpl);
            long textColor = ButtonDefaultsKt.onSurfaceText(composerImpl);
            TextStyle textStyle = ((AppTypography) composerImpl.consume(TranscriptionKeys.typography)).secondaryText;
            if (!(1.0F > 0.0)) {
                String message = Helpers.join("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            // The label takes weight 1, so it fills the row between the 18 icon and the 32
            // trailing button.
            Text.show(label, new LayoutWeightElement(NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true), textColor, 0L, null,
                    FontWeights.medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 196608, 0, 65496);
            composerImpl.startReplaceableGroup(-1389771375);
            // The remembered action is rebuilt only when registry was flagged different, that is,
            // slot value 4.
            boolean registryChanged = (dirty & 0xe) == 4;
            Object remembered = composerImpl.rememberedValue();
            if (registryChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new RegistryAction(registry, 0);
                composerImpl.updateRememberedValue(remembered);
            }
            Function0 action = (Function0) remembered;
            composerImpl.endReplaceableGroup();
            AppBar.button(action, androidx.compose.foundation.layout.d_2.o(modifier, 32), false, null, null,
                    VoiceMessageSingletons.nowPlayingButtonContent, composerImpl, 196656, 28);
            // Closes the row, then the box.
            composerImpl.endNode();
            composerImpl.endNode();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // ReportScreenLambda gets 0 here and 1 on the early return, so the two exits register
            // different recomposition blocks.
            scope.updateScope(new ReportScreenLambda(registry, changed, 0));
        }
    }

    /**
     * Draws one bar per amplitude in a row with gaps of 2, coloring the bars before the playback
     * position as played. fraction is expected in 0..1, as voiceBubble supplies it. An empty array
     * produces an empty row.
     */
    public static final void waveform(float[] amplitudes, float fraction, Modifier modifier, Composer composer, int changed,
            int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1624638263);
        Modifier rowModifier;
        // modifier is the third parameter, so bit 4 of defaults marks it as omitted, and the plain
        // Modifier is used.
        if ((defaults & 4) != 0) {
            rowModifier = Modifier.Companion;
        } else {
            rowModifier = modifier;
        }
        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
        Arrangement.Horizontal start = LayoutDefaults.start;
        float gap = 2;
        Arrangement.HorizontalOrVertical spacing = LayoutDefaults.spacedBy(gap);
        int policyFlags = (changed >> 6 & 0xe | 0x1b0) >> 3;
        MeasurePolicy rowPolicy = RowLayout.measurePolicy(spacing, centerVertically, composerImpl,
                policyFlags & 0x70 | policyFlags & 0xe);
        int keyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposeUtils.invalidApplier();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeNodeCompanion.constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, rowPolicy, ComposeNodeCompanion.setMeasurePolicy);
        ComposeHelper.set(composerImpl, localMap, ComposeNodeCompanion.setCompositionLocalMap);
        if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), keyHash)) {
            ComposeHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, ComposeNodeCompanion.setCompositeKeyHash);
        }
        ComposeHelper.set(composerImpl, materialized, ComposeNodeCompanion.setModifier);
        // Bars before this index are drawn as already played
        int playedBars = (int) (amplitudes.length * fraction);
        composerImpl.startReplaceableGroup(-47402041);
        int count = amplitudes.length;
        for (int index = 0; index < count; index++) {
            float amplitude = amplitudes[index];
            // The played count is truncated. For example, 40 bars at fraction 0.37 gives 14.8, so
            // 14 bars (indices 0 to 13) count as played. A fraction of 0 marks none and 1 marks
            // all.
            boolean played = index < playedBars;
            if (!(1.0F > 0.0)) {
                String message = Helpers.join("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            // Each bar has weight 1, so the bars split the row width equally after the gaps. The
            // amplitude feeds the bar's modifier, and the corners are rounded by the gap value of
            // 2.
            Modifier bar = androidx.compose.ui.draw.ClipKt.clip(androidx.compose.foundation.layout.d_2.c(new LayoutWeightElement(
                    NumberUtils.coerceAtMost(1.0F, Float.MAX_VALUE), true), amplitude), CornerShapes.rounded(gap));
            long barColor;
            // Played bars take the grouped color; unplayed ones use the muted color at 55% alpha.
            if (played) {
                barColor = HashCombiner.groupedColor(composerImpl, 526588195, composerImpl, false);
            } else {
                composerImpl.startReplaceableGroup(526588230);
                barColor = ColorStop.withAlpha(ButtonDefaultsKt.mutedColor(composerImpl), 0.55F);
                composerImpl.endReplaceableGroup();
            }
            BoxKt.Box(androidx.compose.foundation.a_2.f(bar, barColor, ShapeDefaults.rectangle), composerImpl, 0);
        }
        composerImpl.endReplaceableGroup();
        composerImpl.endNode();
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Recomposition re-enters with the resolved rowModifier and the original flags.
            scope.updateScope(new FloatArrayContentLambda(amplitudes, fraction, rowModifier, changed, defaults));
        }
    }

    /**
     * Writes through the state holder, so composables that read the value are scheduled to
     * recompose.
     */
    public static final void setBooleanState(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * Creates the MediaPlayer for a voice message, but only while the holder is empty, so repeated
     * calls do not create players that replace or stack on one another. The bytes go to a uniquely
     * named .bin file in the cache directory, and the player is prepared synchronously on the
     * calling thread.
     */
    public static final void startPlayback(Context context, VoiceMessage voice, MutableState player, MutableState playerFile,
            int speedIndex) {
        // If a player is already present, this does nothing, and the given speedIndex is not
        // applied.
        if (player.getValue() == null) {
            File file = new File(context.getCacheDir(), "voice_play_" + UUID.randomUUID() + ".bin");
            MediaPlayer mediaPlayer = null;
            try {
                // Writing the file, setDataSource and prepare share the outer try. Any failure
                // there releases the partly built player and deletes the file, leaving both
                // holders as they were.
                AppUtils2.writeFileBytes(file, voice.audioBytes);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                // Failures while applying the rate are swallowed, including an index outside 0..2.
                // The prepared player is still stored, running at its default rate.
                try {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    if (playbackParams == null) {
                        playbackParams = new PlaybackParams();
                    }
                    playbackParams.setSpeed(speeds[speedIndex]);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    // Setting the speed may start playback, keep it paused at the start
                    if (mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.pause();
                        } catch (Throwable ignored) {
                        }
                    }
                    // Rewinds so that playback starts from the beginning after the rate change.
                    mediaPlayer.seekTo(0);
                } catch (Throwable ignored) {
                }
                // Both holders are set together, and only after a successful prepare. So this
                // function never leaves a file in playerFile without a player in player.
                player.setValue(mediaPlayer);
                playerFile.setValue(file);
            } catch (Throwable error) {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.release();
                    } catch (Throwable ignored) {
                    }
                }
                try {
                    file.delete();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds as 24-hour hours and minutes in the default locale and time zone,
     * for example 13:05. A new formatter is built on each call.
     */
    public static final String formatTime(long timestamp) {
        String formatted = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timestamp));
        return formatted;
    }

    /**
     * Builds a small JPEG thumbnail for an image or video URI and returns it as Base64. It returns
     * null when nothing decodes, the type is neither image nor video, or the text is too long.
     * Images are decoded twice, first bounds then subsampled; videos take one frame.
     * openInputStream may throw FileNotFoundException, which reaches the caller.
     */
    public static String encodeThumbnail(Context context, Uri uri, String mimeType) throws FileNotFoundException {
        Bitmap bitmap = null;
        if (StringUtils.startsWith(mimeType, "image/", false)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels. A null stream
            // leaves both at 0, which skips the second decode and ends in null.
            bounds.inJustDecodeBounds = true;
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                // On error and on the normal path alike, the stream is handed to
                // CloseHelper.closeFinally; the error path then rethrows.
                try {
                    BitmapFactory.decodeStream(stream, null, bounds);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        CloseHelper.closeFinally(stream, error);
                    }
                }
                CloseHelper.closeFinally(stream, null);
            }
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                int sampleSize;
                // Doubles the sample size until both sides fit within 640. A 3000 x 2000 image
                // tries 1, 2, 4 and 8. At 8 it is 375 x 250, so it is decoded at that reduced size
                // instead of in full.
                for (sampleSize = 1; bounds.outWidth / sampleSize > 640 || bounds.outHeight / sampleSize > 640; sampleSize *= 2) {
                }
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                // The URI is opened a second time because the bounds pass already consumed the
                // first stream.
                InputStream sampledStream = context.getContentResolver().openInputStream(uri);
                if (sampledStream != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(sampledStream, null, decodeOptions);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            CloseHelper.closeFinally(sampledStream, error);
                        }
                    }
                    CloseHelper.closeFinally(sampledStream, null);
                }
            }
        } else if (StringUtils.startsWith(mimeType, "video/", false)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                // The time is in microseconds, so this asks for a frame around one second in. Any
                // failure in setDataSource or the frame fetch releases the retriever and returns
                // null.
                bitmap = retriever.getFrameAtTime(1000000L, 2);
            } catch (Throwable error) {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
                return null;
            }
            try {
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        Bitmap scaled;
        // Scales so the longest side is 320. A 1280 x 720 frame uses scale 0.25 and becomes 320 x
        // 180. A 375 x 250 image uses about 0.853 and becomes 320 x 213. Each side is kept at
        // least 1, so a very thin image never gets a zero dimension.
        if (max <= 320) {
            scaled = bitmap;
        } else {
            float scale = (float) 320 / max;
            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);
            scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth < 1 ? 1 : scaledWidth, scaledHeight < 1 ? 1 : scaledHeight, true);
        }
        // The source is recycled only when a scaled copy was made. Otherwise scaled is the same
        // object, and it is recycled after compression instead.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 70; scaled is recycled right after, so it must not be used
        // past this point.
        scaled.compress(Bitmap.CompressFormat.JPEG, 70, output);
        scaled.recycle();
        String encoded = Base64.encodeToString(output.toByteArray(), 3);
        // 16384 Base64 characters correspond to about 12288 JPEG bytes. Longer results are dropped
        // and null is returned rather than an oversized string.
        return encoded.length() <= 16384 ? encoded : null;
    }

    /**
     * Returns one PlayerState per call site, created on first composition and reused on every
     * recomposition. A fresh one is created only when the call site leaves and re-enters the
     * composition. Passing the same result to each voiceBubble and to playButton is what lets them
     * share the current and playing ids.
     */
    public static final PlayerState rememberRegistry(Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(2134288090);
        composerImpl.startReplaceableGroup(592616612);
        Object remembered = composerImpl.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new PlayerState();
            composerImpl.updateRememberedValue(remembered);
        }
        PlayerState registry = (PlayerState) remembered;
        composerImpl.endReplaceableGroup();
        composerImpl.endReplaceableGroup();
        return registry;
    }
}
