package app.chat

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.AccountUtils
import com.bratenor.messenger.network.ApiClient

/**
 * Помощник для чтения настроек приватности пользователя.
 * Настройки Last Seen, скрытие статуса печатания и прочее.
 */
object PrivacyPrefs {
    private const val PREFS_NAME = "privacy_preferences"
    
    @Volatile private var cachedEntry: Pair<String, SharedPreferences>? = null
    
    /** Файл настроек свой для каждого аккаунта; для «legacy» — без суффикса. */
    fun getPrefs(context: Context): SharedPreferences {
        val account = AccountUtils.currentAccountId(context) ?: "legacy"
        val actualPrefsName = if (account == "legacy") PREFS_NAME else "${PREFS_NAME}_$account"
        val current = cachedEntry
        // Fast path without locking. The cached instance is reused only while the account's file
        // name is unchanged, so switching accounts misses here and opens that account's file.
        if (current != null && actualPrefsName == current.first) return current.second
        
        synchronized(this) {
            val synchronizedCurrent = cachedEntry
            // Re-checked under the lock because another thread may have opened the file between
            // the first check and entering synchronized.
            if (synchronizedCurrent != null && actualPrefsName == synchronizedCurrent.first) return synchronizedCurrent.second
            // The application context is used so the cached instance never holds an Activity.
            val newPrefs = context.applicationContext.getSharedPreferences(actualPrefsName, Context.MODE_PRIVATE)
            cachedEntry = actualPrefsName to newPrefs
            return newPrefs
        }
    }

    /**
     * Считывает текущие настройки приватности из локального хранилища.
     */
    fun getPrivacySettings(ctx: Context): ChatPrivacyFlags {
        val prefs = getPrefs(ctx)
        return ChatPrivacyFlags(
            prefs.getBoolean("hide_last_seen", false),
            prefs.getBoolean("hide_read_receipts", false),
            prefs.getBoolean("hide_typing", false),
            prefs.getBoolean("wallet_notify_off", false),
            prefs.getLong("paid_msg_units", 0L)
        )
    }

    /** Подтягивает `paidMsgUnits` с сервера; при ошибке ничего не меняет. */
    suspend fun syncPaidMsgUnits(ctx: Context) {
        // A thrown call or a null result returns before writing, so the stored value stays (0 if
        // never synced).
        val resp = runCatching { ApiClient.get(ctx).getPrivacyPrefs() }.getOrNull() ?: return
        getPrefs(ctx).edit { putLong("paid_msg_units", resp.paidMsgUnits) }
    }
}
