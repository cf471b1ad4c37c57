/*
 * Builds the AI settings screen with Jetpack Compose, along with the small composables its
 * sections reuse and one function that stores settings. throwIndexedBackHandler remembers the
 * screen's state holders (settings loaded from BurnReaper, API keys, flags, model lists and
 * sizes), collects the download and import flows, starts effects keyed on those values, and hands
 * every holder to the scaffold content lambda. The section helpers (headings, captions, tags,
 * choice and toggle rows, key fields, import status, the LiteRT section) all follow Compose's
 * restart-group protocol. Each one computes per-parameter change bits, skips when the composer
 * allows it and nothing changed, and otherwise emits layout nodes. Each then registers a lambda
 * that re-invokes it with the same arguments. saveSettings is the write path: it replaces the
 * shared settings state and then persists each field under a fixed key.
 */
package app.core;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.activity.result.contract.ActivityResultContracts;
import app.ai.CopyingProgress;
import app.ai.DownloadState;
import app.ai.ImportSupport;
import app.ai.LlmModelManager;
import app.ai.ModelCatalog;
import app.ai.WhisperModels;
import app.calls.j9_2;
import app.chat.AiProvider;
import app.chat.BurnReaper;
import app.chat.Settings;
import app.chat.ui.ClassPathScanner;
import app.chat.ui.RecomposeScopeLambda;
import app.chat.ui.StringLambda;
import app.graphics.ColorStop;
import androidx.compose.ui.graphics.RectangleShapeKt;
import app.compose.AppColors;
import app.compose.ChoiceRowLambda;
import app.compose.ComposeActionLambda;
import app.compose.ContentLambda;
import app.compose.KeyFieldLambda;
import app.compose.ProgressIndicator;
import app.compose.p8_2;
import widgets.ScaffoldWidget;
import androidx.compose.material3.SwitchColors;
import app.compose.Text;
import app.compose.a8_2;
import app.compose.ToggleRowLambda;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.ui.unit.TextUnitKt;
import app.compose.groups.ChipsLambda;
import app.ui3.HashCombiner;
import nodes.ComposeHelper;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import kotlinx.coroutines.CoroutineScope;
import app.deadman.SecurityContent;
import app.diagnostics.AiSettingsContent;
import app.diagnostics.BooleanCardContent;
import app.diagnostics.ChatUiText;
import app.diagnostics.ChoiceLambda;
import app.diagnostics.ConfigLoaderLambda;
import app.diagnostics.LoadSettingsCoroutine;
import app.diagnostics.NodeSetLoader;
import app.diagnostics.UriLoaderLambda;
import app.diagnostics.UriSelectionHandler;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import app.helpers.Helpers;
import androidx.compose.ui.layout.MeasurePolicy;
import app.diagnostics.AiSettingsTopBar;
import shape.RoundedCorners;
import androidx.compose.ui.text.font.FontWeight;
import app.theme.ThemeColors;
import androidx.compose.foundation.text.KeyboardOptions;
import app.compose.ComposeCallsKt;
import app.ui.lambdas.LambdaWrap;
import app.ui.toggle.ToggleLambda;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.MapsKt;
import com.bratenor.messenger.foss.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import app.util3.CommonUtils;
import app.text.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Holds only static composables and helpers; it is abstract and keeps no instance state, so every
 * call works only on the composer and arguments it is given.
 */
