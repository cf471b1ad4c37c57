/*
 * Composable lambda that renders MessageActions for the timestamp it was built with.
 */
package app.chat4

import androidx.compose.runtime.Composable

internal class LongArgComposable(private val timestamp: Long, private val flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MessageActions.Render(timestamp)
    }
}
