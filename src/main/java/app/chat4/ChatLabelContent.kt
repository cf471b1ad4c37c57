/*
 * Renders one of five chat labels chosen by kind, each switched between two states by enabled: a
 * view-once text, an eye icon tinted by state, a translate or hide-translation label, a key-change
 * title with its own colour and text style, and a delete body text or its local variant. As with
 * the attachment content, invoke forwards to render, and each branch returns early when the change
 * flags allow skipping.
 */
package app.chat4

import app.compose.g5_2
import app.compose.qb_2
import com.bratenor.messenger.foss.R
import app.core.df_2
import app.calls.j9_2

/**
 * kind is fixed at construction, and any value above 3 falls into the delete-body branch.
 */
internal class ChatLabelContent(
    private val kind: Int,
    private val enabled: Boolean,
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
                // Kind 0 uses literal text rather than a string resource, so it is not localized.
                qb_2.b(if (enabled) "View once: ON" else "View once", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, o_, 0, 0, 131070)
            }
            1 -> {
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                // the built icon is cached in a shared static slot
                var image = df_2.a
                // The eye path is built once and stored in df_2.a, which later kind 1 renders
                // reuse whatever enabled is; only the tint varies per call.
                if (image == null) {
                    val builder = e3.e_2("Filled.Visibility", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultFillType = e3.i0_2.a
                    val fill = y2.w0_2(y2.v_2.b)
                    val path = x.r_2.b(12.0f, 4.5f)
                    path.b(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                    path.c(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                    path.k(9.27f, -3.11f, 11.0f, -7.5f)
                    path.c(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                    path.a()
                    path.h(12.0f, 17.0f)
                    path.c(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                    path.k(2.24f, -5.0f, 5.0f, -5.0f)
                    path.k(5.0f, 2.24f, 5.0f, 5.0f)
                    path.k(-2.24f, 5.0f, -5.0f, 5.0f)
                    path.a()
                    path.h(12.0f, 9.0f)
                    path.c(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                    path.k(1.34f, 3.0f, 3.0f, 3.0f)
                    path.k(3.0f, -1.34f, 3.0f, -3.0f)
                    path.k(-1.34f, -3.0f, -3.0f, -3.0f)
                    path.a()
                    e3.e_2.a(builder, path.a, 0, fill)
                    image = builder.b()
                    df_2.a = image
                }
                val tint: Long
                // Enabled takes its tint through d1.h_2.f with key -2038840452; disabled calls
                // if_.b_2.k between impl.c0 and impl.s(false).
                if (enabled) {
                    val impl = o_ as f2.s_2
                    tint = d1.h_2.f(impl, -2038840452, impl, false)
                } else {
                    val impl = o_ as f2.s_2
                    impl.c0(-2038840435)
                    tint = if_.b_2.k(impl)
                    impl.s(false)
                }
                g5_2.b(image, null, null, tint, o_, 48, 4)
            }
            2 -> {
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                qb_2.b(j9_2.x(if (enabled) R.string.msg_translate_hide else R.string.msg_translate, o_), null, 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, o_, 0, 0, 131070)
            }
            3 -> {
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                // Enabled selects the chat_key_ct_mismatch_title resource, otherwise
                // chat_key_changed_title.
                val text = j9_2.x(if (enabled) R.string.chat_key_ct_mismatch_title else R.string.chat_key_changed_title, o_)
                val impl: f2.s_2
                val color: Long
                // Both branches open with impl.c0 under different keys, and the single
                // impl.s(false) after the if follows whichever branch ran, matching the pairing
                // used in kind 1.
                if (enabled) {
                    impl = o_ as f2.s_2
                    impl.c0(245882662)
                    color = if_.b_2.c(impl)
                } else {
                    impl = o_ as f2.s_2
                    impl.c0(245882677)
                    color = if_.b_2.n(impl)
                }
                impl.s(false)
                // Unlike the other text calls, this passes color and c4.l_2.f, and its flag
                // arguments 196608 and 131034 differ from the 0 and 131070 used elsewhere.
                qb_2.b(text, null, color, 0L, null, c4.l_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, o_,
                    196608, 0, 131034)
            }
            else -> {
                if ((i_2 and 0xb) == 2) {
                    val impl = o_ as f2.s_2
                    if (impl.G()) {
                        impl.V()
                        return
                    }
                }
                // Enabled selects chat_delete_body, otherwise chat_delete_body_local.
                qb_2.b(j9_2.x(if (enabled) R.string.chat_delete_body else R.string.chat_delete_body_local, o_), null, 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, o_, 0, 0, 131070)
            }
        }
    }
}