public abstract class ChatUiKt {
    /**
     * Composes the whole settings screen. onBack reaches only the top bar; everything else is
     * created and remembered here and passed down to AiSettingsContent.
     */
    public static final void throwIndexedBackHandler(Function0 onBack, Composer composer, int changed) {
        CommonUtils.checkParameterNotNull(onBack, "onBack");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-345863762);
        // Each parameter owns a three-bit slot in changed, starting at bit 1, where 4 means
        // different and 2 means same. With changed 0 and an unchanged onBack the flags become 2,
        // and 2 & 0xb is 2, so a skipping composer reuses the previous output.
        if ((((changed & 0xe) == 0 ? (composerImpl.changedInstance(onBack) ? 4 : 2) | changed : changed) & 0xb) == 2
                && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The context comes from the composition local, so this screen must be hosted inside
            // an Android composition. The same context feeds the store reads, the effects and the
            // file pickers.
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object scopeValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The coroutine scope is kept in its remembered holder, so the same scope survives
            // recompositions and is cancelled when this call leaves the composition. It is handed
            // to the pickers' handlers and to the content.
            CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) (scopeValue == empty
                    ? ComposeHelpers.createScopeHolder(EmptyCoroutineContext.INSTANCE, composerImpl)
                    : scopeValue)).getCoroutineScope();
            // Every remember slot below is built only while it still holds Composer's empty
            // marker. Values are therefore computed once and kept across recompositions, and the
            // slots must keep their keys and their order.
            composerImpl.startReplaceableGroup(1830734789);
            Object settingsValue = composerImpl.rememberedValue();
            BurnReaper store = BurnReaper.instance;
            // neverEqualPolicy makes every setValue notify readers even when the new value equals
            // the old one. Writing the same Settings object back therefore still recomposes.
            SnapshotMutationPolicy policy = SnapshotStateKt.neverEqualPolicy();
            if (settingsValue == empty) {
                // Settings are read from the store only at first composition. Later edits are
                // expected to go through saveSettings, which replaces this state's value.
                settingsValue = MutableStateFactory.createState(store.loadConfig(context), policy);
                composerImpl.updateRememberedValue(settingsValue);
            }
            MutableState settingsState = (MutableState) settingsValue;
            // Each further slot is fetched through Helpers.nextRememberedValue with its own key,
            // in a fixed order that must stay stable between compositions.
            Object openAiKeyValue = Helpers.nextRememberedValue(composerImpl, false, 1830734957);
            String blank = "";
            if (openAiKeyValue == empty) {
                String openAiKey = BurnReaper.getOpenAiKey(context);
                // A missing OpenAI key becomes the empty string, so the key field never receives
                // null. The Gemini key below follows the same rule.
                openAiKeyValue = MutableStateFactory.createState(openAiKey == null ? "" : openAiKey, policy);
                composerImpl.updateRememberedValue(openAiKeyValue);
            }
            MutableState openAiKeyState = (MutableState) openAiKeyValue;
            Object geminiKeyValue = Helpers.nextRememberedValue(composerImpl, false, 1830735042);
            if (geminiKeyValue == empty) {
                String geminiKey = BurnReaper.getGeminiKey(context);
                geminiKeyValue = MutableStateFactory.createState(geminiKey != null ? geminiKey : blank, policy);
                composerImpl.updateRememberedValue(geminiKeyValue);
            }
            MutableState geminiKeyState = (MutableState) geminiKeyValue;
            Object busyValue = Helpers.nextRememberedValue(composerImpl, false, 1830735125);
            if (busyValue == empty) {
                // The busy and dialog flags start as FALSE. The selected-model, image-check and
                // model-status slots below start as null.
                busyValue = MutableStateFactory.createState(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(busyValue);
            }
            MutableState busyState = (MutableState) busyValue;
            Object selectedModelValue = Helpers.nextRememberedValue(composerImpl, false, 1830735182);
            if (selectedModelValue == empty) {
                selectedModelValue = MutableStateFactory.createState(null, policy);
                composerImpl.updateRememberedValue(selectedModelValue);
            }
            MutableState selectedModelState = (MutableState) selectedModelValue;
            Object imageCheckValue = Helpers.nextRememberedValue(composerImpl, false, 1830735407);
            if (imageCheckValue == empty) {
                imageCheckValue = MutableStateFactory.createState(null, policy);
                composerImpl.updateRememberedValue(imageCheckValue);
            }
            MutableState imageCheckState = (MutableState) imageCheckValue;
            Object dialogValue = Helpers.nextRememberedValue(composerImpl, false, 1830735502);
            if (dialogValue == empty) {
                dialogValue = MutableStateFactory.createState(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(dialogValue);
            }
            MutableState dialogState = (MutableState) dialogValue;
            Object modelStatusValue = Helpers.nextRememberedValue(composerImpl, false, 1830735755);
            if (modelStatusValue == empty) {
                modelStatusValue = MutableStateFactory.createState(null, policy);
                composerImpl.updateRememberedValue(modelStatusValue);
            }
            MutableState modelStatusState = (MutableState) modelStatusValue;
            Object modelsValue = Helpers.nextRememberedValue(composerImpl, false, 1830735937);
            if (modelsValue == empty) {
                List defaultModels = ModelCatalog.builtInModels;
                List cachedModels = ModelCatalog.cachedModels;
                // A non-null cached catalog wins. Only when ModelCatalog.cachedModels is null does
                // the list fall back to the built-in models.
                modelsValue = MutableStateFactory.createState(cachedModels == null ? ModelCatalog.builtInModels : cachedModels,
                        policy);
                composerImpl.updateRememberedValue(modelsValue);
            }
            MutableState modelsState = (MutableState) modelsValue;
            composerImpl.endReplaceableGroup();
            // The LiteRT, Whisper and import flows are collected into state, so every emission
            // recomposes their readers. The two download maps also key the effects below.
            MutableState litertDownloads = MutableStateFactory.collectState(LlmModelManager.INSTANCE.getDownloadStates(), composerImpl);
            MutableState whisperDownloads = MutableStateFactory.collectState(WhisperModels.stateFlow, composerImpl);
            MutableState importStatus = MutableStateFactory.collectState(ImportSupport.statusFlow, composerImpl);
            composerImpl.startReplaceableGroup(1830736689);
            Object modelSizesValue = composerImpl.rememberedValue();
            Map emptyMap = MapsKt.emptyMap();
            if (modelSizesValue == empty) {
                // The sizes map starts empty and is filled by ConfigLoaderLambda once the effect
                // below runs.
                modelSizesValue = MutableStateFactory.createState(emptyMap, policy);
                composerImpl.updateRememberedValue(modelSizesValue);
            }
            MutableState modelSizesState = (MutableState) modelSizesValue;
            composerImpl.endReplaceableGroup();
            // Keyed on the model list and the LiteRT download map. When either changes, the
            // running coroutine is cancelled and ConfigLoaderLambda starts again with the context,
            // the list state and the sizes state.
            EffectsKt.LaunchedEffect((List) modelsState.getValue(), (Map) litertDownloads.getValue(),
                    new ConfigLoaderLambda(context, modelsState, modelSizesState, null), composerImpl, 0);
            composerImpl.startReplaceableGroup(1830737135);
            Object whisperSizesValue = composerImpl.rememberedValue();
            if (whisperSizesValue == empty) {
                // The installed Whisper variants' names (UriLoaderLambda fills it), a set as the Whisper card reads it.
                whisperSizesValue = MutableStateFactory.createState(kotlin.collections.SetsKt.emptySet(), policy);
                composerImpl.updateRememberedValue(whisperSizesValue);
            }
            MutableState whisperSizesState = (MutableState) whisperSizesValue;
            composerImpl.endReplaceableGroup();
            // Reruns UriLoaderLambda each time the Whisper download map changes, so the installed
            // set follows finished or removed downloads.
            EffectsKt.LaunchedEffect((Map) whisperDownloads.getValue(), new UriLoaderLambda(context, whisperSizesState, null),
                    composerImpl, 0);
            // Three OpenDocument pickers share one handler type and the settings state, and differ
            // only in the last int (1, 0, 2). AiSettingsContent receives them by position, so
            // reordering its arguments would wire a picker to another handler.
            ManagedActivityResultLauncher customModelLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(new ActivityResultContracts.OpenDocument(),
                    new UriSelectionHandler(scope, context, settingsState, 1), composerImpl, 0);
            ManagedActivityResultLauncher customImageModelLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(new ActivityResultContracts.OpenDocument(),
                    new UriSelectionHandler(scope, context, settingsState, 0), composerImpl, 0);
            ManagedActivityResultLauncher customWhisperLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(new ActivityResultContracts.OpenDocument(),
                    new UriSelectionHandler(scope, context, settingsState, 2), composerImpl, 0);
            // Keyed on the provider and the LiteRT model id read from settings. Switching either
            // one relaunches LoadSettingsCoroutine with the status, settings and model-list
            // states.
            EffectsKt.LaunchedEffect(((Settings) settingsState.getValue()).provider,
                    ((Settings) settingsState.getValue()).litertModelId,
                    new LoadSettingsCoroutine(context, modelStatusState, settingsState, modelsState), composerImpl, 0);
            composerImpl.startReplaceableGroup(1830739741);
            Object userBriefValue = composerImpl.rememberedValue();
            if (userBriefValue == empty) {
                // Seeded from settings.userBrief only once, because the slot has no key. A later
                // change to settings does not reset what the user is typing.
                userBriefValue = MutableStateFactory.createState(((Settings) settingsState.getValue()).userBrief, policy);
                composerImpl.updateRememberedValue(userBriefValue);
            }
            MutableState userBriefState = (MutableState) userBriefValue;
            composerImpl.endReplaceableGroup();
            Boolean imageAnalysis = ((Settings) settingsState.getValue()).imageAnalysis;
            AiProvider imageProvider = ((Settings) settingsState.getValue()).imageProvider;
            composerImpl.startReplaceableGroup(1830739835);
            Object imageLoaderValue = composerImpl.rememberedValue();
            if (imageLoaderValue == empty) {
                // The NodeSetLoader block is remembered, so the same instance reaches the effect
                // on every recomposition. Only the two keys decide whether it relaunches.
                imageLoaderValue = new NodeSetLoader(imageCheckState, settingsState, null);
                composerImpl.updateRememberedValue(imageLoaderValue);
            }
            Function2 imageLoader = (Function2) imageLoaderValue;
            composerImpl.endReplaceableGroup();
            // Relaunches when image analysis is switched or the image provider changes. It writes
            // its result into imageCheckState.
            EffectsKt.LaunchedEffect(imageAnalysis, imageProvider, imageLoader, composerImpl, 0);
            long background = ThemeColors.background(composerImpl);
            // The scaffold gets the top bar and content as tracked composable lambdas with fixed
            // keys, plus the theme background. The content lambda receives every state holder and
            // launcher created above.
            ScaffoldWidget.scaffold(null, (Function2) ComposableLambdaKt.composableLambda(composerImpl, 1356548978, true, new AiSettingsTopBar(onBack)),
                    null, null, null, 0, background, 0L, null,
                    (Function3) ComposableLambdaKt.composableLambda(composerImpl, -699559427, true,
                    new AiSettingsContent(settingsState, context, imageCheckState, scope, dialogState, userBriefState,
                    selectedModelState, modelsState, litertDownloads, modelSizesState, importStatus, customModelLauncher,
                    modelStatusState, customImageModelLauncher, openAiKeyState, geminiKeyState, busyState,
                    whisperSizesState, whisperDownloads, customWhisperLauncher)), composerImpl, 805306416, 445);
        }
        // endRestartGroup returns null when nothing in the group can be invalidated. Otherwise
        // RecomposeScopeLambda lets Compose re-run this function on its own with the original
        // onBack and changed bits.
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new RecomposeScopeLambda(changed, 11, onBack));
        }
    }

    /**
     * Wraps content in a column node whose modifier chain uses RoundedCorners.rounded(16) and the
     * theme's surfaceVariant color. It then invokes content with ColumnScopeInstance as the
     * receiver.
     */
    public static final void ContentContainer(Function3 content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1000483116);
        int dirty;
        // Only when the caller left content's slot at 0 is the lambda instance compared. Otherwise
        // the caller's bits are taken as they are.
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 0xb) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier modifier = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(
                    androidx.compose.foundation.layout.d_2.e(Modifier.Companion, 1.0F), RoundedCorners.rounded(16)),
                    ThemeColors.surfaceVariant(composerImpl), RectangleShapeKt.getRectangleShape());
            // Moves content's change bits from bits 1 to 3 up to bits 10 to 12, and the invoke
            // below shifts them down by 6 into slot 1. For example, a changed content gives 4, 4
            // << 9 is 2048, and 2048 >> 6 & 0x70 is 32, the different value for slot 1.
            int contentFlags = dirty << 9 & 0x1c00;
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal start = Alignment.Companion.getStart();
            int policyFlags = contentFlags >> 3;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(top, start, composerImpl,
                    policyFlags & 0x70 | policyFlags & 0xe);
            int keyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            // Nodes can only be emitted through an Applier. invalidApplier throws, so the throw
            // null after it is never reached.
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // A new node is created only while inserting. On recomposition the existing node is
            // reused, and the setters below apply only changed values.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The compound key hash is written when the node is new, or when the remembered hash
            // differs from the current one.
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
            }
            ComposeHelper.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            // Slot 0 gets 6 for the scope receiver, and slot 1 gets the content bits computed
            // above.
            content.invoke(ColumnScopeInstance.INSTANCE, composerImpl, contentFlags >> 6 & 0x70 | 6);
            // Pairs with startReusableNode and closes the column after content has emitted its
            // children. Dropping it would unbalance the composer's node stack.
            composerImpl.endNode();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new LambdaWrap(content, changed, 3));
        }
    }

    /**
     * Draws a small tag whose color depends on local: the accent color when true, the primary
     * color otherwise. Its text is the matching local or cloud string.
     */
    public static final void aiTagLabel(boolean local, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-649566613);
        if ((((changed & 0xe) == 0 ? (composerImpl.changed(local) ? 4 : 2) | changed : changed) & 0xb) == 2
                && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long tagColor;
            // Each branch opens a replaceable group with its own key, so the slot table stays
            // consistent when local flips between compositions. The single endReplaceableGroup
            // after the branches closes whichever group was opened.
            if (local) {
                composerImpl.startReplaceableGroup(1732627001);
                tagColor = ThemeColors.accent(composerImpl);
            } else {
                composerImpl.startReplaceableGroup(1732627038);
                tagColor = ThemeColors.primary(composerImpl);
            }
            // The background is the chosen tag color at alpha 0.16, tinted from the same color as
            // the text in the local case.
            long background = ColorStop.withAlpha(tagColor, 0.16F);
            composerImpl.endReplaceableGroup();
            long textColor;
            if (local) {
                composerImpl.startReplaceableGroup(1732627082);
                textColor = ThemeColors.accent(composerImpl);
                composerImpl.endReplaceableGroup();
            } else {
                // The cloud branch takes its text color from HashCombiner.groupedColor, which is
                // given this branch's group key.
                textColor = HashCombiner.groupedColor(composerImpl, 1732627098, composerImpl, false);
            }
            Modifier modifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.f(
                    androidx.compose.ui.draw.a_2.b(Modifier.Companion, RoundedCorners.rounded(6)), background,
                    RectangleShapeKt.getRectangleShape()), 7, 2);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int keyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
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
            ComposeHelper.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), keyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
            }
            ComposeHelper.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            // The text is ai_tag_local or ai_tag_cloud at 10.5 sp, semibold, inside the tinted
            // box.
            Text.text(j9_2.x(local ? R.string.ai_tag_local : R.string.ai_tag_cloud, composerImpl),
                    null, textColor, TextUnitKt.getSp(10.5), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null,
                    0L, 0, false, 1, 0, null, null, composerImpl, 199680, 3456, 118738);
            composerImpl.endNode();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // BooleanCardContent re-invokes this function with the same flag and changed bits.
            recomposeScope.updateScope(new BooleanCardContent(local, changed));
        }
    }

    /**
     * A heading in the primary color at 13 sp, semibold. changed comes first and title last in the
     * parameter list, so callers must pass them in that order.
     */
    public static final void sectionTitle(int changed, Composer composer, String title) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1164595073);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 0xb) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long color = ThemeColors.primary(composerImpl);
            long textSize = TextUnitKt.getSp(13);
            FontWeight weight = FontWeight.Companion.getSemiBold();
            Text.text(title, androidx.compose.foundation.layout.a_2.s(Modifier.Companion, 4, 18, 0.0F, 8, 4), color,
                    textSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                    dirty & 0xe | 0x30c30, 0, 131024);
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // StringLambda with 13 re-invokes this heading. captionText uses the same class with
            // 12.
            recomposeScope.updateScope(new StringLambda(title, changed, 13));
        }
    }

    /**
     * Publishes the new settings to the shared state first, so readers recompose at once, and then
     * writes every field to the store's preferences under a fixed key. All writes go into one
     * editor batch finished by apply(), which returns no result.
     */
    public static final void saveSettings(Context context, MutableState state, Settings settings) {
        state.setValue(settings);
        BurnReaper store = BurnReaper.instance;
        CommonUtils.checkParameterNotNull(context, "ctx");
        // The provider and imageProvider are saved by name(), so the stored text changes if a
        // constant is renamed. A null provider or imageProvider, or a null Boolean field, throws
        // while the batch is built, before apply() runs.
        store.getPrefs(context).edit().putBoolean("image_analysis", settings.imageAnalysis)
                .putBoolean("message_analysis", settings.messageAnalysis)
                .putBoolean("read_aloud", settings.readAloud).putBoolean("auto_reply_greetings", settings.autoReplyGreetings)
                .putBoolean("translate_enabled", settings.translate).putString("provider", settings.provider.name())
                .putString("image_provider", settings.imageProvider.name())
                .putBoolean("route_through_nora", settings.routeThroughNora)
                .putString("user_brief", settings.userBrief).putString("litert_model_id", settings.litertModelId)
                .putString("litert_image_model_id", settings.litertImageModelId)
                .putString("litert_custom_path", settings.litertCustomPath)
                .putString("litert_custom_image_path", settings.litertImageCustomPath)
                .putString("whisper_variant", settings.whisperVariant)
                .putString("whisper_custom_path", settings.whisperCustomPath).apply();
    }

    /**
     * Shows one of three states for a custom file import. A CopyingProgress state shows progress.
     * Otherwise a non-blank customPath shows the active file with a clear button, and anything
     * else shows an import button.
     */
    public static final void importStatus(String customPath, DownloadState state, Function0 onImport, Function0 onClear,
            Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(500215869);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(customPath) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The later slots sit at fixed bits: state at 4 to 6 (32 different, 16 same), onImport at
        // 7 to 9 (256 or 128), and onClear at 10 to 12 (2048 or 1024).
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changed(state) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changedInstance(onImport) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= composerImpl.changedInstance(onClear) ? 2048 : 1024;
        }
        // 1170 is 2 + 16 + 128 + 1024, the value when all four slots report same and no forcing
        // bit is set. Only then may the composer skip.
        if ((dirty & 0x16db) == 1170 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier.Companion modifiers = Modifier.Companion;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifiers, 8), composerImpl);
            CopyingProgress copying;
            // Any other DownloadState, including null, leaves copying null and falls through to
            // the path and button cases.
            if (state instanceof CopyingProgress) {
                copying = (CopyingProgress) state;
            } else {
                copying = null;
            }
            if (copying != null) {
                composerImpl.startReplaceableGroup(726419914);
                composerImpl.startReplaceableGroup(726419959);
                boolean copyingChanged = composerImpl.changed(copying);
                Object progressValue = composerImpl.rememberedValue();
                // The progress lambda is rebuilt only when the CopyingProgress instance changes or
                // the slot is empty. The indicator therefore reads from the current object.
                if (copyingChanged || progressValue == Composer.Companion.getEmpty()) {
                    progressValue = new ClassPathScanner(copying, 2);
                    composerImpl.updateRememberedValue(progressValue);
                }
                Function0 progress = (Function0) progressValue;
                composerImpl.endReplaceableGroup();
                Modifier barModifier = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
                long barColor = ThemeColors.primary(composerImpl);
                Object[] args = new Object[1];
                ProgressIndicator.linear(progress, barModifier, barColor, 0L, 0, 0.0F, null, composerImpl, 48, 120);
                // The percentage is truncated, not rounded. A progress of 0.427 gives 42.7, which
                // becomes the int 42 formatted into ai_custom_importing.
                args[0] = (int) (copying.progress * 100);
                String importing = j9_2.y(R.string.ai_custom_importing, args, composerImpl);
                long textColor = ThemeColors.onSurfaceVariant(composerImpl);
                long textSize = TextUnitKt.getSp(12);
                float topPadding = 4;
                Text.text(importing, androidx.compose.foundation.layout.a_2.s(modifiers, topPadding, topPadding, 0.0F, 0.0F, 12),
                        textColor, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                        3120, 0, 131056);
                composerImpl.endReplaceableGroup();
            } else if (!StringUtils.isBlank(customPath)) {
                composerImpl.startReplaceableGroup(726420277);
                Modifier rowModifier = androidx.compose.foundation.layout.a_2.s(androidx.compose.foundation.layout.d_2.e(
                        modifiers, 1.0F), 4, 0.0F, 0.0F, 0.0F, 14);
                Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
                int rowKeyHash = composerImpl.getCompoundKeyHash();
                CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                ComposeUiNode.Companion.getClass();
                Function0 constructor = ComposeUiNode.Companion.getConstructor();
                boolean validApplier = composerImpl.getApplier() instanceof Applier;
                if (!validApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                ComposeHelper.set(composerImpl, rowPolicy, setMeasurePolicy);
                Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                ComposeHelper.set(composerImpl, rowLocals, setLocalMap);
                Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), rowKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
                }
                Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                ComposeHelper.set(composerImpl, rowMaterialized, setModifier);
                // With the constant 1.0 the positive-weight check passes. The weighted column then
                // takes the row width left over beside the button.
                if (!(1.0F > 0.0)) {
                    String message = Helpers.join("invalid weight ", 1.0F, "; must be greater than zero");
                    throw new IllegalArgumentException(message.toString());
                }
                LayoutWeightElement element = new LayoutWeightElement(NumberUtils.weightInRange(1.0F, Float.MAX_VALUE), true);
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                        composerImpl, 0);
                int columnKeyHash = composerImpl.getCompoundKeyHash();
                CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, element);
                // Reuses the applier result computed for the row, since both nodes come from the
                // same composer.
                if (!validApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                ComposeHelper.set(composerImpl, columnPolicy, setMeasurePolicy);
                ComposeHelper.set(composerImpl, columnLocals, setLocalMap);
                if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), columnKeyHash)) {
                    app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash);
                }
                ComposeHelper.set(composerImpl, columnMaterialized, setModifier);
                Text.text(j9_2.x(R.string.ai_custom_active, composerImpl), null,
                        ThemeColors.accent(composerImpl), TextUnitKt.getSp(12.5), null, FontWeight.Companion.getSemiBold(),
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026);
                // Only the file name is shown: the text after the last '/', or the whole path when
                // there is none. For example, a/b/model.task shows as model.task.
                Text.text(StringUtils.substringAfterLast(customPath, '/', customPath), null,
                        ThemeColors.onSurfaceVariant(composerImpl), TextUnitKt.getSp(11.5), null, null, null, 0L,
                        null, null, 0L, 0, false, 1, 0, null, null, composerImpl, 3072, 3072, 122866);
                // The first endNode closes the text column, so the button is emitted as the row's
                // second child. The second endNode closes the row.
                composerImpl.endNode();
                // onClear's bits 10 to 12 shift down by 9 into the button's first slot, which
                // carries its change state along.
                bi.a_2.p(onClear, null, false, null, null, null, null, null, null,
                        ChatUiText.customActiveButtonContent, composerImpl, dirty >> 9 & 0xe | 0x30000000, 510);
                composerImpl.endNode();
                composerImpl.endReplaceableGroup();
            } else {
                composerImpl.startReplaceableGroup(726420838);
                // onImport's bits 7 to 9 shift down by 6 into the button's first slot.
                bi.a_2.p(onImport, null, false, null, null, null, null, null, null,
                        ChatUiText.importButtonContent, composerImpl, dirty >> 6 & 0xe | 0x30000000, 510);
                composerImpl.endReplaceableGroup();
            }
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // ComposeActionLambda re-invokes this function with all four arguments and the
            // original changed bits.
            recomposeScope.updateScope(new ComposeActionLambda(customPath, state, onImport, onClear, changed, 8));
        }
    }

    /**
     * Takes no parameters, so changed 0 together with a skipping composer is enough to reuse the
     * last output.
     */
    public static final void loadingIndicator(Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1489213190);
        if (changed == 0 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long color = ThemeColors.outline(composerImpl);
            // Uses the theme outline color and fixed sizes, so nothing drawn here depends on
            // caller input.
            b0.f_2.c(androidx.compose.foundation.layout.a_2.q(Modifier.Companion, 16, 0.0F, 2), (float) 0.5,
                    color, composerImpl, 54, 0);
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // LambdaWrap with a null first argument and 26 re-invokes this function.
            // ContentContainer uses the same class with its content and 3.
            recomposeScope.updateScope(new LambdaWrap(null, changed, 26));
        }
    }

    /**
     * Unboxes the state's value. A null value throws NullPointerException and a non-Boolean value
     * throws ClassCastException, so the state must hold a Boolean.
     */
    public static final boolean readFlag(MutableState state) {
        return (Boolean) state.getValue();
    }

    /**
     * Shows a masked text field with an optional trailing icon. Below it, a row aligned to the end
     * holds one button that calls onAction.
     */
    public static final void settingField(String label, String value, Function1 onValueChange, boolean showTrailingIcon,
            Function0 onAction, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1971114529);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changed(value) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= composerImpl.changed(showTrailingIcon) ? 2048 : 1024;
        }
        // showTrailingIcon uses slot 3 (2048 or 1024), and onAction uses slot 4 at bits 13 to 15
        // (16384 or 8192).
        if ((0xe000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onAction) ? 16384 : 8192;
        }
        // 9362 is 1170 + 8192, the value when all five slots report same.
        if ((0xb6db & dirty) == 9362 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier.Companion modifiers = Modifier.Companion;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifiers, 10), composerImpl);
            // PasswordVisualTransformation masks the characters on screen only. The value passed
            // in and out through onValueChange stays unchanged.
            PasswordVisualTransformation visualTransformation = new PasswordVisualTransformation();
            KeyboardOptions keyboardOptions = ComposeCallsKt.keyboardOptions(0, null, 7, 0, 123);
            // The icon lambda is passed only when showTrailingIcon is true; otherwise null leaves
            // the field without one.
            ComposableLambda trailingIcon = showTrailingIcon ? ChatUiText.trailingIconContent : null;
            Modifier fieldModifier = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
            ComposableLambda labelContent = ComposableLambdaKt.composableLambda(composerImpl, -131684165, true,
                    new ContentLambda(label, 17));
            // Shifting by 3 moves value's bits 4 to 6 into slot 0 and onValueChange's bits 7 to 9
            // into slot 1, matching the first two arguments of a8_2.b.
            int shifted = dirty >> 3;
            a8_2.b(value, onValueChange, fieldModifier, false, false, null, labelContent, null, null, null, null,
                    null, trailingIcon, false, visualTransformation, keyboardOptions, null, true, 0, 0, null, null, null,
                    composerImpl, shifted & 0xe | 0x180180 | shifted & 0x70, 12779520, 0, 8204216);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifiers, 6), composerImpl);
            Modifier rowModifier = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
            // The row is arranged from the end, so its single button sits at the trailing edge.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getEnd(), Alignment.Companion.getTop(), composerImpl, 6);
            int rowKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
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
            ComposeHelper.set(composerImpl, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composerImpl, rowLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), rowKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
            }
            ComposeHelper.set(composerImpl, rowMaterialized, ComposeUiNode.Companion.getSetModifier());
            // onAction's bits 13 to 15 shift down by 12 into the button's first slot.
            bi.a_2.p(onAction, null, false, null, null, null, null, null, null, ChatUiText.fieldButtonContent,
                    composerImpl, dirty >> 12 & 0xe | 0x30000000, 510);
            composerImpl.endNode();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // KeyFieldLambda re-invokes this function with all five arguments and the original
            // changed bits.
            recomposeScope.updateScope(new KeyFieldLambda(label, value, onValueChange, showTrailingIcon, onAction, changed));
        }
    }

    /**
     * Always composes, with no skip test. It shows a localized heading, then a ContentContainer
     * whose SecurityContent receives the models, selection, installed ids, download states and
     * both callbacks.
     */
    public static final void liteRtSection(List models, String selectedModelId, Map downloadStates, Set installedIds,
            Function1 onSelect, Function1 onDownload, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1255359603);
        sectionTitle(0, composerImpl, j9_2.x(R.string.ai_litert_section, composerImpl));
        // Passing 6 means 6 & 0xe is nonzero, so ContentContainer does not compare the lambda
        // instance. Since 6 & 0xb is 2, the container may skip when the composer allows it.
        ContentContainer(ComposableLambdaKt.composableLambda(composerImpl, 2041718694, true,
                new SecurityContent(models, selectedModelId, installedIds, downloadStates, onSelect, onDownload, 1)),
                composerImpl, 6);
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // ChipsLambda re-invokes this section with all six arguments and the original changed
            // bits.
            recomposeScope.updateScope(new ChipsLambda(models, selectedModelId, downloadStates, installedIds, onSelect,
                    onDownload, changed));
        }
    }

    /**
     * A caption in the theme caption color at 12.5 sp with a 16 sp line height, padded away from
     * the item above.
     */
    public static final void captionText(int changed, Composer composer, String text) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(457428138);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 0xb) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long color = ThemeColors.caption(composerImpl);
            long textSize = TextUnitKt.getSp(12.5);
            long lineHeight = TextUnitKt.getSp(16);
            Text.text(text, androidx.compose.foundation.layout.a_2.s(Modifier.Companion, 4, 8, 0.0F, 0.0F, 12), color,
                    textSize, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, composerImpl,
                    dirty & 0xe | 0xc30, 6, 130032);
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new StringLambda(text, changed, 12));
        }
    }

    /**
     * A selectable option row: a selection control, then a column with the title, a local or cloud
     * tag and the description. Both selection flags are true only when option and selectedProvider
     * are the same reference.
     */
    public static final void choiceRow(AiProvider option, AiProvider selectedProvider, boolean local, String title,
            String description, Function1 onSelect, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-648761893);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(option) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changed(selectedProvider) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changed(local) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= composerImpl.changed(title) ? 2048 : 1024;
        }
        if ((0xe000 & changed) == 0) {
            dirty |= composerImpl.changed(description) ? 16384 : 8192;
        }
        if ((changed & 0x70000) == 0) {
            dirty |= composerImpl.changedInstance(onSelect) ? 131072 : 65536;
        }
        // 74898 is 9362 + 65536, the value when all six slots report same.
        if ((0x5b6db & dirty) == 74898 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier.Companion modifiers = Modifier.Companion;
            Modifier fillWidth = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
            boolean isSelected = option == selectedProvider;
            composerImpl.startReplaceableGroup(-2030342767);
            int onSelectBits = 0x70000 & dirty;
            int optionBits = dirty & 0xe;
            // The row click is rebuilt only when onSelect's slot reads 131072 or option's slot
            // reads 4. Those are the two values ChoiceLambda captures, so a change to
            // selectedProvider keeps it.
            int rowChanged = (onSelectBits == 131072 ? 1 : 0) | (optionBits == 4 ? 1 : 0);
            Object rowClickValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (rowChanged != 0 || rowClickValue == empty) {
                rowClickValue = new ChoiceLambda(onSelect, option, 0);
                composerImpl.updateRememberedValue(rowClickValue);
            }
            Function0 onRowClick = (Function0) rowClickValue;
            composerImpl.endReplaceableGroup();
            // The selection flag and the row click lambda go into the row's modifier, so the whole
            // row, not only the control, carries the selection.
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.selection.b_2.b(
                    fillWidth, isSelected, onRowClick), 16);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int rowKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            boolean validApplier = composerImpl.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composerImpl, rowPolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composerImpl, rowLocals, setLocalMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), rowKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composerImpl, rowMaterialized, setModifier);
            boolean radioSelected = option == selectedProvider;
            composerImpl.startReplaceableGroup(-1646738208);
            int radioChanged = (onSelectBits == 131072 ? 1 : 0) | (optionBits == 4 ? 1 : 0);
            Object radioClickValue = composerImpl.rememberedValue();
            if (radioChanged != 0 || radioClickValue == empty) {
                // A second ChoiceLambda, with mode 1, lives in its own replaceable group with the
                // same rebuild rule. The row and control lambdas therefore persist independently.
                radioClickValue = new ChoiceLambda(onSelect, option, 1);
                composerImpl.updateRememberedValue(radioClickValue);
            }
            Function0 onRadioClick = (Function0) radioClickValue;
            composerImpl.endReplaceableGroup();
            // p8_2.a gets the selection flag, the second lambda and AppColors.radioColors built
            // from the primary theme color.
            p8_2.a(radioSelected, onRadioClick, null, false,
                    AppColors.radioColors(ThemeColors.primary(composerImpl), composerImpl), null, composerImpl, 0, 44);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifiers, 8), composerImpl);
            if (!(1.0F > 0.0)) {
                String message = Helpers.join("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            LayoutWeightElement element = new LayoutWeightElement(NumberUtils.weightInRange(1.0F, Float.MAX_VALUE), true);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                    composerImpl, 0);
            int columnKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, element);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, columnPolicy, setMeasurePolicy);
            ComposeHelper.set(composerImpl, columnLocals, setLocalMap);
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), columnKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash);
            }
            ComposeHelper.set(composerImpl, columnMaterialized, setModifier);
            Text.text(title, null, ThemeColors.onSurface(composerImpl), TextUnitKt.getSp(15), null,
                    FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                    dirty >> 9 & 0xe | 0x30c00, 0, 131026);
            float gap = 3;
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifiers, gap), composerImpl);
            // local's bits 7 to 9 shift down by 6 into aiTagLabel's single slot, so the tag can
            // skip when local is unchanged.
            aiTagLabel(local, composerImpl, dirty >> 6 & 0xe);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifiers, gap), composerImpl);
            // description's bits 13 to 15 shift down by 12 into the text's first slot.
            Text.text(description, null, ThemeColors.onSurfaceVariant(composerImpl), TextUnitKt.getSp(12.5), null,
                    null, null, 0L, null, null, TextUnitKt.getSp(16), 0, false, 0, 0, null, null, composerImpl,
                    dirty >> 12 & 0xe | 0xc00, 6, 130034);
            // The first endNode closes the text column and the second closes the row. The pair
            // must match the two startReusableNode calls.
            composerImpl.endNode();
            composerImpl.endNode();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new ChoiceRowLambda(option, selectedProvider, local, title, description, onSelect,
                    changed, 1));
        }
    }

    /**
     * A clickable row with a title and subtitle, followed by a control styled with
     * AppColors.switchColors. The row click runs ToggleLambda built from onToggle and checked,
     * while the control gets checked and onToggle directly.
     */
    public static final void toggleRow(String title, String subtitle, boolean checked, Function1 onToggle, Composer composer,
            int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2139180062);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changed(subtitle) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changed(checked) ? 256 : 128;
        }
        // onToggle's slot at bits 10 to 12 is folded in on one line. The result feeds the same
        // 1170 skip test as importStatus.
        int dirtyAll = (changed & 0x1c00) == 0 ? dirty | (composerImpl.changedInstance(onToggle) ? 2048 : 1024) : dirty;
        if ((dirtyAll & 0x16db) == 1170 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier.Companion modifiers = Modifier.Companion;
            Modifier fillWidth = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
            composerImpl.startReplaceableGroup(-1408334981);
            // The row click is rebuilt when checked reads 256 or onToggle reads 2048, the two
            // values ToggleLambda captures. A change to the title or subtitle keeps it.
            int clickChanged = ((dirtyAll & 0x380) == 256 ? 1 : 0) | ((dirtyAll & 0x1c00) == 2048 ? 1 : 0);
            Object clickValue = composerImpl.rememberedValue();
            if (clickChanged != 0 || clickValue == Composer.Companion.getEmpty()) {
                clickValue = new ToggleLambda(2, onToggle, checked);
                composerImpl.updateRememberedValue(clickValue);
            }
            Function0 onClick = (Function0) clickValue;
            composerImpl.endReplaceableGroup();
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.m(fillWidth, false,
                    null, onClick, 7), 16);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int rowKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            boolean validApplier = composerImpl.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeHelper.set(composerImpl, rowPolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeHelper.set(composerImpl, rowLocals, setLocalMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), rowKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeHelper.set(composerImpl, rowMaterialized, setModifier);
            if (!(1.0F > 0.0)) {
                String message = Helpers.join("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            LayoutWeightElement element = new LayoutWeightElement(NumberUtils.weightInRange(1.0F, Float.MAX_VALUE), true);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                    composerImpl, 0);
            int columnKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, element);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, columnPolicy, setMeasurePolicy);
            ComposeHelper.set(composerImpl, columnLocals, setLocalMap);
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), columnKeyHash)) {
                app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash);
            }
            ComposeHelper.set(composerImpl, columnMaterialized, setModifier);
            Text.text(title, null, ThemeColors.onSurface(composerImpl), TextUnitKt.getSp(15), null,
                    FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                    dirtyAll & 0xe | 0x30c00, 0, 131026);
            // subtitle's bits 4 to 6 shift down by 3 into the text's first slot.
            Text.text(subtitle, null, ThemeColors.onSurfaceVariant(composerImpl), TextUnitKt.getSp(12.5), null,
                    null, null, 0L, null, null, TextUnitKt.getSp(16), 0, false, 0, 0, null, null, composerImpl,
                    dirtyAll >> 3 & 0xe | 0xc00, 6, 130034);
            // Closes the text column before the spacer and the control are added to the row.
            composerImpl.endNode();
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifiers, 12), composerImpl);
            SwitchColors switchColors = AppColors.switchColors(0L, ThemeColors.primary(composerImpl), 0L, 0L, composerImpl,
                    65533);
            // Shifting by 6 moves checked's bits into slot 0 and onToggle's into slot 1 of the
            // control call.
            int shifted = dirtyAll >> 6;
            androidx.compose.material3.a_2.a(checked, onToggle, null, null, false, switchColors, null, composerImpl,
                    shifted & 0xe | shifted & 0x70, 92);
            // Closes the row opened at the top of this branch.
            composerImpl.endNode();
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // ToggleRowLambda re-invokes this function with all four arguments and the original
            // changed bits.
            recomposeScope.updateScope(new ToggleRowLambda(title, subtitle, checked, onToggle, changed, 4));
        }
    }
}
