@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "FunctionName", "ClassName")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// Material 3 components called from hand-written composer code: each takes the component's
// arguments as the compiled call passes them (colours and text units as packed Longs, the
// composer, the changed flags and the $default mask, whose bit i means "argument i not given")
// and composes the real component with the given arguments and Material's defaults for the rest.

private fun textUnitOf(packed: Long): TextUnit = TextUnit(packed)

private fun composeText(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
    fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
    overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle?, composer: Composer, defaults: Int,
) = invokeComposable(composer) {
    androidx.compose.material3.Text(
        text = text,
        modifier = modifier ?: Modifier,
        color = if (isDefault(defaults, 2)) Color.Unspecified else colorOf(color),
        fontSize = if (isDefault(defaults, 3)) TextUnit.Unspecified else textUnitOf(fontSize),
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = if (isDefault(defaults, 7)) TextUnit.Unspecified else textUnitOf(letterSpacing),
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = if (isDefault(defaults, 10)) TextUnit.Unspecified else textUnitOf(lineHeight),
        overflow = if (isDefault(defaults, 11)) TextOverflow.Clip else TextOverflow(overflow),
        softWrap = if (isDefault(defaults, 12)) true else softWrap,
        maxLines = if (isDefault(defaults, 13)) Int.MAX_VALUE else maxLines,
        minLines = if (isDefault(defaults, 14)) 1 else minLines,
        onTextLayout = onTextLayout,
        style = if (isDefault(defaults, 16) || style == null) LocalTextStyle.current else style,
    )
}

/** Material's Text and ProvideTextStyle. */
object qb_2 {
    @JvmStatic
    @JvmName("b")
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeText(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, defaults)

    @JvmStatic
    fun a(style: TextStyle, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
        invokeComposable(composer) { ProvideTextStyle(style) { content(androidx.compose.runtime.currentComposer, 0) } }
}

/** Material's Text, under the names the screens call it by. */
object Text {
    @JvmStatic
    @JvmName("show")
    fun show(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeText(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, defaults)

    @JvmStatic
    @JvmName("text")
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeText(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, defaults)

    @JvmStatic
    @JvmName("render")
    fun render(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeText(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, defaults)
}

/** Material's Text for the screens that import it from here. */
@Composable
fun Text(
    text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null, fontWeight: FontWeight? = null, fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified, textDecoration: TextDecoration? = null, textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified, overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE, minLines: Int = 1, onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) = androidx.compose.material3.Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
    textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)

object Texts {
    @JvmStatic
    @JvmName("text")
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composeText(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, defaults)

