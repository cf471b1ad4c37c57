/*
 * Holds the arguments for one of five composable calls and replays that call when invoked with a
 * composer. Each constructor sets caseIndex to a value from 0 to 4 and stores its values in arg1,
 * arg2 and arg3 in a slot order of its own. invoke casts the slots back in that same order and
 * passes changed with its lowest bit set, plus defaults, to the chosen function.
 */
package app.ui4

import app.compose.d4_2
import app.contacts.ContactsUiKt
import app.dao.ComposeHelpersKt
import com.bratenor.messenger.data.LinkPreview
import kotlin.jvm.internal.Lambda
import app.core.ub

/** Shared restart lambda that re-invokes one of several composables with its saved arguments. */
class ComposableContentLambda : Lambda<Unit>, (f2.o_2, Int) -> Unit {

    /**
     * This is set only by the constructors, so it is one of 0 to 4; the else branch of invoke
     * serves case 4.
     */
    @JvmField val caseIndex: Int
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?
    @JvmField val flag: Boolean
    @JvmField val arg1: Any?
    @JvmField val changed: Int
    @JvmField val defaults: Int

    /**
     * Case 2 stores the modifier in arg1 and the meta in arg2, and invoke reads them back in that
     * layout. A slot change here must be matched in invoke, or the casts throw ClassCastException.
     */
    constructor(meta: LinkPreview.Meta, text: String, flag: Boolean, modifier: r2.r_2, changed: Int, defaults: Int) : super(2) {
        caseIndex = 2
        arg2 = meta
        arg3 = text
        this.flag = flag
        arg1 = modifier
        this.changed = changed
        this.defaults = defaults
    }

    constructor(onClick: Function0<*>, content: Function2<*, *, *>, text: String, flag: Boolean, changed: Int, defaults: Int) : super(2) {
        caseIndex = 4
        arg1 = onClick
        arg2 = content
        arg3 = text
        this.flag = flag
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Case 1 puts the click callback in arg2 and the modifier in arg1; invoke restores the order
     * onClick, flag, modifier, content.
     */
    constructor(onClick: Function0<*>, flag: Boolean, modifier: r2.r_2, content: Function2<*, *, *>, changed: Int, defaults: Int) : super(2) {
        caseIndex = 1
        arg2 = onClick
        this.flag = flag
        arg1 = modifier
        arg3 = content
        this.changed = changed
        this.defaults = defaults
    }

    constructor(text: String, flag: Boolean, first: Function0<*>, second: Function0<*>, changed: Int, defaults: Int) : super(2) {
        caseIndex = 3
        arg1 = text
        this.flag = flag
        arg2 = first
        arg3 = second
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Case 0 feeds androidx.compose.foundation.layout.a_2.a with the modifier, alignment, flag and
     * Function3 content.
     */
    constructor(modifier: r2.r_2, alignment: r2.e_2, flag: Boolean, content: Function3<*, *, *, *>, changed: Int, defaults: Int) : super(2) {
        caseIndex = 0
        arg1 = modifier
        arg2 = alignment
        this.flag = flag
        arg3 = content
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * The flags parameter is not read. Every branch passes changed or 1 through f2.t_2.p, so
     * changed 6 becomes 7 and 7 stays 7.
     */
    override fun invoke(composer: f2.o_2, flags: Int) {
        when (caseIndex) {
            0 -> androidx.compose.foundation.layout.a_2.a(
                arg1 as r2.r_2,
                arg2 as r2.e_2,
                flag,
                arg3 as Function3<*, *, *, *>,
                composer,
                f2.t_2.p(changed or 1),
                defaults
            )
            1 -> d4_2.n(
                arg2 as Function0<*>,
                flag,
                arg1 as r2.r_2,
                arg3 as Function2<*, *, *>,
                composer,
                f2.t_2.p(changed or 1),
                defaults
            )
            2 -> ComposeHelpersKt.linkPreviewCard(
                arg2 as LinkPreview.Meta,
                arg3 as String,
                flag,
                arg1 as r2.r_2,
                composer,
                f2.t_2.p(changed or 1),
                defaults
            )
            3 -> ub.d(
                arg1 as String,
                flag,
                arg2 as Function0<*>,
                arg3 as Function0<*>,
                composer,
                f2.t_2.p(changed or 1),
                defaults
            )
            else -> ContactsUiKt.contactItemHost(
                arg1 as Function0<*>,
                arg2 as Function2<*, *, *>,
                arg3 as String,
                flag,
                composer,
                f2.t_2.p(changed or 1),
                defaults
            )
        }
    }
}
