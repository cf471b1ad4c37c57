/*
 * Keeps the full argument list of a TextField call and replays it, in declaration order, with the
 * composer passed to invoke. invoke's own changed value is never read.
 */
package app.compose

import kotlin.jvm.internal.Lambda

class TextFieldContent(
    @JvmField val modifier: r2.r_2,
    @JvmField val state: p.a_2,
    @JvmField val containerColor: Long,
    @JvmField val contentColor: Long,
    @JvmField val borderColor: Long,
    @JvmField val content: (f2.o_2, Int) -> Unit,
    @JvmField val textStyle: x3.j0_2,
    @JvmField val radius: Float,
    @JvmField val shape: k1.h_2,
    @JvmField val border: k1.f_2,
    @JvmField val tonalFlags: Int,
    @JvmField val enabled: Boolean,
    @JvmField val leadingIcon: (f2.o_2, Int) -> Unit,
    @JvmField val trailingIcon: (f2.o_2, Int) -> Unit,
    @JvmField val changedFlags: Int,
    @JvmField val changedFlags2: Int
) : Lambda<Unit>(2), (f2.o_2, Int) -> Unit {

    override fun invoke(composer: f2.o_2, changed: Int) {
        // changedFlags gains bit 0 before f2.t_2.p, so 4 becomes 5, while changedFlags2 passes
        // through p unchanged. tonalFlags is an ordinary argument and is not processed here.
        val flags = f2.t_2.p(changedFlags or 1)
        val flags2 = f2.t_2.p(changedFlags2)
        TextField(
            modifier,
            state,
            containerColor,
            contentColor,
            borderColor,
            content,
            textStyle,
            radius,
            shape,
            border,
            tonalFlags,
            enabled,
            leadingIcon,
            trailingIcon,
            composer,
            flags,
            flags2)
    }
}
