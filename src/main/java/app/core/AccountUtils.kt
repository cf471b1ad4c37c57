package app.core

import account.AccountInfo
import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * The profiles (accounts) of this install: their list and the active one, kept in one
 * preferences file. The profile "legacy" uses the stores without an id suffix (nora.db,
 * rf_secure_prefs...); every other profile appends its id to each store's name.
 */
object AccountUtils {
    private const val PREFS_NAME = "nora_profiles"
    private const val KEY_PROFILES = "profiles"
    private const val KEY_ACTIVE = "active_id"
    const val LEGACY_ID = "legacy"

    @JvmStatic
    fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun preferences(ctx: Context): SharedPreferences = prefs(ctx)

    @JvmStatic
    fun getPrefs(ctx: Context): SharedPreferences = prefs(ctx)

    /** The active profile's id, or null before [initAccounts] has run. */
    @JvmStatic
    fun currentAccountId(ctx: Context): String? = prefs(ctx).getString(KEY_ACTIVE, null)

    @JvmStatic
    fun getCurrentAccountId(ctx: Context): String? = currentAccountId(ctx)

    @JvmStatic
    fun getAccountId(ctx: Context): String? = currentAccountId(ctx)

    @JvmStatic
    fun getAccountKey(ctx: Context): String? = currentAccountId(ctx)

    @JvmStatic
    fun getActiveProfile(ctx: Context): String? = currentAccountId(ctx)

    @JvmStatic
    fun activeProfileId(ctx: Context): String? = currentAccountId(ctx)

    @JvmStatic
    fun getCurrentUsername(ctx: Context): String? = currentAccountId(ctx)

    /** The stored profiles in the order they were created; an unreadable list reads as empty. */
    @JvmStatic
    fun accounts(ctx: Context): List<AccountInfo> {
        val raw = prefs(ctx).getString(KEY_PROFILES, null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            List(array.length()) { i ->
                val o = array.getJSONObject(i)
                AccountInfo(o.getString("id"), o.optString("name", o.getString("id")),
                    if (o.isNull("address")) null else o.optString("address"))
            }
        }.getOrDefault(emptyList())
    }

    @JvmStatic
    fun listAccounts(ctx: Context): List<AccountInfo> = accounts(ctx)

    @JvmStatic
    fun loadProfiles(ctx: Context): List<AccountInfo> = accounts(ctx)

    @JvmStatic
    fun getStoredAccounts(ctx: Context): List<AccountInfo> = accounts(ctx)

    @JvmStatic
    fun serializeAccounts(accounts: List<AccountInfo>): String {
        val array = JSONArray()
        for (a in accounts) {
            array.put(JSONObject().put("id", a.id).put("name", a.name).put("address", a.address ?: JSONObject.NULL))
        }
        return array.toString()
    }

    @JvmStatic
    fun encodeProfiles(accounts: List<AccountInfo>): String = serializeAccounts(accounts)

    /**
     * Makes sure a profile is active: an install with no profile list gets the "legacy" profile,
     * which owns the data written before profiles existed; an active id that names no profile
     * falls back to the first one.
     */
    @JvmStatic
    fun initAccounts(ctx: Context) {
        var list = accounts(ctx)
        val edit = prefs(ctx).edit()
        if (list.isEmpty()) {
            list = listOf(AccountInfo(LEGACY_ID, "Account 1"))
            edit.putString(KEY_PROFILES, serializeAccounts(list))
        }
        val active = currentAccountId(ctx)
        if (active == null || list.none { it.id == active }) {
            edit.putString(KEY_ACTIVE, list.first().id)
        }
        edit.commit()
    }

    /** Adds a profile named [name] with a new id ("a1", "a2"...); null when it can't be stored. */
    @JvmStatic
    fun createAccount(ctx: Context, name: String): AccountInfo? {
        val list = accounts(ctx)
        val used = list.map { it.id }.toSet()
        val id = generateSequence(1) { it + 1 }.map { "a$it" }.first { it !in used }
        val created = AccountInfo(id, name)
        val saved = prefs(ctx).edit().putString(KEY_PROFILES, serializeAccounts(list + created)).commit()
        return if (saved) created else null
    }

    /** The database file of the active profile: nora.db for "legacy", nora_<id>.db otherwise. */
    @JvmStatic
    fun getDbName(ctx: Context): String {
        val id = currentAccountId(ctx) ?: LEGACY_ID
        return if (id == LEGACY_ID) "nora.db" else "nora_$id.db"
    }
}
