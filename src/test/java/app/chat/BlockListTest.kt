/*
 * Checks that BlockList matches addresses whatever their case. The test seeds its
 * SharedPreferences store with a mixed-case address, then asks about a lowercase, an uppercase and
 * a different address.
 */
package app.chat

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockListTest {
    @Test
    fun blockedAddressMatchesWhateverItsCase() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // commit() writes synchronously, so the stored set is in place before BlockList reads it.
        context.getSharedPreferences("rf_block_list", Context.MODE_PRIVATE).edit()
            .putStringSet("addrs", setOf("0xAbCdEf0000000000000000000000000000000001")).commit()
        // Resets the flag so that the next call reads the seeded set rather than one held from
        // before.
        BlockList.loaded = false

        assertTrue(BlockList.isBlocked(context, "0xabcdef0000000000000000000000000000000001"))
        // Even the prefix in capitals, 0X, matches.
        assertTrue(BlockList.isBlocked(context, "0XABCDEF0000000000000000000000000000000001"))
        assertFalse(BlockList.isBlocked(context, "0xabcdef0000000000000000000000000000000002"))
    }
}
