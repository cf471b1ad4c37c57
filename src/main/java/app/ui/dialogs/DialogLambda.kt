/*
 * Kind 0 shows the popup and returns an EffectResult for it; any other kind handles a back press
 * and asks for dismissal only when dismissOnBackPress is set, otherwise ignoring it.
 */
package app.ui.dialogs

import kotlin.jvm.internal.Lambda
import results.EffectResult

class DialogLambda(
    val owner: AndroidPopup,
    val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(t: Any?): Any {
        when (kind) {
            0 -> {
                owner.show()
                return EffectResult(owner, 9)
            }

            else -> {
                if (owner.properties.dismissOnBackPress) {
                    owner.onDismissRequest.invoke()
                }
                return Unit
            }
        }
    }
}
