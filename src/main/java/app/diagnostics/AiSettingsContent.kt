/*
 * Draws the AI settings screen as one column of sections in a fixed order: image analysis, assist
 * endpoint, text provider, image provider, provider keys, routing test and Whisper.
 * AiSettingsContent gets every value it shows through its constructor and reads each one through
 * `.value` during rendering. The nested content and action objects it builds receive those same
 * holders, so a change made through them is read on the next render. Several sections appear only
 * for certain providers, and a device check decides whether on-device LiteRT models are offered.
 * asContent casts content objects to the function type a call expects.
 */
package app.diagnostics

import app.compose.a8_2
import app.compose.qb_2
import app.chat.AiProvider
import app.chat.Settings
import app.ai.DownloadState
import app.ai.ModelInfo
import app.vision.VisionStatus
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.TransportSelector
import kotlin.jvm.internal.Lambda
import theme.AppColors
import app.chat.ui.ComposeContentLambda
import app.chat.ui.FileActionLauncher
import app.chat.ui.SettingsActionCallback
import app.chat5.ModelPickerContent
import app.core.ChatUiKt
import app.settings.SettingsActionLambda
import app.settings.SettingsContentLambda
import f2.*
import app.calls.j9_2
import y9.ta_2
import z9.ah_2

/**
 * Lambda<Unit>(3) makes the object report arity 3 to match Function3, so it can be passed as
 * three-argument content, and invoke forwards to renderContent. Of the constructor values,
 * onEnabledChange, onLocalChange and onWhisperChange go only into FileActionLauncher objects.
 * scope goes only into the vision download action and the routing test action.
 */
