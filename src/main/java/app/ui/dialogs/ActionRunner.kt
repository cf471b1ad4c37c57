/*
 * Runs one of twelve numbered dialog actions, or a default one, chosen by kind; the values each
 * action needs sit in five untyped fields and are cast back when it runs. The secondary
 * constructors only reorder their arguments into those fields, so a caller's argument order must
 * match how the chosen kind reads first through fifth. Each invoke calls perform once and keeps
 * nothing between calls, so invoking again repeats every side effect. Several actions change
 * dialog state first and then pass their work to CoroutineLauncher as a task object.
 */
package app.ui.dialogs

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import app.chat.ImageRequest
import app.chat.ui.ImageTask
import app.chat3.Entry
import app.core.CoroutineLauncher
import app.core.PinCheck
import app.pairing.KeyguardPrompt
import app.diagnostics.FileTask
import app.diagnostics.TextTask
import app.effects.StateHolder
import app.volunteer.HelperControl
import app.wallet3.WalletButton
import app.wallet3.WalletKeyboard
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeFailover
import com.bratenor.messenger.network.NodeLabel
import com.bratenor.messenger.service.HelperService
import common.ResultCallback
import geometry.LayoutDirection
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import results.Launcher
import work.StateTask

/**
 * kind picks the branch in perform; any value outside 0 to 11 falls into the TextTask branch at
 * the end.
 */
