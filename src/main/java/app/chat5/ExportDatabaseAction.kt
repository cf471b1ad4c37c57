/*
 * Runs one of two actions, chosen by which constructor built the object and recorded in kind. Kind
 * 0 clears the loading flag. It then either shows the message as a toast, or shares an invite for
 * the folder name using four stored texts. Kind 1 sets the loading flag, clears the error state,
 * and launches FormatErrorCoroutine in the given scope through ta_2.F with the states and
 * callback. The untyped fields hold different types per kind, and invoke casts them back according
 * to kind.
 */
package app.chat5

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.deadman.FormatErrorCoroutine
import app.wallet.Identity
import app.contacts.ContactsUiKt
import kotlinx.coroutines.CoroutineScope
import app.text.n_2
import app.core.ta_2

class ExportDatabaseAction : () -> Unit {
    /**
     * Holds the toast message String for kind 0 and the CoroutineScope for kind 1. The pairing of
     * kind and stored types set by the constructors must be kept, or the casts in invoke fail.
     */
    private val messageOrScope: Any
    private val context: Context
    /**
     * First share text for kind 0, and the error state for kind 1, which is cleared before
     * launching.
     */
    private val shareTextOrError: Any
    /**
     * Second share text for kind 0, and the first state handed to the coroutine for kind 1.
     */
    private val shareTextOrState: Any
    private val shareTextOrSecondState: Any
    /**
     * Fourth share text for kind 0, and the completion callback for kind 1.
     */
    private val shareTextOrCallback: Any
    private val loading: MutableState<Boolean>
    private val folderName: String?
    private val kind: Int

    /**
     * Kind 0 constructor. All four texts are stored as Strings and are only read when an invite is
     * shared.
     */
    constructor(
        folderName: String?,
        context: Context,
        message: String,
        firstText: String,
        secondText: String,
        thirdText: String,
        fourthText: String,
        loading: MutableState<Boolean>,
    ) {
        this.kind = 0
        this.folderName = folderName
        this.context = context
        this.messageOrScope = message
        this.shareTextOrError = firstText
        this.shareTextOrState = secondText
        this.shareTextOrSecondState = thirdText
        this.shareTextOrCallback = fourthText
        this.loading = loading
    }

    /**
     * Kind 1 constructor. The states and the callback go into the untyped fields and are cast back
     * when the coroutine is created.
     */
    constructor(
        scope: CoroutineScope,
        loading: MutableState<Boolean>,
        error: MutableState<Any?>,
        context: Context,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        onDone: () -> Unit,
        folderName: String?,
    ) {
        this.kind = 1
        this.messageOrScope = scope
        this.loading = loading
        this.shareTextOrError = error
        this.context = context
        this.shareTextOrState = firstState
        this.shareTextOrSecondState = secondState
        this.shareTextOrCallback = onDone
        this.folderName = folderName
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Loading is cleared before either outcome, so it is false whether a toast or a
                // share follows.
                loading.value = false
                val c1 = context
                // A null folder name, or one for which n_2.Q returns true, shows the message as a
                // toast with duration 1 (Toast.LENGTH_LONG) instead of sharing.
                if (folderName == null || n_2.Q(folderName)) {
                    Toast.makeText(
                        c1,
                        messageOrScope as String,
                        1,
                    ).show()
                } else {
                    ContactsUiKt.shareInvite(
                        c1,
                        folderName,
                        Identity.current(c1),
                        shareTextOrError as String,
                        shareTextOrState as String,
                        shareTextOrSecondState as String,
                        shareTextOrCallback as String,
                    )
                }
            }
            else -> {
                // Loading is set and the previous error cleared before the launch. The coroutine
                // is handed these same loading and error states.
                loading.value = true
                val n = shareTextOrError as MutableState<Any?>
                n.value = null
                ta_2.F(
                    messageOrScope as CoroutineScope,
                    null,
                    0,
                    FormatErrorCoroutine(
                        context,
                        shareTextOrState as MutableState<Any?>,
                        shareTextOrSecondState as MutableState<Any?>,
                        loading,
                        shareTextOrCallback as () -> Unit,
                        folderName,
                        n,
                        null,
                    ),
                    3,
                )
            }
        }
    }
}
