/*
 * Draws the top-bar button: a Material 3 button with accent color and 10-percent rounded corners,
 * whose label comes from TopBarButtonLabel and whose click goes to onClick.
 */
package app.chat.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import app.theme.accentColor

@Composable
fun TopBarContent(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(10),
        colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
        content = TopBarButtonLabel,
    )
}
