package app.chat

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import app.core.AccountUtils
import app.chat.data.MessageDao
import app.notify.BadgeUpdater
import app.wallet.SecureKeyHelper
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.push.BurnReaperReceiver

object BurnReaper {
    @JvmField val instance: BurnReaper = this

    /** The AI settings of the current account, as the message menu reads them (its auto-translate switch). */
    fun instance(context: Context): Settings = loadConfig(context)

    // ── Configuration ─────────────────────────────────────────────────────────

    fun loadConfig(context: Context): Settings {
        val p = getPrefs(context)
        return AiConfig(
            imageAnalysis           = p.getBoolean("image_analysis", false),
            messageAnalysis         = p.getBoolean("message_analysis", true),
            greetingsEnabled        = p.getBoolean("auto_reply_greetings", false),
            voiceEnabled            = p.getBoolean("read_aloud", false),
            translationEnabled      = p.getBoolean("translate_enabled", true),
            provider                = parseProvider(p.getString("provider", null)),
            imageProvider           = parseProvider(p.getString("image_provider", null)),
            routeThroughNora        = p.getBoolean("route_through_nora", true),
            userBrief               = p.getString("user_brief", "") ?: "",
            hasOpenAiKey            = !getOpenAiKey(context).isNullOrBlank(),
            hasGeminiKey            = !getGeminiKey(context).isNullOrBlank(),
            selectedLiteRtModelId   = p.getString("litert_model_id", "") ?: "",
            selectedLiteRtImageModelId = p.getString("litert_image_model_id", "") ?: "",
            selectedLiteRtCustomPath      = p.getString("litert_custom_path", "") ?: "",
            selectedLiteRtImageCustomPath = p.getString("litert_custom_image_path", "") ?: "",
            whisperVariant          = p.getString("whisper_variant", "tiny") ?: "tiny",
            whisperCustomPath       = p.getString("whisper_custom_path", "") ?: "",
        )
    }

    /** Deletes expired self-destruct messages, then points the alarm at the soonest
     *  outstanding timer, or cancels it when nothing is armed. */
    suspend fun reapExpiredMessages(context: Context) {
        val dao = AppDatabase.getDatabase(context).messageDao()
        val deleted = runCatching {
            // A failed delete counts as zero, so the badge is left alone but the alarm is still
            // rescheduled.
            dao.deleteExpiredBurnMessages(System.currentTimeMillis())
        }.getOrDefault(0)
        if (deleted > 0) {
            runCatching { BadgeUpdater.update(context) }
            Log.i("BurnReaper", "reaped $deleted expired self-destruct message(s)")
        }
        // Always runs, so the alarm moves to the next pending timer even when nothing was deleted.
        rescheduleAlarm(context)
    }