@Suppress("UNCHECKED_CAST")
class AiSettingsContent(val aiState: f2.n1_2<Settings>, val context: Context, val visionAvailability: f2.n1_2<VisionStatus?>, val scope: sg.c0_2, val visionEnabled: f2.n1_2<Boolean>, val endpointText: f2.n1_2<String>, val testResult: f2.n1_2<Boolean?>, val availableModels: f2.n1_2<List<ModelInfo>>, val modelNames: f2.s3_2<Map<String, String?>>, val installedModels: f2.s3_2<Set<String>>, val downloadStates: f2.s3_2<DownloadState?>, val onEnabledChange: b.m_2, val localLlmAvailable: f2.n1_2<Boolean?>, val onLocalChange: b.m_2, val openAiKeyText: f2.n1_2<String>, val geminiKeyText: f2.n1_2<String>, val routingEnabled: f2.n1_2<Boolean>, val whisperFlag: f2.n1_2<Boolean>, val whisperModels: f2.s3_2<Map<String, String?>>, val onWhisperChange: b.m_2) : Lambda<Unit>(3), Function3<k1.u0_2, f2.o_2, Int, Unit> {
    /**
     * Works out a dirty mask from changed, then either draws every section top to bottom or calls
     * only V().
     */
    fun renderContent(pad: k1.u0_2, composer: f2.o_2, changed: Int) {
        var dirty = changed
        // composer.h(pad) is consulted only when the 0xe bits of changed are clear: true adds 4
        // and false adds 2. For example, changed 0 with h true gives dirty 4.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if ((composer as f2.s_2).h(pad)) 4 else 2)
        }
        // Drawing is skipped only when dirty masked with 0x5b equals 18 and G() is true. Dirty 4
        // gives 4 and 0x5b = 0, so it draws. changed 18 keeps dirty at 18 because 18 and 0xe is 2,
        // so whether it draws depends on G().
        if ((dirty and 0x5b) != 18 || !(composer as f2.s_2).G()) {
            val emptyModifier = r2.o_2.b
            val scrollModifier = androidx.compose.foundation.a_2.v(androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.c, pad), androidx.compose.foundation.a_2.s(composer))
            // smallGap is reused as the second padding argument below and as the spacer height
            // above the local LLM, image model and test result lines.
            val smallGap = 8f
            val paddedModifier = androidx.compose.foundation.layout.a_2.p(scrollModifier, 16f, smallGap)
            val columnPolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
            val composerImpl = composer as f2.s_2
            // The column's key hash, locals and node modifier are collected before f0(), and the
            // measure policy comes from the line above. Then n(nodeFactory) runs when O is true
            // and o0() otherwise, and each value is applied with its p3.k_2 setter. The row at
            // 130-148 repeats this order with the same setters.
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.o()
            val columnNodeModifier = ka.b_2.o(composer, paddedModifier)
            val nodeFactory = p3.k_2.b
            val hasApplier = composerImpl.a_4 is f2.f_2
            if (!hasApplier) {
                ta_2.s()
            }
            composerImpl.f0()
            if (composerImpl.O) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.o0()
            }
            val setMeasurePolicy = p3.k_2.f
            ah_2.k(composer, columnPolicy, setMeasurePolicy)
            val setLocals = p3.k_2.e
            ah_2.k(composer, columnLocals, setLocals)
            val setKeyHash = p3.k_2.g
            // The key hash goes through ComposeHelper only when O is true or Q() returns something
            // other than columnKeyHash.
            if (composerImpl.O || composerImpl.Q() != columnKeyHash) {
                app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash as Function2<*, *, Unit>)
            }
            val setModifier = p3.k_2.d
            ah_2.k(composer, columnNodeModifier, setModifier)

            ChatUiKt.sectionTitle(0, composer, j9_2.x(R.string.ai_section_analysis, composer))
            // SettingsContentLambda variant 1 fills the analysis card, and variants 3 and 2 fill
            // the assist and routing cards further down, all sharing aiState and context.
            ChatUiKt.ContentContainer(n2.c_2.b(composer, 869255418, SettingsContentLambda((aiState as Any) as f2.n1_2<Any>, context, 1)), composer, 6)
            // Each c0 call in this method is matched by one s(false) on every path, including the
            // throwing branch below. This one is closed at 111, so a new branch needs both calls.
            composerImpl.c0(-566151041)
            if (aiState.value.imageAnalysis && aiState.value.imageProvider == AiProvider.LITERT) {
                ChatUiKt.captionText(0, composer, j9_2.x(R.string.ai_image_litert_note, composer))
            }
            // imageAnalysis is read again through a.b_2.c, which receives composerImpl, a key and
            // aiState, and the AICORE branch tests that result.
            val analysisEnabled = (a.b_2.c(composerImpl, false, -566150872, aiState) as Settings).imageAnalysis
            if (analysisEnabled && aiState.value.imageProvider == AiProvider.AICORE) {
                ChatUiKt.captionText(0, composer, j9_2.x(R.string.ai_image_local_note, composer))
                val status = visionAvailability.value
                if (status != null) {
                    // Ordinals 0 to 3 pick the available, downloading, downloadable and
                    // unavailable labels. Any other ordinal closes its c0 with s(false) before
                    // throwing NoWhenBranchMatchedException.
                    val statusLabel = when (status.ordinal) {
                        0 -> d1.h_2.m(composerImpl, 1384776953, R.string.ai_vision_available, composer, false)
                        1 -> d1.h_2.m(composerImpl, 1384777075, R.string.ai_vision_downloading, composer, false)
                        2 -> d1.h_2.m(composerImpl, 1384777199, R.string.ai_vision_downloadable, composer, false)
                        3 -> d1.h_2.m(composerImpl, 1384777324, R.string.ai_vision_unavailable, composer, false)
                        else -> {
                            composerImpl.c0(1384767797)
                            composerImpl.s(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(emptyModifier, 6f), composer)
                    val statusText = j9_2.y(R.string.ai_vision_status, arrayOf<Any>(statusLabel), composer)
                    val statusColor: Long
                    // Only AVAILABLE gets the positive color, and the other three states use the
                    // secondary text color.
                    if (status == VisionStatus.AVAILABLE) {
                        composerImpl.c0(1384777633)
                        statusColor = AppColors.positive(composer)
                    } else {
                        composerImpl.c0(1384777649)
                        statusColor = AppColors.secondaryText(composer)
                    }
                    composerImpl.s(false)
                    val fontSize = ta_2.p(12.5)
                    qb_2.b(statusText, androidx.compose.foundation.layout.a_2.s(emptyModifier, 4f, 0.0f, 0.0f, 0.0f, 14), statusColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056)
                    composerImpl.c0(-566149700)
                    // The extra action appears only for DOWNLOADABLE. It is built from scope,
                    // visionEnabled and visionAvailability and is passed `!visionEnabled.value`,
                    // so its flag flips once visionEnabled is true.
                    if (status == VisionStatus.DOWNLOADABLE) {
                        bi.a_2.p(ye.i_2(scope, visionEnabled, visionAvailability, 4), null, !visionEnabled.value, null, null, null, null, null, null, n2.c_2.b(composer, -56918607, ComposeContentLambda(visionEnabled, 14)), composer, 805306368, 506)
                    }
                    composerImpl.s(false)
                }
            }
            composerImpl.s(false)

            ChatUiKt.sectionTitle(0, composer, j9_2.x(R.string.ai_section_assist, composer))
            ChatUiKt.ContentContainer(n2.c_2.b(composer, -1674569885, SettingsContentLambda((aiState as Any) as f2.n1_2<Any>, context, 3)), composer, 6)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(emptyModifier, 10f), composer)
            // The field shows endpointText.value. Its change handler df.c_2(endpointText, 8) is
            // built and handed to l0 only when Q() returns the `empty` sentinel, and otherwise the
            // value Q() returns is reused. The OpenAI key (variant 6) and Gemini key (variant 7)
            // handlers follow the same pattern.
            val endpoint = endpointText.value
            val fieldModifier = androidx.compose.foundation.layout.d_2.e(emptyModifier, 1.0f)
            composerImpl.c0(-566147256)
            var onEndpointChange = composerImpl.Q()
            val empty = f2.n_2.a
            if (onEndpointChange === empty) {
                onEndpointChange = df.c_2(endpointText, 8)
                composerImpl.l0(onEndpointChange)
            }
            @Suppress("UNCHECKED_CAST")
            val endpointChange = onEndpointChange as (String) -> Unit
            composerImpl.s(false)
            a8_2.b(endpoint, endpointChange, fieldModifier, false, false, null, o0_2.c, o0_2.d, null, null, null, null, null, false, null, null, null, false, 5, 2, null, null, null, composer, 14156208, 905969664, 0, 7601976)
            val rowModifier = androidx.compose.foundation.layout.d_2.e(emptyModifier, 1.0f)
            val rowPolicy = k1.z0_2.a(k1.k_2.b, r2.b_2.j, composer, 6)
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.o()
            val rowNodeModifier = ka.b_2.o(composer, rowModifier)
            if (!hasApplier) {
                ta_2.s()
            }
            composerImpl.f0()
            if (composerImpl.O) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.o0()
            }
            ah_2.k(composer, rowPolicy, setMeasurePolicy)
            ah_2.k(composer, rowLocals, setLocals)
            if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash as Function2<*, *, Unit>)
            }
            ah_2.k(composer, rowNodeModifier, setModifier)
            // The row holds one action built from context, aiState and endpointText. Its content
            // object comes from SettingsSectionLambda and passes through asContent to get the
            // row-scoped function type.
            bi.a_2.p(SettingsClickAction(context, aiState, endpointText), null, false, null, null, null, null, null, null, asContent<(androidx.compose.foundation.layout.RowScope, f2.o_2, Int) -> Any?>(SettingsSectionLambda.aiKeySaveButtonSecond), composer, 805306368, 510)
            composerImpl.s(true)

            ChatUiKt.sectionTitle(0, composer, j9_2.x(R.string.ai_section_provider_text, composer))
            // This group is closed at 173, and the check inside runs only when Q() returns the
            // `empty` sentinel. Its result is handed to l0 and is read back as a Boolean on later
            // passes.
            composerImpl.c0(-566146531)
            var liteRtSupported = composerImpl.Q()
            if (liteRtSupported === empty) {
                // On-device LiteRT models need a 64-bit ABI and at least 5500 MB of RAM.
                val abis = Build.SUPPORTED_64_BIT_ABIS
                // A null or empty 64-bit ABI array gives false without any memory lookup.
                val supported = if (abis != null && abis.isNotEmpty()) {
                    // totalMem is divided by 1048576 to give MB. For example, 6442450944 bytes
                    // gives 6144, which passes, and 4294967296 gives 4096, which fails. Any
                    // exception from the service lookup, the cast or getMemoryInfo yields 0, so
                    // the device counts as unsupported.
                    val totalMemMb = runCatching {
                        val manager = context.getSystemService("activity") as ActivityManager
                        val info = ActivityManager.MemoryInfo()
                        manager.getMemoryInfo(info)
                        info.totalMem / 1048576L
                    }.getOrDefault(0L)
                    totalMemMb >= 5500L
                } else {
                    false
                }
                liteRtSupported = supported
                composerImpl.l0(liteRtSupported)
            }
            val liteRtAvailable = liteRtSupported as Boolean
            composerImpl.s(false)
            // ProviderCardsContent variant 1 is the text provider card and variant 0 the image
            // card, and both get liteRtAvailable and testResult.
            ChatUiKt.ContentContainer(n2.c_2.b(composer, -1809152574, ProviderCardsContent(liteRtAvailable, (aiState as Any) as f2.n1_2<Any?>, context, (testResult as Any) as f2.n1_2<Any?>, 1)), composer, 6)
            composerImpl.c0(-566144861)
            // The unsupported caption is shown whenever the check failed, whichever text provider
            // is selected.
            if (!liteRtAvailable) {
                ChatUiKt.captionText(0, composer, j9_2.x(R.string.ai_litert_unsupported, composer))
            }
            val textProvider = (a.b_2.c(composerImpl, false, -566144430, aiState) as Settings).provider
            if (textProvider == AiProvider.LITERT) {
                // The text LiteRT picker lists every available model. litertModelId is passed only
                // while litertCustomPath is blank, so a set custom path takes precedence over the
                // catalogue choice.
                ChatUiKt.liteRtSection(availableModels.value, if (aiState.value.litertCustomPath.isBlank()) aiState.value.litertModelId else "", modelNames.value, installedModels.value, SettingsActionLambda((aiState as Any) as f2.n1_2<Any>, context, 12), SettingsActionLambda(context, (aiState as Any) as f2.n1_2<Any>, 13), composer, 4616)
                // Import status for the text model uses onEnabledChange through FileActionLauncher
                // variant 5 and SettingsActionCallback variant 6. The image and Whisper imports
                // below use variants 3/7 and 4/8.
                ChatUiKt.importStatus(aiState.value.litertCustomPath, downloadStates.value, FileActionLauncher(onEnabledChange, 5), SettingsActionCallback((aiState as Any) as f2.n1_2<Any?>, context, 6), composer, 0)
            }
            if ((a.b_2.c(composerImpl, false, -566143378, aiState) as Settings).provider.isLocal) {
                val localLlm = localLlmAvailable.value
                // A null localLlmAvailable shows the testing label, true shows available and false
                // shows unavailable.
                val localLabel = when (localLlm) {
                    true -> d1.h_2.m(composerImpl, -566143274, R.string.ai_vision_available, composer, false)
                    false -> d1.h_2.m(composerImpl, -566143200, R.string.ai_vision_unavailable, composer, false)
                    null -> d1.h_2.m(composerImpl, -566143124, R.string.ai_testing, composer, false)
                }
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(emptyModifier, smallGap), composer)
                val localText = j9_2.y(R.string.ai_local_llm, arrayOf<Any>(localLabel), composer)
                val localColor: Long
                // Only a true value gets the positive color, so both null and false use the
                // secondary text color.
                if (localLlmAvailable.value == true) {
                    composerImpl.c0(-566142883)
                    localColor = AppColors.positive(composer)
                } else {
                    composerImpl.c0(-566142867)
                    localColor = AppColors.secondaryText(composer)
                }
                composerImpl.s(false)
                val fontSize = ta_2.p(12.5)
                qb_2.b(localText, androidx.compose.foundation.layout.a_2.s(emptyModifier, 4f, 0.0f, 0.0f, 0.0f, 14), localColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056)
            }
            composerImpl.s(false)

            ChatUiKt.sectionTitle(0, composer, j9_2.x(R.string.ai_section_provider_image, composer))
            ChatUiKt.ContentContainer(n2.c_2.b(composer, -1943735263, ProviderCardsContent(liteRtAvailable, (aiState as Any) as f2.n1_2<Any?>, context, (testResult as Any) as f2.n1_2<Any?>, 0)), composer, 6)
            composerImpl.c0(-566140925)
            if (aiState.value.imageProvider == AiProvider.LITERT) {
                // Only multimodal models are offered for images. With three models of which one is
                // multimodal, one entry is listed. With none, the picker is skipped but the import
                // status below still appears.
                val visionModels = availableModels.value.filter { it.multimodal }
                composerImpl.c0(-566140784)
                if (visionModels.isNotEmpty()) {
                    ChatUiKt.liteRtSection(visionModels, if (aiState.value.litertImageCustomPath.isBlank()) aiState.value.litertImageModelId else "", modelNames.value, installedModels.value, SettingsActionLambda((aiState as Any) as f2.n1_2<Any>, context, 6), SettingsActionLambda(context, (aiState as Any) as f2.n1_2<Any>, 7), composer, 4616)
                }
                composerImpl.s(false)
                ChatUiKt.importStatus(aiState.value.litertImageCustomPath, downloadStates.value, FileActionLauncher(onLocalChange, 3), SettingsActionCallback((aiState as Any) as f2.n1_2<Any?>, context, 7), composer, 0)
            }
            // For example, with imageProvider AICORE and visionAvailability DOWNLOADING, the line
            // reads unavailable in the secondary color.
            if ((a.b_2.c(composerImpl, false, -566139599, aiState) as Settings).imageProvider.isLocal) {
                // For AICORE, ready means vision availability is AVAILABLE. For any other local
                // provider, ready means a non-blank model path, or `imageModelId` being in
                // `installedModels`.
                val imageReady = if (aiState.value.imageProvider == AiProvider.AICORE) {
                    visionAvailability.value == VisionStatus.AVAILABLE
                } else {
                    aiState.value.litertImageCustomPath.isNotBlank() || installedModels.value.contains(aiState.value.litertImageModelId)
                }
                // labelKey is chosen together with labelRes, so each label resource keeps its own
                // key in the call to d1.h_2.m.
                val labelKey: Int
                val labelRes: Int
                if (imageReady) {
                    labelKey = -566139233
                    labelRes = R.string.ai_vision_available
                } else {
                    labelKey = -566139183
                    labelRes = R.string.ai_vision_unavailable
                }
                val readyLabel = d1.h_2.m(composerImpl, labelKey, labelRes, composer, false)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(emptyModifier, smallGap), composer)
                val imageText = j9_2.y(R.string.ai_image_model_status, arrayOf<Any>(readyLabel), composer)
                val imageColor: Long
                if (imageReady) {
                    composerImpl.c0(-566138953)
                    imageColor = AppColors.positive(composer)
                } else {
                    composerImpl.c0(-566138937)
                    imageColor = AppColors.secondaryText(composer)
                }
                composerImpl.s(false)
                val fontSize = ta_2.p(12.5)
                qb_2.b(imageText, androidx.compose.foundation.layout.a_2.s(emptyModifier, 4f, 0.0f, 0.0f, 0.0f, 14), imageColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056)
            }
            val textProviderForOpenAi = (a.b_2.c(composerImpl, false, -566138687, aiState) as Settings).provider
            // One OpenAI key field appears if either the text or the image provider is OPENAI.
            // hasOpenAiKey from the settings is passed along, and ApiKeySaver variant 0 saves it.
            // The Gemini field below uses variant 1.
            if (textProviderForOpenAi == AiProvider.OPENAI || aiState.value.imageProvider == AiProvider.OPENAI) {
                val openAiLabel = j9_2.x(R.string.ai_openai_key_label, composer)
                val openAiKey = openAiKeyText.value
                composerImpl.c0(-566138435)
                var onOpenAiKeyChange = composerImpl.Q()
                if (onOpenAiKeyChange === empty) {
                    onOpenAiKeyChange = df.c_2(openAiKeyText, 6)
                    composerImpl.l0(onOpenAiKeyChange)
                }
                @Suppress("UNCHECKED_CAST")
                val openAiKeyChange = onOpenAiKeyChange as (String) -> Unit
                composerImpl.s(false)
                ChatUiKt.settingField(openAiLabel, openAiKey, openAiKeyChange, aiState.value.hasOpenAiKey, ApiKeySaver(context, (openAiKeyText as Any) as f2.n1_2<Any?>, (aiState as Any) as f2.n1_2<Any?>, (testResult as Any) as f2.n1_2<Any?>, 0), composer, 384)
            }
            val textProviderForGemini = (a.b_2.c(composerImpl, false, -566138178, aiState) as Settings).provider
            if (textProviderForGemini == AiProvider.GEMINI || aiState.value.imageProvider == AiProvider.GEMINI) {
                val geminiLabel = j9_2.x(R.string.ai_gemini_key_label, composer)
                val geminiKey = geminiKeyText.value
                composerImpl.c0(-566137926)
                var onGeminiKeyChange = composerImpl.Q()
                if (onGeminiKeyChange === empty) {
                    onGeminiKeyChange = df.c_2(geminiKeyText, 7)
                    composerImpl.l0(onGeminiKeyChange)
                }
                @Suppress("UNCHECKED_CAST")
                val geminiKeyChange = onGeminiKeyChange as (String) -> Unit
                composerImpl.s(false)
                ChatUiKt.settingField(geminiLabel, geminiKey, geminiKeyChange, aiState.value.hasGeminiKey, ApiKeySaver(context, (geminiKeyText as Any) as f2.n1_2<Any?>, (aiState as Any) as f2.n1_2<Any?>, (testResult as Any) as f2.n1_2<Any?>, 1), composer, 384)
            }
            // The routing section appears when at least one provider is not local. For example,
            // text LITERT with image OPENAI shows it, while two local providers hide it along with
            // the test result.
            if (!(a.b_2.c(composerImpl, false, -566137608, aiState) as Settings).provider.isLocal || !aiState.value.imageProvider.isLocal) {
                ChatUiKt.sectionTitle(0, composer, j9_2.x(R.string.ai_section_routing, composer))
                ChatUiKt.ContentContainer(n2.c_2.b(composer, -242457888, SettingsContentLambda((aiState as Any) as f2.n1_2<Any>, context, 2)), composer, 6)
                val largeGap = 12f
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(emptyModifier, largeGap), composer)
                // The test button is passed `!routingEnabled.value`. Its action is built from
                // scope, routingEnabled, testResult and context, and its content object also reads
                // routingEnabled.
                val testEnabled = !routingEnabled.value
                val buttonColors = a2.n0_2.a(AppColors.buttonContainer(composer), AppColors.buttonContent(composer), composer, 12)
                val buttonShape = q1.f_2.a(largeGap)
                val buttonModifier = androidx.compose.foundation.layout.d_2.e(emptyModifier, 1.0f)
                bi.a_2.e(e1.q0_2(scope, routingEnabled, testResult, context, 23), buttonModifier, testEnabled, buttonShape, buttonColors, null, null, null, null, n2.c_2.b(composer, -1854132547, ComposeContentLambda(routingEnabled, 15)), composer, 805306416, 480)
                // A null testResult draws no result line and no spacer.
                val result = testResult.value
                if (result != null) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(emptyModifier, smallGap), composer)
                    val resultText: String
                    // A failed test while TransportSelector.isVolunteer() is true shows the
                    // volunteer-specific message instead of the generic failure text. The color
                    // still follows the result, so a failure is always drawn in the negative
                    // color.
                    if (!result && TransportSelector.isVolunteer()) {
                        resultText = d1.h_2.m(composerImpl, 1384791557, R.string.helper_unavailable_via_volunteer, composer, false)
                    } else {
                        composerImpl.c0(1384791644)
                        resultText = j9_2.x(if (result) R.string.ai_test_ok else R.string.ai_test_fail, composer)
                        composerImpl.s(false)
                    }
                    val resultColor: Long
                    if (result) {
                        composerImpl.c0(1384791756)
                        resultColor = AppColors.positive(composer)
                    } else {
                        composerImpl.c0(1384791772)
                        resultColor = AppColors.negative(composer)
                    }
                    composerImpl.s(false)
                    qb_2.b(resultText, null, resultColor, ta_2.q(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                }
            }
            composerImpl.s(false)

            ChatUiKt.sectionTitle(0, composer, j9_2.x(R.string.ai_section_whisper, composer))
            composerImpl.c0(-566135485)
            var whisperChoices = composerImpl.Q()
            if (whisperChoices === empty) {
                // The Whisper choices are copied from WalletVariants.variants only when Q()
                // returns the sentinel. The list is then cast to a List of ModelRequest for
                // ModelPickerContent.
                whisperChoices = WalletVariants.variants.toList()
                composerImpl.l0(whisperChoices)
            }
            val whisperList = whisperChoices as List<*>
            composerImpl.s(false)
            // hasWhisperModel depends only on a non-blank whisperCustomPath, not on which
            // downloads are installed.
            val hasWhisperModel = aiState.value.whisperCustomPath.isNotBlank()
            ChatUiKt.ContentContainer(n2.c_2.b(composer, -2078317952, ModelPickerContent(whisperList as List<app.ai.ModelRequest>, hasWhisperModel, (aiState as Any) as f2.n1_2<Any?>, (whisperFlag as Any) as f2.n1_2<Any?>, (whisperModels as Any) as f2.s3_2<Map<String, app.ai.DownloadState2>>, context)), composer, 6)
            ChatUiKt.captionText(0, composer, j9_2.x(R.string.ai_whisper_note, composer))
            ChatUiKt.importStatus(aiState.value.whisperCustomPath, downloadStates.value, FileActionLauncher(onWhisperChange, 4), SettingsActionCallback((aiState as Any) as f2.n1_2<Any?>, context, 8), composer, 0)
            d1.h_2.A(emptyModifier, 32f, composer, composerImpl, true)
        } else {
            (composer as f2.s_2).V()
        }
    }

    /**
     * Returns Unit explicitly to satisfy Function3's return type after rendering.
     */
    override fun invoke(pad: k1.u0_2, composer: f2.o_2, changed: Int) {
        renderContent(pad, composer, changed)
        return Unit
    }
}

// A composable lambda object handed on as the function type the compiled call takes (an `as` cast checks
// the arity a lambda object reports first, which is not the composable one).
@Suppress("UNCHECKED_CAST")
internal fun <T> asContent(value: Any): T = value as T
