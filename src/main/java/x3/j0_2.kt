/*
 * Builds a Compose TextStyle from raw Long and Int values. Each of color, fontSize, letterSpacing,
 * textAlign and lineHeight is checked with isDefault against the mask at its own index (0, 1, 7,
 * 15, 17). When that check is true, the value is Unspecified; otherwise it is rebuilt from its
 * packed form. fontWeight is passed through as given, null included.
 */
@file:Suppress("ClassName", "FunctionName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.compose.isDefault

/** TextStyle(color, fontSize, fontWeight, letterSpacing, textAlign, lineHeight); a set bit of [defaults] leaves that argument out. */
fun j0_2(color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, textAlign: Int, lineHeight: Long, defaults: Int) =
    TextStyle(
        color = if (isDefault(defaults, 0)) Color.Unspecified else Color(color.toULong()),
        fontSize = if (isDefault(defaults, 1)) TextUnit.Unspecified else TextUnit(fontSize),
        fontWeight = fontWeight,
        letterSpacing = if (isDefault(defaults, 7)) TextUnit.Unspecified else TextUnit(letterSpacing),
        textAlign = if (isDefault(defaults, 15)) TextAlign.Unspecified else TextAlign(textAlign),
        lineHeight = if (isDefault(defaults, 17)) TextUnit.Unspecified else TextUnit(lineHeight),
    )

/**
 * Lets callers name TextStyle as j0_2, the same name as the builder function above.
 */
typealias j0_2 = TextStyle
