/*
 * Composable that shows a hint line, an 8 dp gap and a horizontal lazy row of toggleable items
 * built by ItemsListLambda. Every kind draws the same layout; the kind only picks which
 * ItemsListLambda kind is passed in.
 */
package app.chat4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.secondaryTextColor

/** Hint text above a row of selectable items. */
class ItemsContent(
    private val items: List<String>,
    private val state: SnapshotStateList<Boolean>,
    private val kind: Int
) {
    /**
     * Both branches call Content, so invoke behaves the same for any kind; the actual switch
     * happens inside Content.
     */
    @Composable
    operator fun invoke() = when (kind) {
        0 -> Content()
        else -> Content()
    }

    @Composable
    fun Content() {

        when (kind) {

            0 -> {

                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                ) {
                    Text("Tap to toggle. Up to 5.", color = secondaryTextColor(), fontSize = 12.sp)
                    Spacer(Modifier.height(8.dp))

                    // The state list is shared with the lambda, so toggles write straight into the
                    // caller's SnapshotStateList and recompose the row.
                    LazyRow (
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = ItemsListLambda(items, state, 0)
                    )
                }

            }

            else -> {

                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                ) {
                    Text("Tap to toggle. Up to 5.", color = secondaryTextColor(), fontSize = 12.sp)
                    Spacer(Modifier.height(8.dp))

                    // Any kind other than 0 builds the list with kind 2, which ItemsListLambda
                    // handles in its else branch.
                    LazyRow (
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = ItemsListLambda(items, state, 2)
                    )
                }

            }

        }
    }
}
