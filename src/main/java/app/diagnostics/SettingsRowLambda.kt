/*
 * Wraps a re-entry into CommonUtils.SettingsScreen as a no-argument lambda and keeps its fourteen
 * lambda arguments as fields.
 */
package app.diagnostics

import app.util3.CommonUtils

/** Calls [CommonUtils.SettingsScreen] again with the fourteen captured lambdas. */
class SettingsRowLambda(
    val icon: Function0<Unit>,
    val title: Function0<Unit>,
    val subtitle: Function0<Unit>,
    val trailing: Function0<Unit>,
    val onClick: Function0<Unit>,
    val enabled: Function0<Unit>,
    val colors: Function0<Unit>,
    val shape: Function0<Unit>,
    val modifier: Function0<Unit>,
    val interaction: Function0<Unit>,
    val tint: Function0<Unit>,
    val text: Function0<Unit>,
    val extra: Function0<Unit>,
    val action: Function0<Unit>,
) : Function0<Unit> {
    /**
     * The arguments go in by position, in constructor order. They all share one type, so a swap
     * would still compile; keep this order matched to the parameters of SettingsScreen.
     */
    override fun invoke() = CommonUtils.SettingsScreen(
        icon, title, subtitle, trailing, onClick, enabled, colors,
        shape, modifier, interaction, tint, text, extra, action
    )
}
