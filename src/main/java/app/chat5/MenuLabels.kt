package app.chat5

import androidx.compose.runtime.Composable

/**
 * The menu form of [ModelPickerContent]: its five items' texts and leading icons. Nothing in the
 * code names their words or icons (no caller builds the menu form), so the slots stay empty.
 */
object MenuLabels {
    val firstText: @Composable () -> Unit = {}
    val secondText: @Composable () -> Unit = {}
    val thirdText: @Composable () -> Unit = {}
    val fourthText: @Composable () -> Unit = {}
    val fifthText: @Composable () -> Unit = {}
    val firstIcon: (@Composable () -> Unit)? = null
    val secondIcon: (@Composable () -> Unit)? = null
    val thirdIcon: (@Composable () -> Unit)? = null
    val fourthIcon: (@Composable () -> Unit)? = null
    val fifthIcon: (@Composable () -> Unit)? = null
}