class ActionRunner private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Puts shown in third and text in fourth, which is where kind 4 reads them: the callback from
     * first, the entry from second, the flag from third, the text from fourth.
     */
    constructor(
        onPicked: Function2<*, *, *>,
        entry: Entry,
        text: String,
        shown: StateHolder,
        input: StateHolder,
    ) : this(4, onPicked, entry, shown, text, input)

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        kind: Int,
    ) : this(kind, first, second, third, fourth, fifth)

    /**
     * Moves text into fourth, the slot where kinds 1, 5 and the default branch read their string.
     */
    constructor(
        first: Any?,
        text: String,
        second: Any?,
        third: Any?,
        fifth: Any?,
        kind: Int,
    ) : this(kind, first, second, third, text, fifth)

    /**
     * Puts other in first, context in second and text in fourth; kinds 7 and 9 compare fourth, the
     * chosen value, against first, the current one, and use second as the Context.
     */
    constructor(
        text: String,
        other: String,
        context: Context,
        third: Any?,
        fifth: StateHolder,
        kind: Int,
    ) : this(kind, other, context, third, text, fifth)

    override fun invoke() {
        perform()
    }

    // Each kind is a separate action; the fields hold the values it captured.
    private fun perform() {
        when (kind) {
            // Passes a callback, the popup properties, a string and the layout direction to the
            // view model in one call.
            0 -> (first as GroupViewModel).updateParameters(
                second as () -> Unit,
                third as PopupProperties,
                fourth as String,
                fifth as LayoutDirection,
            )

            // The device-credential prompt stands in app.pairing.KeyguardPrompt.
            1 -> KeyguardPrompt(first as Context, fourth as String, second as String, third as Launcher, fifth as (Boolean) -> Any?)()

            2 -> {
                // When first is null, an ImageTask for the request in fourth is launched in the
                // scope from second; otherwise only the flag in fifth is set to true.
                if ((first as Bitmap?) == null) {
                    CoroutineLauncher.launch(
                        second as CoroutineScope,
                        null,
                        0,
                        ImageTask(third as Context, fourth as ImageRequest, null),
                        3,
                    )
                } else {
                    (fifth as StateHolder).setValue(true)
                }
            }

            3 -> {
                val wb = first as WalletButton
                val live = wb.live
                val addr = wb.address
                // The live value wins over the address, and when both are null nothing happens.
                // Example: with live null and an address set, the address goes into fifth, then
                // the keyboard id and that address go to the callback.
                when {
                    live != null -> (fourth as StateHolder).setValue(live)
                    addr != null -> {
                        (fifth as StateHolder).setValue(addr)
                        val cb = second as (Any?, Any?) -> Any?
                        val stored = (third as WalletKeyboard).id
                        cb.invoke(stored, addr)
                    }
                }
            }

            // Reports the entry's key with the text, then sets the shown flag to false and empties
            // the input state.
            4 -> {
                val onPicked = first as (Any?, Any?) -> Any?
                onPicked.invoke((second as Entry).key, fourth as String)
                (third as StateHolder).setValue(false)
                (fifth as StateHolder).setValue("")
            }

            // The flag is set and the error cleared before the callback runs, and the
            // ResultCallback is built from these same two holders.
            5 -> {
                val phrase = second as StateHolder
                phrase.setValue(true)
                val err = third as StateHolder
                err.setValue(null)
                val callback = first as (Any?, Any?) -> Any?
                val text = fourth as String
                callback.invoke(text, ResultCallback(fifth as Function2<*, *, *>, text, phrase, err, 18))
            }

            6 -> {
                val pin = second as StateHolder
                // The pin holder is cleared before the StateTask starts, and the task receives
                // that same holder.
                pin.setValue(null)
                CoroutineLauncher.launch(
                    first as CoroutineScope,
                    null,
                    0,
                    StateTask(third as Context, fourth as StateHolder, fifth as StateHolder, pin, null),
                    3,
                )
            }

            7 -> {
                (fifth as StateHolder).setValue(false)
                val node = fourth as String
                if (node != (first as String?)) {
                    val context = second as Context
                    NodeFailover.selectManually(context, node)
                    Toast.makeText(
                        context,
                        String.format(third as String, NodeLabel.of(node)),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }

            8 -> {
                val context = first as Context
                val pin = second as StateHolder
                // On a match the dialog closes, the typed PIN and the error are cleared, and the
                // picker opens with two MIME types; on a mismatch only the error text is set and
                // the typed PIN stays.
                if (PinCheck.matches(
                        context,
                        pin.getValue() as String,
                    )
                ) {
                    (third as StateHolder).setValue(false)
                    pin.setValue("")
                    (fourth as StateHolder).setValue(null)
                    (fifth as Launcher).launch(
                        arrayOf(
                            "application/octet-stream",
                            "*/*",
                        ),
                    )
                } else {
                    (fourth as StateHolder).setValue(
                        context.getString(
                            R.string.settings_backup_import_pin_wrong,
                        ),
                    )
                }
            }

            9 -> {
                (fifth as StateHolder).setValue(false)
                val tag = fourth as String
                if (tag != (first as String?)) {
                    val ctx = second as Context
                    // apply writes the tag under app_lang in rf_locale in memory at once and to
                    // disk later, so the recreated activity already reads the new value.
                    ctx.getSharedPreferences("rf_locale", 0).edit().putString("app_lang", tag).apply()
                    if (HelperControl.isEnabled(ctx)) {
                        // Any failure to start HelperService is caught and dropped, so the
                        // recreate below still happens.
                        runCatching {
                            ctx.applicationContext.startService(
                                Intent(ctx, HelperService::class.java)
                                    .setAction("com.bratenor.messenger.helper.REFRESH"),
                            )
                        }
                    }
                    (third as Activity?)?.recreate()
                }
            }

            10 -> {
                val pin = third as StateHolder
                // The length check runs before the match check. "123" with any confirmation
                // reports too short, "1234" against "1243" reports a mismatch, and only two equal
                // strings of four or more characters reach the callback in second.
                if ((pin.getValue() as String).length < 4) {
                    (fourth as StateHolder).setValue(
                        (first as Context).getString(R.string.applock_setpin_too_short),
                    )
                } else if ((pin.getValue() as String) != (fifth as StateHolder).getValue() as String?) {
                    (fourth as StateHolder).setValue(
                        (first as Context).getString(R.string.applock_setpin_mismatch),
                    )
                } else {
                    (second as (String) -> Any?).invoke(pin.getValue() as String)
                }
            }

            11 -> {
                val mnemonic = second as StateHolder
                // Sets the flag and clears the error before the FileTask starts; the task gets
                // both holders and the File from fifth.
                mnemonic.setValue(true)
                val err = third as StateHolder
                err.setValue(null)
                CoroutineLauncher.launch(
                    first as CoroutineScope,
                    null,
                    0,
                    FileTask(fourth as Context, fifth as File, err, mnemonic, null),
                    3,
                )
            }

            else -> {
                // The default branch for any other kind launches a TextTask, which is also given
                // the scope itself.
                val scope = first as CoroutineScope
                CoroutineLauncher.launch(
                    scope,
                    null,
                    0,
                    TextTask(
                        fourth as String,
                        second as Context,
                        third as StateHolder,
                        scope,
                        fifth as StateHolder,
                        null,
                    ),
                    3,
                )
            }
        }
    }
}
