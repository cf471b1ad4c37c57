package app.ui.toggle

/** A toggle row's click: hands on the opposite of [checked] ([kind] 2, ChatUiKt.toggleRow). */
class ToggleLambda(private val kind: Int, private val onToggle: (Boolean) -> Unit, private val checked: Boolean) : () -> Unit {
    override fun invoke() = onToggle(!checked)
}
