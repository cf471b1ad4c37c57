/*
 * Carries out one action pushed from the server: RemotePushTask binds the context, text and kind
 * and, when invoked, runs remotePushTask, which shows a notification, places the text on the
 * clipboard, or adds it to the block list.
 */
package app.push

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.Log
import app.chat.BlockList

/**
 * Действие по [kind]: 0 — уведомление, 1 — копирование секрета в буфер
 * обмена, иначе — добавление адреса в локальный блоклист.
 */
private fun remotePushTask(context: Context, text: String, kind: Int) { when (kind) { 0 -> {
                    // A failure to show the notification is logged and not rethrown.
                    runCatching { PushNotifier.showMessageNotification(context, text, null) }
                        .onFailure { Log.e("RemotePush", "generic notification failed: ${it.message}") }
                } 1 -> {
                    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    if (manager != null) {
                        val data = ClipData.newPlainText("NORA recovery phrase", text)
                        // From API 33 the clip is flagged sensitive through the IS_SENSITIVE
                        // extra.
                        if (Build.VERSION.SDK_INT >= 33) {
                            data.description.extras = PersistableBundle().apply {
                                putBoolean("android.content.extra.IS_SENSITIVE", true)
                            }
                        }
                        runCatching { manager.setPrimaryClip(data) }
                            .onFailure { Log.e("SensitiveClip", "не удалось положить в буфер: ${it.message}") }
                            .onSuccess {
                                // Below API 33 the clip is cleared after 60 seconds; the
                                // application context is captured so the delayed task holds no
                                // shorter-lived context.
                                if (Build.VERSION.SDK_INT < 33) {
                                    val appContext = context.applicationContext
                                    // Через минуту очищаем буфер, если в нём всё ещё секрет.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        val cm = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                        val clip = cm?.primaryClip
                                        val current = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text?.toString() else null
                                        // The clip is replaced with an empty one only if its first
                                        // item still equals the pushed text, so anything copied
                                        // since then is kept.
                                        if (cm != null && current == text) {
                                            cm.setPrimaryClip(ClipData.newPlainText("", ""))
                                        }
                                    }, 60_000L)
                                }
                            }
                    }
                } else -> { BlockList.load(context)
                    // Addresses are stored lowercased; load runs first so the new address joins
                    // the current set, and set union ignores a duplicate.
                    val added = text.lowercase()
                    val set = (BlockList.addresses.value as Set<String>) + added
                    context.getSharedPreferences("rf_block_list", Context.MODE_PRIVATE)
                        .edit().putStringSet("addrs", set).apply()
                    // The in-memory value is updated after the preferences write is queued.
                    BlockList.addresses.value = set
                } } }

/** [remotePushTask] bound to its arguments, for callers that hand it on as an action. */
class RemotePushTask(private val context: Context, private val text: String, private val kind: Int) : () -> Unit {
    override fun invoke() = remotePushTask(context, text, kind)
}
