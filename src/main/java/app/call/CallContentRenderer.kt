package app.call

class CallContentRenderer(
    private val stateCode: Int,
    private val flags: Int,
    private val size: Int,
    private val enabled: Boolean,
) : (f2.o_2, Int) -> Unit {
    override fun invoke(composer: f2.o_2, changed: Int) {
        // Sets the lowest bit of flags before passing them on. changed is not used.
        renderParticipantIndicator(stateCode, f2.t_2.p(flags or 1), size, composer, enabled)
    }
}
