/*
 * Composable that places a content callback into one of thirty layout branches chosen by an index,
 * mostly tintedSurface or AppBar.iconAction with a fixed role, plus a few animatedSectionContent
 * calls and titled bars built with a2.f0_2.b. Indexes 10 and 12 are built on top of indexes 9 and
 * 11 by constructing a nested ContentLambda, so renumbering either of those pairs changes what the
 * outer branches show.
 */
package app.chat.ui

import app.compose.xc_2
import androidx.compose.runtime.Composable
import app.dao.animatedSectionContent
import app.dao.tintedSurface
import header.HeaderContent
import labels.LabelContent
import menu.MenuContent
import messages.MessageActions
import messages.MessageIcons
import app.chat4.MessageLambdas
import app.chat5.PrefKeys
import theme.ThemeColors
import toolbar.ToolbarContent
import widgets.AppBar

class ContentLambda(
    val content: () -> Unit,
    val index: Int
) {

    @Composable
    operator fun invoke() {
        // Indexes 0 through 28 are matched exactly; any other value, including a negative one,
        // goes to the else branch with the MenuContent action icon.
        when (index) {
            0 -> tintedSurface(content, role = FlagKeysA.buttonLabel)
            1 -> tintedSurface(content, role = FlagKeysB.buttonLabel)
            2 -> tintedSurface(content, role = FlagKeysB.otherButtonLabel)
            3 -> tintedSurface(content, role = FlagKeysC.buttonLabel)
            4 -> tintedSurface(content, role = FlagKeysE.buttonLabel)
            5 -> tintedSurface(content, role = FlagKeysE.otherButtonLabel)
            // Indexes 6 and 8 pass the same role and accent arguments and differ only in the icon
            // lambda.
            6 -> animatedSectionContent(content, role = q1.f_2.a(10), accentColor = a2.n0_2.a(ThemeColors.buttonColor()), icon = ComposableSingletons.lambdaThree)
            7 -> tintedSurface(content, role = ComposableSingletons.lambdaFour)
            8 -> animatedSectionContent(content, role = q1.f_2.a(10), accentColor = a2.n0_2.a(ThemeColors.buttonColor()), icon = ToolbarContent.buttonContent)
            9 -> AppBar.iconAction(content, role = ToolbarContent.navigationIcon)
            // The nested ContentLambda with index 9 turns content into an AppBar.iconAction with
            // the toolbar navigation icon, and that is passed with ToolbarContent.title and a
            // color from ThemeColors.barColor.
            10 -> a2.f0_2.b(ToolbarContent.title, content = { ContentLambda(content, 9)() }, color = xc_2.b(ThemeColors.barColor()))
            11 -> AppBar.iconAction(content, role = HeaderContent.navigationIcon)
            // Same nesting as index 10, reusing index 11 for the header navigation icon and
            // HeaderContent.title.
            12 -> a2.f0_2.b(HeaderContent.title, content = { ContentLambda(content, 11)() }, color = xc_2.b(ThemeColors.barColor()))
            13 -> AppBar.iconAction(content, role = MessageIcons.actionIcon)
            14 -> tintedSurface(content, role = MessageLambdas.slot11)
            15 -> tintedSurface(content, role = MessageLambdas.slot02)
            16 -> tintedSurface(content, role = MessageLambdas.slot22)
            17 -> tintedSurface(content, role = MessageLambdas.slot06)
            18 -> tintedSurface(content, role = MessageLambdas.slot15)
            19 -> tintedSurface(content, role = MessageLambdas.slot18)
            20 -> tintedSurface(content, role = MessageLambdas.slot20)
            21 -> tintedSurface(content, role = MessageLambdas.slot13)
            // Unlike indexes 6 and 8, this call gives no role, only the accent color and the icon.
            22 -> animatedSectionContent(content, accentColor = a2.n0_2.a(ThemeColors.buttonColor()), icon = MessageActions.buttonContent)
            23 -> AppBar.iconAction(content, role = MessageActions.actionIcon)
            24 -> tintedSurface(content, role = PrefKeys.prefKey29)
            25 -> tintedSurface(content, role = PrefKeys.prefKey26)
            26 -> tintedSurface(content, role = PrefKeys.prefKey16)
            27 -> tintedSurface(content, role = PrefKeys.prefKey36)
            28 -> tintedSurface(content, role = LabelContent.buttonLabel)
            else -> AppBar.iconAction(content, role = MenuContent.actionIcon)
        }
    }
}
