/*
 * Checks the precedence in deliveryStatusOf on four inputs, then renders two icons and finds them
 * by content description. The plain Application config starts no app or node.
 */
package app.core

import android.app.Application
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Receipts on an outgoing message: a failure beats a read receipt, which beats delivery; the icon says which. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeliveryStatusIconTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theStrongestReceiptDecidesTheIcon() {
        // The failure flag wins even with a read time of 5 and the delivered flag set.
        assertEquals(DeliveryStatus.FAILED, deliveryStatusOf(true, 5L, true))
        // A read time alone gives READ, even with the delivered flag false.
        assertEquals(DeliveryStatus.READ, deliveryStatusOf(false, 5L, false))
        assertEquals(DeliveryStatus.DELIVERED, deliveryStatusOf(true, null, false))
        assertEquals(DeliveryStatus.PENDING, deliveryStatusOf(false, null, false))
        compose.setContent {
            Row {
                DeliveryStatusIcon(deliveryStatusOf(false, 5L, false))
                // The failed flag alone gives the "Not sent" icon.
                DeliveryStatusIcon(deliveryStatusOf(false, null, true))
            }
        }
        compose.onNodeWithContentDescription("Read").assertExists()
        compose.onNodeWithContentDescription("Not sent").assertExists()
    }
}