    @JvmStatic
    fun provideTextStyle(style: TextStyle, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
        qb_2.a(style, content, composer, changed)
}

private fun composeIcon(icon: Any, description: String?, modifier: Modifier?, tint: Long, composer: Composer, defaults: Int) =
    invokeComposable(composer) {
        val color = if (isDefault(defaults, 3)) LocalContentColor.current else colorOf(tint)
        when (icon) {
            is ImageVector -> Icon(icon, description, modifier ?: Modifier, color)
            else -> Icon(icon as Painter, description, modifier ?: Modifier, color)
        }
    }

/** Material's Icon (an ImageVector or a Painter). */
object g5_2 {
    @JvmStatic
    fun b(icon: Any, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIcon(icon, description, modifier, tint, composer, defaults)
}

object IconView {
    @JvmStatic
    fun show(icon: Any, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIcon(icon, description, modifier, tint, composer, defaults)
}

/** Material's Icon, under the names the screens call it by. */
object ActionButton {
    @JvmStatic
    fun icon(icon: Any, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIcon(icon, description, modifier, tint, composer, defaults)

    @JvmStatic
    fun render(icon: Any, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIcon(icon, description, modifier, tint, composer, defaults)

    @JvmStatic
    fun draw(icon: Any, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composeIcon(icon, description, modifier, tint, composer, defaults)

    @Composable
    fun Icon(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
        androidx.compose.material3.Icon(icon, contentDescription, modifier, tint)
}

@Composable
fun ActionButton(icon: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, color: Color = LocalContentColor.current) =
    Icon(icon, contentDescription, modifier, color)

fun ActionButton(icon: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
    composeIcon(icon, contentDescription, modifier, tint, composer, defaults)

private fun composeCircular(strokeWidth: Float, strokeCap: Int, defaults: Int, color: Long, trackColor: Long, composer: Composer, modifier: Modifier?) =
    invokeComposable(composer) {
        CircularProgressIndicator(
            modifier = modifier ?: Modifier,
            color = if (isDefault(defaults, 1)) ProgressIndicatorDefaults.circularColor else colorOf(color),
            strokeWidth = if (isDefault(defaults, 2)) ProgressIndicatorDefaults.CircularStrokeWidth else Dp(strokeWidth),
            trackColor = if (isDefault(defaults, 3)) ProgressIndicatorDefaults.circularIndeterminateTrackColor else colorOf(trackColor),
            strokeCap = if (isDefault(defaults, 4)) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else StrokeCap(strokeCap),
        )
    }

private fun composeLinear(progress: () -> Float, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
    drawStopIndicator: (DrawScope.() -> Unit)?, composer: Composer, defaults: Int) =
    invokeComposable(composer) {
        val barColor = if (isDefault(defaults, 2)) ProgressIndicatorDefaults.linearColor else colorOf(color)
        val barCap = if (isDefault(defaults, 4)) ProgressIndicatorDefaults.LinearStrokeCap else StrokeCap(strokeCap)
        LinearProgressIndicator(
            progress = progress,
            modifier = modifier ?: Modifier,
            color = if (isDefault(defaults, 2)) ProgressIndicatorDefaults.linearColor else colorOf(color),
            trackColor = if (isDefault(defaults, 3)) ProgressIndicatorDefaults.linearTrackColor else colorOf(trackColor),
            strokeCap = if (isDefault(defaults, 4)) ProgressIndicatorDefaults.LinearStrokeCap else StrokeCap(strokeCap),
            gapSize = if (isDefault(defaults, 5)) ProgressIndicatorDefaults.LinearIndicatorTrackGapSize else Dp(gapSize),
            drawStopIndicator = drawStopIndicator ?: {
                ProgressIndicatorDefaults.drawStopIndicator(this, ProgressIndicatorDefaults.LinearTrackStopIndicatorSize,
                    barColor, barCap)
            },
        )
    }

/** Material's progress indicators: b the indeterminate circle, c the linear bar. */
object n8_2 {
    @JvmStatic
    fun b(strokeWidth: Float, strokeCap: Int, changed: Int, defaults: Int, color: Long, trackColor: Long, composer: Composer, modifier: Modifier?) =
        composeCircular(strokeWidth, strokeCap, defaults, color, trackColor, composer, modifier)

    @JvmStatic
    fun c(progress: () -> Float, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
        drawStopIndicator: (DrawScope.() -> Unit)?, composer: Composer, changed: Int, defaults: Int) =
        composeLinear(progress, modifier, color, trackColor, strokeCap, gapSize, drawStopIndicator, composer, defaults)
}

object ProgressIndicator {
    @JvmStatic
    fun circular(strokeWidth: Float, strokeCap: Int, changed: Int, defaults: Int, color: Long, trackColor: Long, composer: Composer, modifier: Modifier?) =
        composeCircular(strokeWidth, strokeCap, defaults, color, trackColor, composer, modifier)

    @JvmStatic
    fun show(strokeWidth: Float, strokeCap: Int, changed: Int, defaults: Int, color: Long, trackColor: Long, composer: Composer, modifier: Modifier?) =
        composeCircular(strokeWidth, strokeCap, defaults, color, trackColor, composer, modifier)

    @JvmStatic
    fun linear(progress: () -> Float, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
        drawStopIndicator: (DrawScope.() -> Unit)?, composer: Composer, changed: Int, defaults: Int) =
        composeLinear(progress, modifier, color, trackColor, strokeCap, gapSize, drawStopIndicator, composer, defaults)
}

/**
 * Material's type scale under the names the screens read: the single-letter fields follow the
 * order of Material's Typography (a displayLarge ... o labelSmall).
 */
open class AppTypography(typography: Typography) {
    @JvmField val displayLarge: TextStyle = typography.displayLarge
    @JvmField val displayMedium: TextStyle = typography.displayMedium
    @JvmField val displaySmall: TextStyle = typography.displaySmall
    @JvmField val headlineLarge: TextStyle = typography.headlineLarge
    @JvmField val headlineMedium: TextStyle = typography.headlineMedium
    @JvmField val headlineSmall: TextStyle = typography.headlineSmall
    @JvmField val titleLarge: TextStyle = typography.titleLarge
    @JvmField val titleMedium: TextStyle = typography.titleMedium
    @JvmField val titleSmall: TextStyle = typography.titleSmall
    @JvmField val bodyLarge: TextStyle = typography.bodyLarge
    @JvmField val bodyMedium: TextStyle = typography.bodyMedium
    @JvmField val labelMedium: TextStyle = typography.labelMedium
    @JvmField val bodySmall: TextStyle = typography.bodySmall
    @JvmField val bodyStyle: TextStyle = typography.bodyMedium
    @JvmField val caption: TextStyle = typography.bodySmall
    @JvmField val labelLarge: TextStyle = typography.labelLarge
    @JvmField val labelSmall: TextStyle = typography.labelSmall
    @JvmField val labelStyle: TextStyle = typography.labelMedium
    @JvmField val titleStyle: TextStyle = typography.titleMedium
    @JvmField val primaryText: TextStyle = typography.bodyMedium
    @JvmField val secondaryText: TextStyle = typography.bodySmall
    @JvmField val smallStyle: TextStyle = typography.labelSmall
}

class yc_2(typography: Typography) : AppTypography(typography) {
    @JvmField val a: TextStyle = typography.displayLarge
    @JvmField val b: TextStyle = typography.displayMedium
    @JvmField val c: TextStyle = typography.displaySmall
    @JvmField val d: TextStyle = typography.headlineLarge
    @JvmField val e: TextStyle = typography.headlineMedium
    @JvmField val f: TextStyle = typography.headlineSmall
    @JvmField val g: TextStyle = typography.titleLarge
    @JvmField val h: TextStyle = typography.titleMedium
    @JvmField val i: TextStyle = typography.titleSmall
    @JvmField val j: TextStyle = typography.bodyLarge
    @JvmField val k: TextStyle = typography.bodyMedium
    @JvmField val l: TextStyle = typography.bodySmall
    @JvmField val m: TextStyle = typography.labelLarge
    @JvmField val n: TextStyle = typography.labelMedium
    @JvmField val o: TextStyle = typography.labelSmall
}

typealias TypeScale = AppTypography

/** The app's type scale: Material's default Typography, which is also MaterialTheme's. */
object zc_2 {
    @JvmField val a = staticCompositionLocalOf { yc_2(Typography()) }
}

object TranscriptionKeys {
    @JvmField val typography = zc_2.a
    @JvmField val localTypography = zc_2.a
}

object TypographyLocals {
    @JvmField val localTypography = zc_2.a
    @JvmField val LocalTypography = zc_2.a
    @JvmField val LOCAL = zc_2.a
}

object TypeScales {
    @JvmField val localTypeScale = zc_2.a
}

/** The type scale of the current composition. */
val LocalAppType = zc_2.a

/** TopAppBarDefaults.topAppBarColors with the container colour given. */
object xc_2 {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun b(containerColor: Color): TopAppBarColors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor)

    @JvmStatic
    fun b(containerColor: Long, composer: Composer): TopAppBarColors = invokeComposable(composer) { b(colorOf(containerColor)) }
}

/** Colour sets of cards (a), radio buttons (e) and icon buttons (i). */
object f6_2 {
    @JvmStatic
    fun a(containerColor: Long, composer: Composer): CardColors =
        invokeComposable(composer) { CardDefaults.cardColors(containerColor = colorOf(containerColor)) }

    @JvmStatic
    fun e(selectedColor: Long, composer: Composer): RadioButtonColors =
        invokeComposable(composer) { RadioButtonDefaults.colors(selectedColor = colorOf(selectedColor)) }

    @JvmStatic
    fun i(containerColor: Long, contentColor: Long, composer: Composer): IconButtonColors =
        invokeComposable(composer) {
            IconButtonDefaults.iconButtonColors(containerColor = colorOf(containerColor), contentColor = colorOf(contentColor))
        }
}

/** Material's RadioButton. */
object p8_2 {
    @JvmStatic
    fun a(selected: Boolean, onClick: (() -> Unit)?, modifier: Modifier?, enabled: Boolean, colors: RadioButtonColors?,
        interactionSource: MutableInteractionSource?, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            RadioButton(selected, onClick, modifier ?: Modifier, if (isDefault(defaults, 3)) true else enabled,
                colors ?: RadioButtonDefaults.colors(), interactionSource)
        }
}

/** Material's Checkbox. */
object c1_2 {
    @JvmStatic
    fun a(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, enabled: Boolean, colors: CheckboxColors?,
        interactionSource: MutableInteractionSource?, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            Checkbox(checked, onCheckedChange, modifier ?: Modifier, if (isDefault(defaults, 3)) true else enabled,
                colors ?: androidx.compose.material3.CheckboxDefaults.colors(), interactionSource)
        }
}

/** Material's TopAppBar (without a scroll behaviour). */
object f0_2 {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun b(title: (Composer, Int) -> Any?, modifier: Modifier?, navigationIcon: ((Composer, Int) -> Any?)?,
        actions: ((RowScope, Composer, Int) -> Any?)?, expandedHeight: Float, windowInsets: WindowInsets?, colors: TopAppBarColors?,
        composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            TopAppBar(
                title = { title(androidx.compose.runtime.currentComposer, 0) },
                modifier = modifier ?: Modifier,
                navigationIcon = { navigationIcon?.invoke(androidx.compose.runtime.currentComposer, 0) },
                actions = { actions?.invoke(this, androidx.compose.runtime.currentComposer, 0) },
                expandedHeight = if (isDefault(defaults, 4)) TopAppBarDefaults.TopAppBarExpandedHeight else Dp(expandedHeight),
                windowInsets = windowInsets ?: TopAppBarDefaults.windowInsets,
                colors = colors ?: TopAppBarDefaults.topAppBarColors(),
            )
        }
}

/** Material's OutlinedTextField for a String value. */
object a8_2 {
    @JvmStatic
    fun b(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean, readOnly: Boolean, textStyle: TextStyle?,
        label: ((Composer, Int) -> Any?)?, placeholder: ((Composer, Int) -> Any?)?, leadingIcon: ((Composer, Int) -> Any?)?,
        trailingIcon: ((Composer, Int) -> Any?)?, prefix: ((Composer, Int) -> Any?)?, suffix: ((Composer, Int) -> Any?)?,
        supportingText: ((Composer, Int) -> Any?)?, isError: Boolean, visualTransformation: VisualTransformation?,
        keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: MutableInteractionSource?, shape: Shape?, colors: TextFieldColors?,
        composer: Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int,
    ) = invokeComposable(composer) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier ?: Modifier,
            enabled = if (isDefault(defaults, 3)) true else enabled,
            readOnly = readOnly,
            textStyle = textStyle ?: LocalTextStyle.current,
            label = slot(label),
            placeholder = slot(placeholder),
            leadingIcon = slot(leadingIcon),
            trailingIcon = slot(trailingIcon),
            prefix = slot(prefix),
            suffix = slot(suffix),
            supportingText = slot(supportingText),
            isError = isError,
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
            keyboardActions = keyboardActions ?: KeyboardActions.Default,
            singleLine = singleLine,
            maxLines = if (isDefault(defaults, 18)) (if (singleLine) 1 else Int.MAX_VALUE) else maxLines,
            minLines = if (isDefault(defaults, 19)) 1 else minLines,
            interactionSource = interactionSource,
            shape = shape ?: OutlinedTextFieldDefaults.shape,
            colors = colors ?: OutlinedTextFieldDefaults.colors(),
        )
    }
}

/** A compiled composable slot as a composable lambda, or null when the slot is empty. */
fun slot(content: ((Composer, Int) -> Any?)?): (@Composable () -> Unit)? =
    content?.let { { it(androidx.compose.runtime.currentComposer, 0) } }
