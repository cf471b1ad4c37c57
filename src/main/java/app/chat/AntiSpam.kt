package app.chat

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import app.core.AccountUtils
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Клиентская сторона анти-спама: локальные наборы адресов (принятые, отклонённые) и проверка,
 * можно ли писать адресу.
 */
object AntiSpam {

    private val versionFlow = MutableStateFlow(0)
    val version: MutableStateFlow<Int> get() = versionFlow

    /** Счётчик изменений локальных наборов — для UI, чтобы перечитывать флаги. */
    val changeVersion: StateFlow<Int> = versionFlow

    /** Прочитать локальный набор строк по ключу; при ошибке — пустой набор. */
    fun readStringSet(context: Context, key: String): Set<String> {
        return try {
            // The copy keeps callers away from the set instance SharedPreferences returns. A null
            // result also falls back to an empty set.
            prefs(context).getStringSet(key, emptySet())?.toSet() ?: emptySet()
        } catch (e: Throwable) {
            emptySet()
        }
    }

    @Synchronized
    private fun saveSet(context: Context, set: LinkedHashSet<String>, key: String) {
        prefs(context).edit { putStringSet(key, set) }
        // The androidx edit block applies in memory at once, so a reader woken by this bump sees
        // the new set.
        versionFlow.value = versionFlow.value + 1
    }

    /** Разрешена ли исходящая переписка с этим адресом (без сети). При ошибке доступа к БД — разрешена. */
    suspend fun checkAllowed(context: Context, addr: String): Boolean {
        // Blocking is checked before the seeded flag, so a blocked address is refused even while
        // the gate is otherwise off.
        if (BlockList.isBlocked(context, addr)) return false
        // Пока набор не засеян — гейт не действует.
        if (!isSeeded(context)) return true
        // Себе — всегда можно.
        if (Identity.getEthAddress(context)?.equals(addr, ignoreCase = true) == true) return true
        // Уже помечен accepted.
        if (addr.lowercase() in readStringSet(context, "accepted")) return true
        // Остальное — по локальной БД: контакт с подтверждённым ключом или ником, своя переписка, общая группа.
        return runCatching {
            withContext(Dispatchers.IO) {
                val db = AppDatabase.getInstance(context)
                val kept = db.userDao().findUserById(addr)
                // This is the same rule as the contact filter in RecipientCollector: a
                // user-verified key or a non-blank nickname.
                if (kept?.keyVerifiedByUser == true || kept?.localNickname?.isNotBlank() == true) return@withContext true
                if (db.messageDao().hasOutgoingMessages(addr)) return@withContext true // писали когда-то сами
                // Общая группа, не ожидающая принятия.
                db.groupDao().existsGroupSharedWith(addr)
            }
        }.getOrElse { e ->
            Log.w("Consent", "проверка «разрешён» не удалась: ${e.message}")
            true
        }
    }

    /** Блокирующая обёртка [checkAllowed] для синхронного кода. При ошибке — разрешаем. */
    fun isAllowedBlocking(context: Context, addr: String): Boolean = try {
        // runBlocking holds the calling thread until the database lookups finish. Any exception
        // yields true, matching checkAllowed.
        runBlocking { checkAllowed(context, addr) }
    } catch (e: Throwable) { true }

    /** Время из записи «addr:время» набора «dismissed» для адреса, иначе 0. */
    fun getDismissedAt(ctx: Context, addr: String): Long =
        (readStringSet(ctx, "dismissed").firstOrNull { it.startsWith("${addr.lowercase()}:") })
            ?.substringAfterLast(':')?.toLongOrNull() ?: 0L

    /** Отклонена ли группа. */
    fun isGroupDeclined(ctx: Context, groupId: String?): Boolean =
        groupId in readStringSet(ctx, "declined_groups")

    /** Засеян ли набор; при ошибке чтения — нет. */
    fun isSeeded(ctx: Context): Boolean = try {
        prefs(ctx).getBoolean("seeded", false)
    } catch (e: Throwable) { false }

    /** Код ошибки от сервера → локализованная строка (или null, оставить стандартный отказ). */
    fun errorMessageFor(ctx: Context, err: String?): String? = when (err) {
        "NOT_ACCEPTED" -> ctx.getString(R.string.antispam_err_not_accepted)
        "RESTRICTED" -> ctx.getString(R.string.antispam_err_restricted)
        "RATE_LIMITED" -> ctx.getString(R.string.antispam_err_rate_limited)
        "NEW_CHATS_LIMIT" -> ctx.getString(R.string.antispam_err_new_chats_limit)
        "TIMESTAMP_SKEW" -> ctx.getString(R.string.send_err_clock_skew)
        else -> null
    }

    /** Пометить адрес как принятый. */
    fun markAccepted(ctx: Context, addr: String) {
        if (!AddressUtils.isAddress(addr)) return
        val set = readStringSet(ctx, "accepted")
        // Stored lowercased because checkAllowed looks up addr.lowercase() in this set.
        val lower = addr.lowercase()
        // Returns without saving when already present, so changeVersion moves only on a real
        // change.
        if (lower in set) return
        AntiSpam.saveSet(ctx, LinkedHashSet(set + lower), "accepted")
    }

    /** Отклонить запрос: запись «addr:время» в наборе «dismissed» (её читает [getDismissedAt]), прежняя запись адреса заменяется. */
    fun markDismissed(ctx: Context, addr: String) {
        val lower = addr.lowercase()
        val kept = readStringSet(ctx, "dismissed").filterNot { it.startsWith("$lower:") }
        saveSet(ctx, LinkedHashSet(kept + "$lower:${System.currentTimeMillis()}"), "dismissed")
    }

    /** Файл настроек свой для каждого аккаунта; для «legacy» — без суффикса. */
    fun prefs(context: Context): SharedPreferences {
        val account = AccountUtils.currentAccountId(context) ?: "legacy"
        // The file is looked up on every call, so it always follows the account that is current at
        // that moment.
        return context.getSharedPreferences(
            if (account == "legacy") "antispam" else "antispam_$account", Context.MODE_PRIVATE
        )
    }
}
