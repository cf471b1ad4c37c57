/*
 * Renders one of three small composable pieces chosen by kind: a timer icon whose tint depends on
 * whether value is set (kind 0), a compact duration label built from value as seconds (kind 1), or
 * an on or off text label picked by whether value is null (any other kind). The class is passed
 * around as a two-argument function, so invoke forwards the composer and change flags to render.
 * Each branch first runs the same skip check on the change flags and returns early when it
 * applies.
 */
package app.chat4

import app.compose.g5_2
import app.compose.qb_2
import com.bratenor.messenger.foss.R
import app.calls.j9_2
import y9.ta_2

/**
 * kind fixes the branch for the instance's lifetime; value may be null only for kinds other than
 * 1.
 */
internal class AttachmentIconContent(
    private val kind: Int,
    private val value: Int?,
) : Function2<f2.o_2, Int, Unit> {
    override fun invoke(composer: f2.o_2, changed: Int): Unit = render(composer, changed)

    fun render(o_: f2.o_2, i_2: Int) {
        when (kind) {
            0 -> {
                // nothing changed and the composer may skip this group
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                // the built icon is cached in a shared static slot
                var image = w9.k0_2.a
                // The path is built only on a render that finds the slot empty; later renders,
                // from any instance, reuse the stored image.
                if (image == null) {
                    val builder = e3.e_2("Outlined.Timer", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultFillType = e3.i0_2.a
                    val fill = y2.w0_2(y2.v_2.b)
                    val path = e3.g_2()
                    path.h(15.0f, 1.0f)
                    path.d(9.0f)
                    path.m(2.0f)
                    path.e(6.0f)
                    path.l(1.0f)
                    path.a()
                    path.h(11.0f, 14.0f)
                    path.e(2.0f)
                    path.l(8.0f)
                    path.e(-2.0f)
                    path.l(14.0f)
                    path.a()
                    path.h(19.03f, 7.39f)
                    path.g(1.42f, -1.42f)
                    path.c(-0.43f, -0.51f, -0.9f, -0.99f, -1.41f, -1.41f)
                    path.g(-1.42f, 1.42f)
                    path.b(16.07f, 4.74f, 14.12f, 4.0f, 12.0f, 4.0f)
                    path.c(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                    path.k(4.02f, 9.0f, 9.0f, 9.0f)
                    path.k(9.0f, -4.03f, 9.0f, -9.0f)
                    path.b(21.0f, 10.88f, 20.26f, 8.93f, 19.03f, 7.39f)
                    path.a()
                    path.h(12.0f, 20.0f)
                    path.c(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                    path.k(3.13f, -7.0f, 7.0f, -7.0f)
                    path.k(7.0f, 3.13f, 7.0f, 7.0f)
                    path.j(15.87f, 20.0f, 12.0f, 20.0f)
                    path.a()
                    e3.e_2.a(builder, path.a, 0, fill)
                    image = builder.b()
                    w9.k0_2.a = image
                }
                val chTint: Long
                // A non-null value takes its tint from d1.h_2.f, while null takes it from
                // if_.b_2.k, each under its own integer key.
                if (value != null) {
                    val impl = o_ as f2.s_2
                    chTint = d1.h_2.f(impl, -2038841546, impl, false)
                } else {
                    val impl = o_ as f2.s_2
                    impl.c0(-2038841529)
                    chTint = if_.b_2.k(impl)
                    impl.s(false)
                }
                g5_2.b(image, null, null, chTint, o_, 48, 4)
            }
            1 -> {
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                // Kind 1 requires a non-null value, and null throws here. Division truncates: 60
                // stays in the seconds branch, 119 shows 1 in the minute branch, 3600 moves to the
                // hour branch and 86400 to the day branch.
                val s = value!!
                // compact remaining time in seconds, minutes, hours or days
                qb_2.b(if (s <= 60) "${s}с" else if (s < 3600) "${s / 60}м" else if (s < 86400) "${s / 3600}ч" else "${s / 86400}д", null,
                    if_.b_2.h(o_), ta_2.q(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    o_, 3072, 0, 131058)
            }
            else -> {
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                // Only whether value is present matters here, not its number.
                qb_2.b(j9_2.x(if (value != null) R.string.attach_burn_on else R.string.attach_burn_off, o_), null, 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, o_, 0, 0, 131070)
            }
        }
    }
}
