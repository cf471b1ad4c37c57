/*
 * Draws the body of a card that lists AI provider choices. Variant 0 shows choices for the image
 * provider and any other variant shows choices for the chat provider. Each row compares its
 * AiProvider with the current selection, read from the Settings held in providerState. Each row
 * also gets its own SettingsUpdateLambda built from the same three states plus a distinct code.
 * loadingIndicator is called between consecutive rows. The LiteRT row appears only when
 * litertEnabled is true. The content can be entered as a plain composable taking a scope, or
 * through the Function3 form that also passes the composer and change flags.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import app.chat.AiProvider
import app.chat.Settings
import app.chat.ui.SettingsUpdateLambda
import app.core.choiceRow
import app.core.loadingIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope as CardScope
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

/**
 * providerState must hold a Settings whenever the card is drawn, because every row casts it and
 * any other value throws ClassCastException.
 */
class ProviderCardsContent(
    private val litertEnabled: Boolean,
    private val providerState: MutableState<Any?>,
    private val context: Context,
    private val keyState: MutableState<Any?>,
    private val variant: Int
) : Function3<CardScope, Composer, Int, Unit> {

    /** The same content in the form compiled callers hand to ComposableLambdas: (scope, composer, changed). */
    override fun invoke(card: CardScope, composer: Composer, changed: Int) = invokeComposable(composer) { invoke(card) }

    /**
     * A composable function gains composer and change-flag parameters on the JVM, so without a
     * separate JVM name this overload would clash with the Function3 invoke above.
     */
    @JvmName("content")
    @Composable
    operator fun invoke(card: CardScope) {
        drawCards(card)
    }

    /** Variant 0 lists the image providers, any other variant the chat providers. */
    @Composable
    fun drawCards(card: CardScope) {
        // Both branches draw the same four-row layout; they differ in which Settings field is
        // read, the subtitle strings and the update codes (3 to 6 here, 7 to 10 below).
        when (variant) {
            0 -> {
                // In both variants the boolean argument is true for the AICORE and LITERT rows and
                // false for the GEMINI and OPENAI rows.
                choiceRow(
                    AiProvider.AICORE,
                    (providerState.value as Settings).imageProvider,
                    true,
                    stringResource(R.string.ai_provider_aicore),
                    stringResource(R.string.ai_provider_aicore_img_sub),
                    SettingsUpdateLambda(providerState, context, keyState, 3)
                )
                // When LiteRT is disabled, both its row and the indicator before it are skipped.
                // The other rows keep their codes, so the Gemini row still uses 5.
                if (litertEnabled) {
                    loadingIndicator()
                    choiceRow(
                        AiProvider.LITERT,
                        (providerState.value as Settings).imageProvider,
                        true,
                        stringResource(R.string.ai_provider_litert_img),
                        stringResource(R.string.ai_provider_litert_img_sub),
                        SettingsUpdateLambda(providerState, context, keyState, 4)
                    )
                }
                // This indicator sits before every row except the first, so there are three
                // indicators with LiteRT and two without it.
                loadingIndicator()
                choiceRow(
                    AiProvider.GEMINI,
                    (providerState.value as Settings).imageProvider,
                    false,
                    stringResource(R.string.ai_provider_gemini),
                    stringResource(R.string.ai_provider_gemini_sub),
                    SettingsUpdateLambda(providerState, context, keyState, 5)
                )
                loadingIndicator()
                choiceRow(
                    AiProvider.OPENAI,
                    (providerState.value as Settings).imageProvider,
                    false,
                    stringResource(R.string.ai_provider_openai),
                    stringResource(R.string.ai_provider_openai_sub),
                    SettingsUpdateLambda(providerState, context, keyState, 6)
                )
            }
            else -> {
                // Same layout as variant 0, but it reads the chat provider and uses codes 7 to 10.
                // The AICORE and LITERT rows use their chat subtitles here.
                choiceRow(
                    AiProvider.AICORE,
                    (providerState.value as Settings).provider,
                    true,
                    stringResource(R.string.ai_provider_aicore),
                    stringResource(R.string.ai_provider_aicore_sub),
                    SettingsUpdateLambda(providerState, context, keyState, 7)
                )
                if (litertEnabled) {
                    loadingIndicator()
                    choiceRow(
                        AiProvider.LITERT,
                        (providerState.value as Settings).provider,
                        true,
                        stringResource(R.string.ai_provider_litert),
                        stringResource(R.string.ai_provider_litert_sub),
                        SettingsUpdateLambda(providerState, context, keyState, 8)
                    )
                }
                loadingIndicator()
                choiceRow(
                    AiProvider.GEMINI,
                    (providerState.value as Settings).provider,
                    false,
                    stringResource(R.string.ai_provider_gemini),
                    stringResource(R.string.ai_provider_gemini_sub),
                    SettingsUpdateLambda(providerState, context, keyState, 9)
                )
                loadingIndicator()
                choiceRow(
                    AiProvider.OPENAI,
                    (providerState.value as Settings).provider,
                    false,
                    stringResource(R.string.ai_provider_openai),
                    stringResource(R.string.ai_provider_openai_sub),
                    SettingsUpdateLambda(providerState, context, keyState, 10)
                )
            }
        }
    }
}