    /**
     * Points the [BurnReaperReceiver] AlarmManager slot at the soonest
     * outstanding `burnTriggerAt`, or cancels the alarm when no timers are
     * armed. Idempotent.
     */
    suspend fun rescheduleAlarm(context: Context) {
        val dao = AppDatabase.getDatabase(context).messageDao()
        val next = runCatching {
            dao.nextBurnTriggerAt(System.currentTimeMillis())
        }.getOrNull()
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (next == null) {
            if (am != null) {
                // Request code 8402 and the same receiver intent must match the scheduling branch,
                // or cancel() would miss the armed alarm.
                val pi = PendingIntent.getBroadcast(
                    context,
                    8402,
                    Intent(context, BurnReaperReceiver::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                am.cancel(pi)
            }
        } else if (am != null) {
            val pi = PendingIntent.getBroadcast(
                context,
                8402,
                Intent(context, BurnReaperReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            try {
                // Without exact-alarm permission on S and later, an inexact alarm may fire late.
                // Expired rows are then deleted on that later pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                    am.set(AlarmManager.RTC_WAKEUP, next, pi)
                } else {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi)
                }
            } catch (_: SecurityException) {
                // Scheduling an exact alarm can still throw SecurityException, for example when
                // the permission is revoked, so this falls back to an inexact alarm.
                am.set(AlarmManager.RTC_WAKEUP, next, pi)
            }
        }
    }

    // ── Inline burn / view-once / no-forward prefixes ─────────────────────────

    private const val BURN_PREFIX         = "rf-burn-v1:"
    private const val VIEWONCE_PREFIX     = "rf-viewonce-v1:"
    private const val NOFORWARD_PREFIX    = "rf-noforward-v1:"
    /**
     * 7 * 24 * 3600 = 604800 seconds; inline timers outside 1..604800 are not accepted.
     */
    private const val MAX_BURN_SECONDS = 7 * 24 * 3600   // 1 week cap

    /**
     * One pass over incoming messages that still carry inline `rf-burn-v1:` /
     * `rf-viewonce-v1:` / `rf-noforward-v1:` text: move it into the structured
     * fields and strip the prefixes from the plaintext. Rows whose timer has
     * already run out are deleted instead. Idempotent — re-running over an
     * already-migrated row is a no-op because the prefixes are gone.
     *
     * @return the number of rows migrated or deleted.
     */
    suspend fun processBurnMessages(dao: MessageDao, now: Long): Int {
        val candidates = dao.findIncomingLegacyPrefixed()
        var count = 0
        candidates.forEach { msg ->
            val text = msg.plaintext ?: return@forEach
            var body = text
            var burn: Int? = null
            // Prefixes are recognised only in this order: no-forward, then view-once, then burn. A
            // prefix appearing out of that order stays in the body.
            val noForwardPrefixed = body.startsWith(NOFORWARD_PREFIX)
            if (noForwardPrefixed) {
                body = body.removePrefix(NOFORWARD_PREFIX)
            }
            val viewOncePrefixed = body.startsWith(VIEWONCE_PREFIX)
            if (viewOncePrefixed) {
                body = body.removePrefix(VIEWONCE_PREFIX)
            }
            if (body.startsWith(BURN_PREFIX)) {
                val rest = body.removePrefix(BURN_PREFIX)
                val colon = rest.indexOf(':')
                // colon > 0 rejects an empty seconds field such as "rf-burn-v1::hi". On any parse
                // failure the burn prefix is left in the body untouched.
                if (colon > 0) {
                    // toIntOrNull yields null for non-digits and for values past Int range, so
                    // oversized numbers fall through instead of throwing.
                    val parsed = rest.substring(0, colon).toIntOrNull()
                    if (parsed != null && parsed in 1..MAX_BURN_SECONDS) {
                        burn = parsed
                        body = rest.substring(colon + 1)
                    }
                }
            }
            // Equal text means no prefix was stripped, so the row is neither counted nor written.
            if (body == text) return@forEach // no change → nothing to migrate
            // Don't resurrect an already-expired timer.
            val trigger = burn?.let { msg.timestamp + it * 1000L }
            // Example: timestamp 1_000_000 and burn 30 give a trigger of 1_030_000. If now is at
            // or past that, the row is deleted rather than re-armed.
            if (trigger != null && trigger <= now) {
                dao.deleteMessage(msg.id)
            } else {
                // An existing burnTriggerAt always wins over the inline timer, and existing
                // viewOnce/noForward flags are never cleared.
                val migrated = msg.copy(
                    plaintext = body,
                    burnAfterSec = burn ?: msg.burnAfterSec,
                    // View-once rows stay unarmed; otherwise arm from the inline timer.
                    burnTriggerAt = msg.burnTriggerAt
                        ?: if (viewOncePrefixed) null else trigger,
                    viewOnce = msg.viewOnce || viewOncePrefixed,
                    noForward = msg.noForward || noForwardPrefixed,
                )
                dao.updateMessage(migrated)
            }
            count++
        }
        return count
    }

    private fun parseProvider(raw: String?): AiProvider = when (raw) {
        // A missing value and "LOCAL" both map to AICORE. Unknown names also fall back to it
        // instead of throwing.
        null, "LOCAL" -> AiProvider.AICORE
        else          -> runCatching { AiProvider.valueOf(raw) }.getOrDefault(AiProvider.AICORE)
    }

    /** Returns Gemini API key or null. */
    @JvmStatic fun getGeminiKey(ctx: Context): String? =
        runCatching {
            SecureKeyHelper.openEncryptedPrefsRecovering(ctx.applicationContext, scopedName(ctx, "rf_ai_secrets"))
                .getString("gemini_key", null)
        }.getOrNull()

    /** Returns OpenAI API key or null. */
    @JvmStatic fun getOpenAiKey(ctx: Context): String? =
        runCatching {
            SecureKeyHelper.openEncryptedPrefsRecovering(ctx.applicationContext, scopedName(ctx, "rf_ai_secrets"))
                .getString("openai_key", null)
        }.getOrNull()

    // ── Prefs helpers ─────────────────────────────────────────────────────────

    // Cached by the scoped name: the cache rebuilds when the active account
    // (hence the scoped prefs name) changes, so accounts never share storage.
    @Volatile private var cachedEntry: Pair<String, SharedPreferences>? = null
    fun getPrefs(context: Context): SharedPreferences {
        val scoped = scopedName(context, "rf_ai_prefs")
        // Lock-free fast path. The check is repeated under the lock so two threads switching
        // accounts don't each build and publish a different instance.
        cachedEntry?.let { if (scoped == it.first) return it.second }
        synchronized(this) {
            cachedEntry?.let { if (scoped == it.first) return it.second }
            val fresh = context.applicationContext.getSharedPreferences(scoped, Context.MODE_PRIVATE)
            cachedEntry = scoped to fresh
            return fresh
        }
    }

    // Suffixes the base name with the current account id, except for the legacy account.
    fun scopedName(context: Context, base: String): String =
        AccountUtils.currentAccountId(context)
            ?.takeIf { it != "legacy" }
            ?.let { "${base}_$it" }
            ?: base
}

/** [BurnReaper.loadConfig]'s names for the fields of [Settings]. */
private fun AiConfig(
    imageAnalysis: Boolean, messageAnalysis: Boolean, greetingsEnabled: Boolean, voiceEnabled: Boolean,
    translationEnabled: Boolean, provider: AiProvider, imageProvider: AiProvider, routeThroughNora: Boolean,
    userBrief: String, hasOpenAiKey: Boolean, hasGeminiKey: Boolean, selectedLiteRtModelId: String,
    selectedLiteRtImageModelId: String, selectedLiteRtCustomPath: String, selectedLiteRtImageCustomPath: String,
    whisperVariant: String, whisperCustomPath: String,
) = Settings(
    imageAnalysis, messageAnalysis, voiceEnabled, greetingsEnabled, translationEnabled, provider, imageProvider,
    routeThroughNora, userBrief, hasOpenAiKey, hasGeminiKey, selectedLiteRtModelId, selectedLiteRtImageModelId,
    selectedLiteRtCustomPath, selectedLiteRtImageCustomPath, whisperVariant, whisperCustomPath,
)
