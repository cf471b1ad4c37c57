/*
 * Checks AccountUtils's profile registry, kept in its SharedPreferences under a plain Application:
 * the first start, creating profiles, an active id that names no profile, and the stored profile
 * list. Each test clears those prefs, calls initAccounts, and reads back currentAccountId,
 * accounts and getDbName. Where the API does not switch profiles or change addresses, the tests
 * write "active_id" or "profiles" into the prefs directly to set that state.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile registry: the legacy profile owns the unsuffixed stores, new profiles get their own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountUtilsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun clear() {
        // commit writes synchronously, so the prefs are empty before the test body reads them.
        AccountUtils.prefs(context).edit().clear().commit()
    }

    @Test
    fun firstStartMakesTheLegacyProfileActiveWithTheOldDatabase() {
        assertNull(AccountUtils.currentAccountId(context))
        AccountUtils.initAccounts(context)
        assertEquals("legacy", AccountUtils.currentAccountId(context))
        assertEquals(listOf("legacy"), AccountUtils.accounts(context).map { it.id })
        // The legacy profile keeps the unsuffixed database name.
        assertEquals("nora.db", AccountUtils.getDbName(context))
    }

    @Test
    fun aNewProfileGetsAFreshIdAndItsOwnDatabaseOnceActive() {
        AccountUtils.initAccounts(context)
        val first = AccountUtils.createAccount(context, "Account 2")!!
        val second = AccountUtils.createAccount(context, "Account 3")!!
        assertNotEquals(first.id, second.id)
        assertEquals(listOf("legacy", first.id, second.id), AccountUtils.accounts(context).map { it.id })
        // Creating does not switch; the active profile stays until it is stored.
        assertEquals("legacy", AccountUtils.currentAccountId(context))
        AccountUtils.prefs(context).edit().putString("active_id", first.id).commit()
        // With a created profile stored as active, the database name takes that profile's id:
        // nora_<id>.db.
        assertEquals("nora_${first.id}.db", AccountUtils.getDbName(context))
    }

    @Test
    fun anActiveIdThatNamesNoProfileFallsBackToTheFirst() {
        AccountUtils.initAccounts(context)
        AccountUtils.prefs(context).edit().putString("active_id", "gone").commit()
        // The second initAccounts sees that "gone" matches no stored profile and makes the first
        // one in the list, legacy, active again.
        AccountUtils.initAccounts(context)
        assertEquals("legacy", AccountUtils.currentAccountId(context))
    }

    @Test
    fun profilesKeepTheirAddressThroughTheStoredList() {
        AccountUtils.initAccounts(context)
        val updated = AccountUtils.accounts(context).map { it.copy(address = "0xabc") }
        // The list goes out through serializeAccounts and comes back through accounts(), so the
        // changed address must survive that round trip.
        AccountUtils.prefs(context).edit().putString("profiles", AccountUtils.serializeAccounts(updated)).commit()
        assertEquals("0xabc", AccountUtils.accounts(context).single().address)
    }
}
